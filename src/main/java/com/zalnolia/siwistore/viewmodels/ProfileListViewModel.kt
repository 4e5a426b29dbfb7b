/*
 * Loads profiles through APIRepository. fetchProfiles stores an options map, and switchMap passes
 * each new map to apiRepository.fetchProfiles and publishes the result on profileLiveData. No
 * request runs until fetchProfiles is called and the LiveData is observed. onCleared cancels the
 * repository's job.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Profile

class ProfileListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val profileLiveData: LiveData<Content<List<Profile>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchProfiles(it)
        }

    fun fetchProfiles(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
