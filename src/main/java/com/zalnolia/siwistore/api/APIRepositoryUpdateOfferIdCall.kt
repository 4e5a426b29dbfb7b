package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import retrofit2.Call
import retrofit2.await

suspend fun updateOfferIdCall(
    request: Call<PostResponse>,
    contentData: MutableLiveData<Content<PostResponse>>
) {
    // Loading is published first. Any Throwable from either step but a cancellation is logged
    // and published as Content.error instead of rethrown.
    try {
        contentData.value = Content.loading()
        // Awaits the call and publishes its response
        contentData.value = Content.success(request.await())
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        UtilMethods.printStackTrace(error)
        contentData.value = Content.error(error)
    }
}
