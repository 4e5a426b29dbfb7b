/*
 * Sends a course user request built from a string map and reports loading, success or failure
 * through a LiveData holder, the same steps postContestVoteResult takes but written inline.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseUserData
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.UnlockCourseUserPostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

suspend fun APIRepository.runAddCourseUser(fields: MutableMap<String, String>, contentData: MutableLiveData<Content<PostResponse>>){
    // Every missing key is sent as an empty string, so the request never carries null fields; the
    // call is only prepared here and runs at await.
    val call = thisApiCorService.addCourseUser(
        UnlockCourseUserPostResponse(
            CourseUserData(
                fields["name"] ?: "",
                fields["email"] ?: "",
                fields["course_code"] ?: "",
                fields["title"] ?: "",
                fields["code_email"] ?: ""
        )
        )
    )
    withContext(Dispatchers.Main) {
        try {
            contentData.postValue(Content.loading())
            contentData.postValue(Content.success(call.await()))
        } catch (throwable: Throwable) {
            // Cancellation is passed on rather than posted as an error.
            if (throwable is CancellationException) throw throwable
            UtilMethods.printStackTrace(throwable)
            contentData.postValue(Content.error(throwable))
        }
    }
}
