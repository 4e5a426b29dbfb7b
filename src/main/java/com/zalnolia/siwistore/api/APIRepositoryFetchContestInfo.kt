/*
 * Awaits a contest info Call supplied by the caller and publishes its outcome into a LiveData
 * holder on the main dispatcher. Because the Call comes in ready-made, the caller chooses the
 * endpoint and parameters, and this function only handles states. It publishes loading first, then
 * an empty success on a 404, an error on any other failure, or the info list unfiltered.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.ContestInfo
import com.zalnolia.siwistore.data.ContestInfoResponse
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchContestInfo(
    request: Call<ContestInfoResponse>,
    contentData: MutableLiveData<Content<List<ContestInfo>>>
) {
    withContext(Dispatchers.Main) {
        val response: ContestInfoResponse = try {
            contentData.value = Content.loading()
            request.await()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            // A 404 means there is nothing to show, not a failure
            if (e is HttpException && e.code() == 404) {
                contentData.value = Content.success(emptyList())
            } else {
                contentData.value = Content.error(e)
            }
            return@withContext
        }
        try {
            // An exception while copying infoList is published as an error rather than escaping.
            contentData.value = Content.success(response.infoList.toList())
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
