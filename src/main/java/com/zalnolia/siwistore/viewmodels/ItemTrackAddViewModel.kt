/*
 * Submits a new item track: fields given to addItemTrack trigger a switchMap that calls the
 * repository, and the post response appears in itemTrackAddLiveData once that LiveData is
 * observed.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse

class ItemTrackAddViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    private val mutableAddItemTrackFields = MutableLiveData<Map<String, String>>()
    /**
     * switchMap runs the request only while this LiveData has an active observer, and each new
     * fields value replaces the previous request as the source.
     */
    var itemTrackAddLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableAddItemTrackFields) { fields ->
            apiRepository.addItemTrack(fields)
        }

    fun addItemTrack(fields: Map<String, String>? = null) {
        mutableAddItemTrackFields.value = fields
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
