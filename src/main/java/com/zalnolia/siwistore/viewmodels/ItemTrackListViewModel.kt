/*
 * Loads the item track list: fetchItemTracks stores the options, switchMap starts a repository
 * fetch for each stored value, and itemTrackListLiveData carries the result.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack

class ItemTrackListViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val itemTrackListLiveData: LiveData<Content<List<ItemTrack>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchItemTracks(options)
        }

    fun fetchItemTracks(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    /**
     * Cancels the job of this ViewModel's own repository instance, so its pending requests stop
     * when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
