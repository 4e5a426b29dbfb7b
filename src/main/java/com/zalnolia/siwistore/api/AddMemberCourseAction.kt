/*
 * Sends one member-course record to the API and reports progress through a LiveData holder. The
 * fields map is turned into a request body and a call is built. Then, on the main thread, the
 * holder moves from loading to either success with the response or error with the caught
 * throwable.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseData
import com.zalnolia.siwistore.data.MemberCoursePostResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

internal class AddMemberCourseAction(
    private val repository: APIRepository,
    private val fields: Map<String, String>,
    private val contentData: MutableLiveData<Content<PostResponse>>
) {
    suspend fun run() {

        // Each missing key falls back to an empty string, so the request is always built and sent,
        // even when the map is empty.
        val memberId = fields["member"]?:""
        val courseID = fields["course"]?:""
        val courseName = fields["start_date"]?:""
        val courseEmail = fields["course_id"]?:""

        val postData = MemberCoursePostResponse(CourseData(memberId,courseID,courseName,courseEmail))

        val getData = repository.thisApiCorService.addMemberCourse(postData)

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
