/*
 * Exposes questions fetched by the repository: each map given to fetchQuestions drives switchMap,
 * which starts a request and hands its LiveData to observers.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Question

class QuestionViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    fun fetchQuestions(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    // Get contents from internet
    val questionLiveData : LiveData<Content<List<Question>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchQuestions(
            it
        )
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
