/*
 * Loads item tracks through the same options-to-switchMap path as the general list and calls
 * fetchItemTracks on the repository, so the results differ only by the options the caller passes.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack

class ItemTrackMyListViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val itemTrackListLiveData: LiveData<Content<List<ItemTrack>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchItemTracks(options)
        }

    /**
     * Setting an equal map again still re-runs the switchMap lambda, which calls the repository
     * once more.
     */
    fun fetchItemTracks(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
