/*
 * Holds a reply's code, UpdateData payload and message, each nullable.
 */
package com.zalnolia.siwistore.data

data class PostResponse(
    val code: Int?,
    val data: UpdateData?,
    val message: String?
)
