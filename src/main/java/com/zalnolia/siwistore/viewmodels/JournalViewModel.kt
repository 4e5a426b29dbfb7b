/*
 * Exposes journal lists from APIRepository. fetchJournals stores an options map, switchMap turns
 * each new map into the repository's LiveData for it, and onCleared cancels the repository's job.
 * No request is made until fetchJournals is called and journalLiveData is observed.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Journal

class JournalViewModel:ViewModel() {
    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val journalLiveData: LiveData<Content<List<Journal>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchJournals(it)
        }

    fun fetchJournals(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }
    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }


}
