package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Profile
import com.zalnolia.siwistore.data.Question
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Each fetch returns its LiveData at once and fills it from a coroutine. Observers see loading
 * first, then one success or one error.
 */
class APIRepository {

    /**
     * Options go to the service unchanged. An HTTP 404 is reported as an empty success list, not
     * as an error.
     */
    fun fetchProducts(options: Map<String, String>): MutableLiveData<Content<Any?>> {

        var contentData = MutableLiveData<Content<Any?>>()

        CoroutineScope(Dispatchers.IO).launch {

            // This only builds the retrofit Call. The request runs when await() is called below.
            val result = thisApiCorService.fetchProducts(options)

            // LiveData is updated on the main thread
            withContext(Dispatchers.Main) {

                try {

                    // Loading is set before awaiting so observers see it while the request runs.
                    // Setting value directly is allowed because this block runs on Main.
                    contentData.value = Content.loading()

                    // await() enqueues the call and suspends, so the main thread is not blocked
                    // while waiting.
                    val productData = result.await().contentList
                    contentData.value = Content.success(productData)

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    // The HttpException catch must stay ahead of Throwable, otherwise a 404 would
                    // end as an error.
                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf<Any?>())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        // This is returned before the request completes and holds no value until the coroutine
        // posts loading.
        return contentData
    }

    fun fetchProfiles(options: Map<String, String>): MutableLiveData<Content<List<Profile>>> {

        var contentData = MutableLiveData<Content<List<Profile>>>()

        CoroutineScope(Dispatchers.IO).launch {

            val result = thisApiCorService.fetchProfiles(options)

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()

                    // A null profileList fails this cast and ends in the Throwable branch as an
                    // error.
                    val fireStoreProfileList = result.await().profileList as MutableList<Profile>
                    // toMutableList() emits a copy, not the list held by the response.
                    contentData.value = Content.success(fireStoreProfileList.toMutableList())

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchQuestions(options: Map<String, String>): MutableLiveData<Content<List<Question>>> {

        var contentData = MutableLiveData<Content<List<Question>>>()

        CoroutineScope(Dispatchers.IO).launch {

            val result = thisApiCorService.fetchQuestions(options)

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()

                    var publishedQuestionList = result.await().questionList as MutableList<Question>
                        // Only what Question.filterList returns is emitted. If that is not a
                        // MutableList, the cast fails and the result is an error.
                        publishedQuestionList = Question.filterList(publishedQuestionList) as MutableList<Question>

                    contentData.value = Content.success(publishedQuestionList.toMutableList())

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchSummits(options: Map<String, String>): MutableLiveData<Content<List<Summit>>> {

        var contentData = MutableLiveData<Content<List<Summit>>>()

        CoroutineScope(Dispatchers.IO).launch {

            val result = thisApiCorService.fetchSummits(options)

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()

                    var publishedList = result.await().summitList as MutableList<Summit>
                        // Summit.filterList's result is subject to the same cast, so a
                        // non-MutableList ends as an error.
                        publishedList = Summit.filterList(publishedList) as MutableList<Summit>

                    contentData.value = Content.success(publishedList.toMutableList())

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchTags(options: Map<String, String>): MutableLiveData<Content<Any?>> {

        var contentData = MutableLiveData<Content<Any?>>()

        CoroutineScope(Dispatchers.IO).launch {

            val result = thisApiCorService.fetchTags(options)

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()
                    // Unlike the typed fetches, contentTagList is passed to Content.success
                    // without a cast or null check.
                    val fireStoreContentTagList = result.await().contentTagList
                        contentData.value = Content.success(fireStoreContentTagList)

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)

                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }
}
