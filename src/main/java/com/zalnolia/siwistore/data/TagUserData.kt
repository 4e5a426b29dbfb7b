/*
 * Holds a user's name and email together with one tag's details, all nullable.
 */
package com.zalnolia.siwistore.data

data class TagUserData(
    val name: String?,
    val email: String?,
    val tag_id: String?,
    val tag: String?,
    val tag_email: String?
)
