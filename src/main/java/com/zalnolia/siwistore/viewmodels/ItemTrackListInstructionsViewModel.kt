package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackInfo

/**
 * Track info for the instructions screen, fetched once as soon as it is observed.
 */
class ItemTrackListInstructionsViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val itemTrackInfoLiveData: LiveData<Content<List<ItemTrackInfo>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchItemTrackInfo(it)
        }

    init {
        // A non-null placeholder map, so itemTrackInfoLiveData fetches once, as soon as it is
        // observed.
        mutableOptions.value = mapOf("" to "")
    }
}
