/*
 * Submits a contest vote. Each field map set by addContestVote is passed to addContestVote on the
 * repository, and contestVoteAddLiveData reports the PostResponse content of the latest
 * submission.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse

class ContestVoteAddViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableAddContestVoteFields = MutableLiveData<Map<String, String>>()

    var contestVoteAddLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableAddContestVoteFields) {
            apiRepository.addContestVote(it)
        }

    /**
     * While contestVoteAddLiveData is observed, each call triggers a new post, even one with an
     * identical map.
     */
    fun addContestVote(options: Map<String, String>? = null) {
        mutableAddContestVoteFields.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
