/*
 * Registers a member from the name, email and password entries of a string map and reports the
 * request's progress through a LiveData holder.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Data
import com.zalnolia.siwistore.data.MemberPostResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

suspend fun APIRepository.runAddMember(fields: MutableMap<String, String>, contentData: MutableLiveData<Content<PostResponse>>){
    // Missing entries are sent as empty strings rather than rejected here.
    val call = thisApiCorService.addMember(
        MemberPostResponse(
            Data(
                fields["name"] ?: "",
                fields["email"] ?: "",
                fields["password"] ?: ""
            )
        )
    )
    withContext(Dispatchers.Main) {
        try {
            contentData.postValue(Content.loading())
            // A failed request, including a non-2xx reply that await turns into an exception,
            // lands in the catch below and is posted as an error.
            contentData.postValue(Content.success(call.await()))
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            UtilMethods.printStackTrace(throwable)
            contentData.postValue(Content.error(throwable))
        }
    }
}
