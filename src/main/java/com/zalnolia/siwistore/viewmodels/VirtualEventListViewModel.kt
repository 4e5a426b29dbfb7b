/*
 * Exposes virtual events from the repository: each map given to fetchVirtualEvents drives
 * switchMap, which calls the repository and forwards its LiveData through vEventLiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.VirtualEvent

class VirtualEventListViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    fun fetchVirtualEvents(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val vEventLiveData : LiveData<Content<List<VirtualEvent>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchVirtualEvents(
            it
        )
    }

    /**
     * Cancels the completableJob of the repository this ViewModel created, after the ViewModel's
     * own cleanup.
     */
    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
