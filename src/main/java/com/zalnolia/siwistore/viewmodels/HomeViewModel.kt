/*
 * Fetches welcome screen content: each options map passed to fetchWelcomeScreen feeds a switchMap,
 * which issues a new repository request and exposes its result through welcomeLiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Welcome

class HomeViewModel : ViewModel() {
    private val apiRepository: APIRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val welcomeLiveData: LiveData<Content<List<Welcome>>> = Transformations.switchMap(mutableOptions) { options ->
        apiRepository.fetchWelcomeScreen(options)
    }

    /**
     * Assigns through value, so it must run on the main thread; a null or default call passes null
     * on to the repository as it is.
     */
    fun fetchWelcomeScreen(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
