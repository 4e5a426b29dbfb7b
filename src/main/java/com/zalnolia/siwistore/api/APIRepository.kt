package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseLesson
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Each fetch posts loading and then success or error to the given LiveData. Every call starts its
 * own CoroutineScope, so nothing here cancels a fetch once it has launched.
 */
class APIRepository {

    fun fetchContestInfo(options: Map<String, Any?>, contentData: MutableLiveData<Content<Any>>) {
        CoroutineScope(Dispatchers.IO).launch {
            var request = thisApiCorService.fetchContestInfo(options)
            // LiveData.setValue must run on the main thread, so the await and every value update
            // happen inside this Main context.
            withContext(Dispatchers.Main) {
                try {
                    // This is set inside the try, so observers always see loading before the
                    // success or error that follows.
                    contentData.value = Content.loading()
                    val result = request.await()
                    contentData.value = Content.success(result)
                }catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
    }

    fun fetchContestParticipants(
        options: Map<String, Any?>,
        contentData: MutableLiveData<Content<Any>>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            var request = thisApiCorService.fetchContestParticipants(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    // toList gives observers a read-only snapshot, not the response's own list.
                    contentData.value = Content.success(result.participantList.toList())
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no participants yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList<Any>())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
    }

    fun fetchContestVotes(
        options: Map<String, Any?>,
        contentData: MutableLiveData<Content<Any>>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            var request = thisApiCorService.fetchContestVotes(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    contentData.value = Content.success(result.contestVoteList.toList())
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no votes yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList<Any>())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
    }

    fun fetchCourseCodes(
        options: Map<String, Any?>,
        contentData: MutableLiveData<Content<Any>>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            var request = thisApiCorService.fetchCourseCodes(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    contentData.value = Content.success(result.codeList)
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no codes yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList<Any>())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
    }

    fun fetchCourseLessons(
        options: Map<String, Any?>,
        contentData: MutableLiveData<Content<Any>>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            var request = thisApiCorService.fetchCourseLessons(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    // If the list is not a MutableList, this cast throws ClassCastException, and
                    // the Throwable catch turns that into an error.
                    contentData.value = Content.success((result.courseLessonList as MutableList<CourseLesson>).toList())
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
    }

}
