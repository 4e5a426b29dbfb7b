/*
 * Updates an existing item track: updateItemTrack stores the fields, switchMap turns them into a
 * repository request, and updateItemTrackLiveData delivers the post response, while onCleared
 * cancels the repository's job.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse

class ItemTrackUpdateViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    /**
     * Holds the latest fields; until the first value is set, updateItemTrackLiveData emits
     * nothing.
     */
    private val mutableUpdateItemTrackFields = MutableLiveData<Map<String, String>>()
    var updateItemTrackLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableUpdateItemTrackFields) { fields ->
            apiRepository.updateItemTrack(fields)
        }

    fun updateItemTrack(options: Map<String, String>? = null) {
        mutableUpdateItemTrackFields.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
