/*
 * Loads contest participants through APIRepository. A new options map set through
 * fetchContestParticipants is handed by switchMap to the repository, and the result appears on
 * participantListLiveData. onCleared cancels the repository's job when the ViewModel is discarded.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestParticipant

class ParticipantListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val participantListLiveData: LiveData<Content<List<ContestParticipant>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchContestParticipants(it)
        }

    /**
     * Gives the source a fixed one-entry map, so the list loads as soon as it is observed without
     * any call to fetchContestParticipants.
     */
    init {
        mutableOptions.value = mapOf("" to "")
    }

    fun fetchContestParticipants(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
