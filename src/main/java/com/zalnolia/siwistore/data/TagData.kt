/*
 * Pairs a member with a tag. Either one may be null.
 */
package com.zalnolia.siwistore.data

data class TagData(
    val member: String?,
    val tag: String?
)
