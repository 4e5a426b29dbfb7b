/*
 * Loads articles through the API service into a LiveData holder, moving it from loading to success
 * or error. The Call is built on the caller's dispatcher. Awaiting it and every LiveData write run
 * on the main dispatcher, where LiveData.value must be set. Results pass through
 * Article.filterList before they are published.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.data.ArticleResponse
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchArticles(
    options: Map<String, String>,
    contentData: MutableLiveData<Content<List<Article>>>
) {
    val request = thisApiCorService.fetchArticles(options)
    withContext(Dispatchers.Main) {
        val response: ArticleResponse = try {
            contentData.value = Content.loading()
            request.await()
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine stop, instead of a cancelled call being
            // reported as an error.
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            // A 404 means there is nothing to show, not a failure
            if (e is HttpException && e.code() == 404) {
                contentData.value = Content.success(emptyList())
            } else {
                contentData.value = Content.error(e)
            }
            // Leaves the block early, so the filtering step below never runs without a response.
            return@withContext
        }
        try {
            // A failed cast or an exception from filterList falls into the catch below and is
            // published as an error.
            val list = Article.filterList(response.articleList as MutableList<Article>) as MutableList<Article>
            contentData.value = Content.success(list.toList())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            if (e is HttpException && e.code() == 404) {
                contentData.value = Content.success(emptyList())
            } else {
                contentData.value = Content.error(e)
            }
        }
    }
}
