/*
 * Posts an item tracking record assembled from a string map, then awaits the call on the main
 * dispatcher and publishes loading, the response or the caught error to the LiveData holder.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackData
import com.zalnolia.siwistore.data.ItemTrackPostResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

suspend fun APIRepository.runAddItemTrack(fields: MutableMap<String, String>, contentData: MutableLiveData<Content<PostResponse>>){
    // item_id, name, location and message stay null when absent, while the other text keys fall
    // back to an empty string; receive_msgs and started_track are true only for a case-insensitive
    // "true", so "1" yields false.
    val call = thisApiCorService.addItemTrack(
        ItemTrackPostResponse(
            ItemTrackData(
                fields["item_id"],
                fields["item_type"] ?: "",
                fields["receive_msgs"].toBoolean(),
                fields["started_track"].toBoolean(),
                fields["image_url"] ?: "",
                fields["item_message_prompt"] ?: "",
                fields["download_url"] ?: "",
                fields["action_bar_text"] ?: "",
                fields["action_bar_url"] ?: "",

                fields["member"] ?: "",
                fields["name"],
                fields["location"],
                fields["message"],
                fields["date_added"] ?: "",
            )
        )
    )
    withContext(Dispatchers.Main) {
        try {
            contentData.postValue(Content.loading())
            contentData.postValue(Content.success(call.await()))
        } catch (throwable: Throwable) {
            // Rethrown so cancelling the caller ends the coroutine instead of showing an error.
            if (throwable is CancellationException) throw throwable
            UtilMethods.printStackTrace(throwable)
            contentData.postValue(Content.error(throwable))
        }
    }
}
