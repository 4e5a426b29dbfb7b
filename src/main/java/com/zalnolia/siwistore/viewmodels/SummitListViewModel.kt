/*
 * Exposes summits from the repository: fetchSummits stores options, and switchMap turns each
 * stored value into a repository call whose LiveData summitLiveData then mirrors.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Summit

class SummitListViewModel: ViewModel() {
    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    fun fetchSummits(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val summitLiveData : LiveData<Content<List<Summit>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchSummits(it)
    }

    /**
     * Runs when the owner is finally destroyed, and cancels the job of the repository that this
     * ViewModel alone created.
     */
    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
