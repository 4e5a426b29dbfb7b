/*
 * Sends an offer id update: the map passed to updateOfferId triggers a switchMap that calls the
 * repository, and the resulting post response is published through updateOfferIdLiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse

class ItemTrackOfferViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    private val mutableUpdateMemberFields = MutableLiveData<Map<String, String>>()
    var updateOfferIdLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableUpdateMemberFields) { fields ->
            apiRepository.updateOfferId(fields)
        }

    /**
     * Must run on the main thread because it sets the LiveData value directly; each call re-runs
     * the repository call once the result is observed.
     */
    fun updateOfferId(options: Map<String, String>? = null) {
        mutableUpdateMemberFields.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
