package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Tag
import com.zalnolia.siwistore.data.TagResponse
import com.zalnolia.siwistore.data.Tip
import com.zalnolia.siwistore.data.TipResponse
import com.zalnolia.siwistore.data.Topic
import com.zalnolia.siwistore.data.TopicResponse
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.data.VideoResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

class APIRepository {

    fun fetchTags(options: MutableMap<String, String>): MutableLiveData<Content<List<Tag>>> {
        // Returned before the request runs, so observers see no value until the loading state is
        // set.
        var contentData = MutableLiveData<Content<List<Tag>>>()
        CoroutineScope(Dispatchers.IO).launch {
            // This only builds the Call; nothing goes over the network until await().
            var request: Call<TagResponse> = thisApiCorService.fetchTags(options)
            // LiveData.value may only be set on the main thread, so all states are set from here.
            // await() suspends instead of blocking the main thread while the request runs.
            withContext(Dispatchers.Main) {
                // HttpException must stay caught before Throwable, or a 404 would be reported as a
                // generic error.
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    val content = responseMessage.tagList
                    // toList() publishes a copy, so later changes to the response list don't reach
                    // observers.
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    // A 404 means "no tags": observers get an empty success list, not an error.
                    // Any other HTTP status is reported as an error.
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    // Any other failure, such as a network or parsing error, reaches observers as
                    // an error state.
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchTips(options: MutableMap<String, String>): MutableLiveData<Content<List<Tip>>> {
        var contentData = MutableLiveData<Content<List<Tip>>>()
        CoroutineScope(Dispatchers.IO).launch {
            var request: Call<TipResponse> = thisApiCorService.fetchTips(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // The filtered list is published; the 404 and error handling is the same as in
                    // fetchTags.
                    val content = Tip.filterList(responseMessage.tipList as MutableList<Tip>) as MutableList<Tip>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchTopics(options: MutableMap<String, String>): MutableLiveData<Content<List<Topic>>> {
        var contentData = MutableLiveData<Content<List<Topic>>>()
        CoroutineScope(Dispatchers.IO).launch {
            var request: Call<TopicResponse> = thisApiCorService.fetchTopics(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // The filtered list is published; the 404 and error handling is the same as in
                    // fetchTags.
                    val content = Topic.filterList(responseMessage.topicList as MutableList<Topic>) as MutableList<Topic>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchVideos(options: MutableMap<String, String>): MutableLiveData<Content<List<Video>>> {
        var contentData = MutableLiveData<Content<List<Video>>>()
        CoroutineScope(Dispatchers.IO).launch {
            var request: Call<VideoResponse> = thisApiCorService.fetchVideos(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // The filtered list is published; the 404 and error handling is the same as in
                    // fetchTags.
                    val content = Video.filterList(responseMessage.videoList as MutableList<Video>) as MutableList<Video>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }
}
