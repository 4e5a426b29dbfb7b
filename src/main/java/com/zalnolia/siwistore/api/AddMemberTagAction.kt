/*
 * Posts a member-tag pairing read from the fields map and publishes loading, then success or
 * error, to the given LiveData.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.MemberTagPostResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.TagData
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

internal class AddMemberTagAction(
    private val repository: APIRepository,
    private val fields: Map<String, String>,
    private val contentData: MutableLiveData<Content<PostResponse>>
) {
    suspend fun run() {

        val memberId = fields["member"]?:""
        val tagId = fields["tag"]?:""

        val postData = MemberTagPostResponse(TagData(memberId,tagId))

        val getData = repository.thisApiCorService.addMemberTag(postData)

        // LiveData.value may only be set on the main thread, so all three updates run inside this
        // block. await suspends rather than blocks, so the main thread stays free while the
        // request runs.
        withContext(Dispatchers.Main) {
            try {
                contentData.value = Content.loading()

                val response = getData.await()

                contentData.value = Content.success(response)

            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine still stops instead of being reported
                // as an error.
                if (throwable is CancellationException) throw throwable
                UtilMethods.printStackTrace(throwable)
                contentData.value = Content.error(throwable)
            }
        }
    }
}
