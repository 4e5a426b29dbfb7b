/*
 * Loads contest information through switchMap. A value set by fetchContestInfo triggers
 * fetchContestInfo on the repository, and contestInfoLiveData exposes the result.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestInfo

class ContestVoteInstructionsViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Sets a starting options value, so contest information is requested as soon as
     * contestInfoLiveData gains an observer, before any explicit fetch.
     */
    init {
        mutableOptions.value = mapOf("" to "")
    }

    val contestInfoLiveData: LiveData<Content<List<ContestInfo>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchContestInfo(it)
        }

    fun fetchContestInfo(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
