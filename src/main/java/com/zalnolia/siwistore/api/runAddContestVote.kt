/*
 * Builds a contest vote request from a string map and hands the resulting call to
 * postContestVoteResult on the main dispatcher.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.ContestVoteData
import com.zalnolia.siwistore.data.ContestVotePostResponse
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.runAddContestVote(fields: MutableMap<String, String>, contentData: MutableLiveData<Content<PostResponse>>){
    // Absent keys become null; private is true only for "true" in any letter case, so "yes" or a
    // missing key gives false.
    val call = thisApiCorService.addContestVote(
        ContestVotePostResponse(
            ContestVoteData(
                fields["contest_participant"],
                fields["member"],
                fields["comment"],
                fields["private"].toBoolean(),
            )
        )
    )
    withContext(Dispatchers.Main) {
        postContestVoteResult(contentData, call)
    }
}
