/*
 * Loads articles. fetchArticles stores the options, and articleLiveData hands each stored value,
 * null included, to fetchArticles on the repository. It then mirrors the LiveData that comes back.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.data.Content

class ArticleViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val articleLiveData: LiveData<Content<List<Article>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchArticles(it)
        }

    /**
     * Uses setValue, so it must be called on the main thread. The repository is called only while
     * articleLiveData has an active observer.
     */
    fun fetchArticles(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
