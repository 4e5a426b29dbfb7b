/*
 * Exposes profiles fetched by the repository: each options map passed to fetchProfiles feeds
 * switchMap, which requests profiles and forwards that request's LiveData to observers.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Profile

class ProfileViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Uses setValue, so it must be called from the main thread; nothing is fetched before the
     * first call.
     */
    fun fetchProfiles(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val profileLiveData : LiveData<Content<List<Profile>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchProfiles(
            it
        )
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
