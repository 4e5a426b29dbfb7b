/*
 * Loads the audio list. Options set by fetchAudios flow through switchMap into fetchAudios on the
 * repository, and audioListLiveData follows the most recent result.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Audio
import com.zalnolia.siwistore.data.Content

class AudioListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val audioListLiveData: LiveData<Content<List<Audio>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchAudios(it)
        }

    fun fetchAudios(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    /**
     * Cancels the job that the repository exposes, so that work it runs under that job stops when
     * this ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
