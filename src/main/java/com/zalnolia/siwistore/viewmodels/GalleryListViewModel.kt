/*
 * Loads galleries. Options set by fetchGalleries drive switchMap, which calls fetchGalleries on
 * the repository, and galleryLiveData follows the most recently returned source.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Gallery

class GalleryListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val galleryLiveData: LiveData<Content<List<Gallery>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchGalleries(it)
        }

    /**
     * Without a call here, galleryLiveData emits nothing, because the trigger starts with no
     * value.
     */
    fun fetchGalleries(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
