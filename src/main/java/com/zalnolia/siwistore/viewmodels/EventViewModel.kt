/*
 * Loads events. Each options value set by fetchEvents, null included, is passed to fetchEvents on
 * the repository, and eventLiveData switches to the LiveData that comes back.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Event

class EventViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val eventLiveData: LiveData<Content<List<Event>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchEvents(it)
        }

    fun fetchEvents(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    /**
     * Cancels the repository's job when the ViewModel is destroyed, tying that job's work to this
     * ViewModel's lifetime.
     */
    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
