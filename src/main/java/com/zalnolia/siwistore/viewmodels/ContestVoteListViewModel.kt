/*
 * Loads the contest vote list. fetchContestVotes stores options that may be null, and
 * contestVoteListLiveData switches to whatever fetchContestVotes on the repository returns for
 * each of them.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestVote

class ContestVoteListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val contestVoteListLiveData: LiveData<Content<List<ContestVote>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchContestVotes(it)
        }

    /**
     * Calls made before the list LiveData is observed are not queued. Only the last options reach
     * the repository.
     */
    fun fetchContestVotes(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
