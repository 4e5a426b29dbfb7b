/*
 * Carries only a nullable ID with no default, so every construction must pass it.
 */
package com.zalnolia.siwistore.data

data class UpdateData(
    val ID: String?
)
