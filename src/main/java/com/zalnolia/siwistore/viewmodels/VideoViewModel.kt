/*
 * Exposes videos from the repository: every map given to fetchVideos drives switchMap, which calls
 * the repository and forwards its LiveData through videoLiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Video

class VideoViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * While videoLiveData is observed, a null map is passed to the repository as is, and calling
     * again with the same map still triggers a new call.
     */
    fun fetchVideos(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val videoLiveData : LiveData<Content<List<Video>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchVideos(
            it
        )
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
