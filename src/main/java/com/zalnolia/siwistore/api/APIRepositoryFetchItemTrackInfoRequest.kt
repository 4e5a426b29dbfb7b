/*
 * Runs one prepared item-track-info call and reports its progress through the LiveData held in
 * contentData. Observers see loading first, then a copied list on success, an empty list on 404,
 * or an error for any other failure.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackInfo
import com.zalnolia.siwistore.data.ItemTrackInfoResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

class APIRepositoryFetchItemTrackInfoRequest(
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<ItemTrackInfo>>>>,
    private val request: Call<ItemTrackInfoResponse>
) {

    suspend fun load() {
        try {
            contentData.element.value = Content.loading()
            // await suspends until the call finishes and throws HttpException for any non-2xx
            // status.
            val response = request.await()
            contentData.element.value = Content.success((response.infoList as MutableList<ItemTrackInfo>).toList())
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            // A 404 counts as "no records", so observers get success with an empty list.
            if (e.code() == 404) contentData.element.value = Content.success(emptyList())
            else contentData.element.value = Content.error(e)
        } catch (e: Throwable) {
            // Rethrown so that coroutine cancellation is not published as an error.
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            contentData.element.value = Content.error(e)
        }
    }

}
