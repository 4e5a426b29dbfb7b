/*
 * Loads offers through APIRepository. fetchOffers stores an options map, and switchMap passes each
 * new map to apiRepository.fetchOffers and publishes the result on offerLiveData. onCleared
 * cancels the repository's job. No request runs before fetchOffers is called and the LiveData is
 * observed.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Offer

class OfferViewModel : ViewModel() {
    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val offerLiveData: LiveData<Content<List<Offer>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchOffers(it)
        }


    fun fetchOffers(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
