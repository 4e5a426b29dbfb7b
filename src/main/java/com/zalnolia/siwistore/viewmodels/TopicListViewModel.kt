/*
 * Exposes topics from the repository: every map given to fetchTopics drives switchMap, which calls
 * the repository and forwards its LiveData through topicListLiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Topic

class TopicListViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    fun fetchTopics(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val topicListLiveData : LiveData<Content<List<Topic>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchTopics(
            it
        )
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
