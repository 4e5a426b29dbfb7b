/*
 * Loads the about-app list through its own APIRepository. Each options map set by fetchAbout goes
 * to the repository, and aboutLiveData switches to the LiveData the repository returns.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.AboutApp
import com.zalnolia.siwistore.data.Content

class AboutViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Seeds an options value, so the first observer of aboutLiveData triggers a fetch without
     * anyone calling fetchAbout.
     */
    init {
        mutableOptions.value = mapOf("" to "")
    }

    val aboutLiveData: LiveData<Content<List<AboutApp>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchAbout(it)
        }

    fun fetchAbout(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
