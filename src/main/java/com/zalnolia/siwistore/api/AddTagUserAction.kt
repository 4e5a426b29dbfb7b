/*
 * Registers a user against a tag by wrapping five values from the fields map in a TagUserData
 * request. It then reports loading, success or error for that call through the LiveData holder on
 * the main thread.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.TagUserData
import com.zalnolia.siwistore.data.UnlockTagUserPostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

internal class AddTagUserAction(
    private val repository: APIRepository,
    private val fields: Map<String, String>,
    private val contentData: MutableLiveData<Content<PostResponse>>
) {
    suspend fun run() {

        // Absent keys become empty strings rather than failing, so the request goes out with blank
        // values.
        val userName = fields["name"]?:""
        val userEmail = fields["email"]?:""
        val tagID = fields["tag_id"]?:""
        val tag = fields["tag"]?:""
        val deviceName = fields["tag_email"]?:""


        val postData = UnlockTagUserPostResponse(
            TagUserData(userName,userEmail,tagID,tag,deviceName))

        // The call is only built here; no network traffic happens until await below enqueues it.
        val getData = repository.thisApiCorService.addTagUser(postData)

        withContext(Dispatchers.Main) {
            try {
                contentData.value = Content.loading()

                val response = getData.await()

                contentData.value = Content.success(response)

            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                UtilMethods.printStackTrace(throwable)
                contentData.value = Content.error(throwable)
            }
        }
    }
}
