/*
 * Requests course categories through the API service and reports the result in a LiveData holder.
 * The steps run in a fixed order: build the Call, switch to the main dispatcher, publish loading
 * and await. Then the code either publishes a failure state, or filters the list with
 * CourseCategory.filterList and publishes success. A CancellationException caught in either catch
 * is rethrown rather than stored as an error.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseCategory
import com.zalnolia.siwistore.data.CourseCategoryResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchCategories(
    options: Map<String, String>,
    contentData: MutableLiveData<Content<List<CourseCategory>>>
) {
    val request = thisApiCorService.fetchCourseCategories(options)
    withContext(Dispatchers.Main) {
        val response: CourseCategoryResponse = try {
            contentData.value = Content.loading()
            // await suspends without blocking the main thread, and a non-2xx status arrives here
            // as an HttpException.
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
            val list = CourseCategory.filterList(response.categoryList as MutableList<CourseCategory>) as MutableList<CourseCategory>
            // toList copies the filtered list, so the published value is a read-only List separate
            // from the mutable one.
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
