/*
 * Executes one item-tracks call and writes into the LiveData inside contentData: loading first,
 * then either a copy of trackList, an empty list for 404, or an error.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.data.ItemTrackResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

class APIRepositoryFetchItemTracksRequest(
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<ItemTrack>>>>,
    private val request: Call<ItemTrackResponse>
) {

    suspend fun load() {
        try {
            // Loading is set before await, so observers see it while the call is in flight.
            contentData.element.value = Content.loading()
            val response = request.await()
            // toList builds a new list, so later changes to trackList don't reach observers.
            contentData.element.value = Content.success(response.trackList.toList())
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            if (e.code() == 404) contentData.element.value = Content.success(emptyList())
            else contentData.element.value = Content.error(e)
        } catch (e: Throwable) {
            // Cancellation must propagate, so it is rethrown before any logging or error state.
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            contentData.element.value = Content.error(e)
        }
    }

}
