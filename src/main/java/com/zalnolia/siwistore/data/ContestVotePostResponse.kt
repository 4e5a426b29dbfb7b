/*
 * Wraps the vote data under a "data" key, which is null when the response omits it.
 */
package com.zalnolia.siwistore.data

data class ContestVotePostResponse(
        val data: ContestVoteData?
)
