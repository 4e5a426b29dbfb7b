/*
 * Fetches audio items through the API service and publishes them into a LiveData holder as
 * loading, then success or error. Everything after the Call is created runs on the main
 * dispatcher, so setting LiveData.value is allowed. The response list is filtered by
 * Audio.filterList and published as a read-only copy.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Audio
import com.zalnolia.siwistore.data.AudioResponse
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchAudios(
    options: Map<String, String>,
    contentData: MutableLiveData<Content<List<Audio>>>
) {
    val request = thisApiCorService.fetchAudios(options)
    withContext(Dispatchers.Main) {
        val response: AudioResponse = try {
            // Loading is set before awaiting, so observers see it for the whole network wait.
            contentData.value = Content.loading()
            request.await()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            // A 404 means there is nothing to show, not a failure
            if (e is HttpException && e.code() == 404) {
                // For example, an HTTP 404 yields success with an empty list, while a 500 or a
                // network failure yields an error.
                contentData.value = Content.success(emptyList())
            } else {
                contentData.value = Content.error(e)
            }
            return@withContext
        }
        try {
            val list = Audio.filterList(response.audioList as MutableList<Audio>) as MutableList<Audio>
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
