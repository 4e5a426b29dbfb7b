/*
 * Executes one items call and writes its state into the LiveData inside contentData: loading, then
 * the item list, an empty list on 404, or an error.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.ItemResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

class APIRepositoryFetchItemsRequest(
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<Item>>>>,
    private val request: Call<ItemResponse>
) {

    suspend fun load() {
        try {
            contentData.element.value = Content.loading()
            val response = request.await()
            // Unlike the other requests, itemList is handed on as is, without building a new list.
            contentData.element.value = Content.success(response.itemList)
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            // Any status other than 404 becomes an error state that carries the exception.
            if (e.code() == 404) contentData.element.value = Content.success(emptyList())
            else contentData.element.value = Content.error(e)
        } catch (e: Throwable) {
            // Cancellation must propagate, so it is rethrown before logging.
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            contentData.element.value = Content.error(e)
        }
    }

}
