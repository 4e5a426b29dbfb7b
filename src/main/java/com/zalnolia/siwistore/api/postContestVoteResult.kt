/*
 * Awaits a prepared Retrofit call and reports it through a LiveData holder: loading first, then
 * the parsed response or the caught failure.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import retrofit2.Call
import retrofit2.await
import java.util.concurrent.CancellationException

suspend fun postContestVoteResult(contentData: MutableLiveData<Content<PostResponse>>, call: Call<PostResponse>) {
    try {
        contentData.postValue(Content.loading())
        contentData.postValue(Content.success(call.await()))
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine stops instead of reporting it as an error.
        if (throwable is CancellationException) throw throwable
        UtilMethods.printStackTrace(throwable)
        contentData.postValue(Content.error(throwable))
    }
}
