/*
 * Exposes tips from the repository: fetchTips stores an options map, and switchMap turns each
 * stored value into a repository call whose LiveData tipListLiveData mirrors.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Tip

class TipListViewModel: ViewModel() {
    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * setValue must run on the main thread; before the first call, tipListLiveData emits nothing.
     */
    fun fetchTips(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val tipListLiveData : LiveData<Content<List<Tip>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchTips(
            it
        )
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
