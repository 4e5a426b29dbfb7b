/*
 * Wraps a response body whose nullable data field holds a Data payload.
 */
package com.zalnolia.siwistore.data

data class MemberPostResponse(
    val data: Data?
)
