/*
 * Wraps the app's backend calls behind methods that return a MutableLiveData at once and fill it
 * later. Each public method creates a new LiveData, launches a coroutine on the shared IO scope
 * and then does one of two things. It either builds the Retrofit Call through the lazily created
 * service and awaits it on the main dispatcher, or it hands the map and the LiveData to a helper.
 * Observers receive Content values: loading first, then success or error. The inline fetch methods
 * turn an HTTP 404 into a successful empty list. Every coroutine is a child of completableJob, so
 * cancelling that job stops all pending requests.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.AboutApp
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.data.Audio
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContentTag
import com.zalnolia.siwistore.data.ContestInfo
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.data.ContestVote
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.data.CourseCategory
import com.zalnolia.siwistore.data.CourseCode
import com.zalnolia.siwistore.data.CourseLesson
import com.zalnolia.siwistore.data.Event
import com.zalnolia.siwistore.data.Gallery
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.data.ItemTrackInfo
import com.zalnolia.siwistore.data.ItemTrackUpdateResponse
import com.zalnolia.siwistore.data.Journal
import com.zalnolia.siwistore.data.Member
import com.zalnolia.siwistore.data.MemberContentScreen
import com.zalnolia.siwistore.data.Offer
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.Product
import com.zalnolia.siwistore.data.Profile
import com.zalnolia.siwistore.data.Question
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.data.Tip
import com.zalnolia.siwistore.data.TipResponse
import com.zalnolia.siwistore.data.Topic
import com.zalnolia.siwistore.data.TopicResponse
import com.zalnolia.siwistore.data.UpdateItemTrackData
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.data.VideoResponse
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.data.VirtualEventResponse
import com.zalnolia.siwistore.data.Welcome
import com.zalnolia.siwistore.data.WelcomeResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

/**
 * Each call creates a fresh LiveData and nothing is cached between calls. Two calls with the same
 * map therefore run two requests, and observers of the first LiveData see nothing from the second.
 */
class APIRepository {

    /**
     * Renames the property getter on the JVM. Without it, the property getter and the explicit
     * getCompletableJob below would both compile to getCompletableJob() and clash.
     */
    @get:JvmName("completableJob")
    val completableJob: CompletableJob = Job()

    /** The Java-getter form of completableJob, which the view models also call. */
    fun getCompletableJob() = completableJob
    /**
     * Launched coroutines run on the IO dispatcher with completableJob as their parent. Because
     * this is a plain Job and not a SupervisorJob, an exception escaping any launched coroutine
     * cancels the job and every running request. After that, or after an explicit cancel, later
     * launches on this scope are cancelled at once, so the repository cannot be restarted.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + completableJob)

    /**
     * Built on first access, which happens inside a launched coroutine on an IO thread. By default
     * lazy is synchronized, so concurrent first requests still share one service instance.
     */
    val thisApiCorService: APIService by lazy {
        APIService.createCorService()
    }


    fun fetchAbout(map: Map<String, String>? = null): MutableLiveData<Content<List<AboutApp>>> {
        val data = MutableLiveData<Content<List<AboutApp>>>()
        // The about request goes to FetchAboutAction along with this repository. orEmpty turns a
        // null map into an empty one, so the action gets a non-null query map.
        coroutineScope.launch { FetchAboutAction(this@APIRepository, map.orEmpty(), data).run() }
        return data
    }

    fun fetchMemberScreen(map: Map<String, String>? = null): MutableLiveData<Content<List<MemberContentScreen>>> {
        val data = MutableLiveData<Content<List<MemberContentScreen>>>()
        // This calls the overload that takes the map and the LiveData, not this method itself,
        // because the argument lists differ. Most one-line launches below follow the same pattern.
        coroutineScope.launch { fetchMemberScreen(map.orEmpty(), data) }
        return data
    }

    /*** This method calls the app's welcome Api method
     *@param options: A Map<String,String> of query params for the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun fetchWelcomeScreen(map: Map<String, String>? = null): MutableLiveData<Content<List<Welcome>>> {
        val contentData = MutableLiveData<Content<List<Welcome>>>()
        coroutineScope.launch {
            // The Call is only built here on the IO thread. Nothing goes over the network until
            // await runs below.
            val request: Call<WelcomeResponse> = thisApiCorService.fetchWelcomeScreen(map.orEmpty())
            // Awaiting on Main does not block the main thread. Retrofit's await extension enqueues
            // the call and suspends until its callback fires.
            withContext(Dispatchers.Main) {
                try {
                    // postValue defers delivery to a later main-loop pass, and only the latest
                    // pending value is delivered. Loading reaches observers only if the main loop
                    // runs before the next post.
                    contentData.postValue(Content.loading())
                    val response = request.await()
                    // Welcome.filterList filters the received items and toList copies the result.
                    // Observers therefore get a list object separate from the response.
                    val filteredResponse = (Welcome.filterList(response.welcomeItems as MutableList<Welcome>) as MutableList<Welcome>).toList()
                    contentData.postValue(Content.success(filteredResponse))
                } catch (e: HttpException) {
                    UtilMethods.printStackTrace(e)
                    // A 404 is reported as success with an empty list, so observers see no items
                    // rather than an error. Any other status is posted as an error carrying the
                    // HttpException.
                    if (e.code() == 404) {
                        contentData.postValue(Content.success(listOf()))
                    } else {
                        contentData.postValue(Content.error(e))
                    }

                } catch (e: Throwable) {
                    // Cancellation of completableJob surfaces from await as CancellationException,
                    // which kotlinx aliases to this java.util.concurrent class. Rethrowing it ends
                    // the coroutine quietly instead of posting the cancellation as an error.
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }

            }
        }
        return contentData
    }

    fun fetchArticles(map: Map<String, String>? = null): MutableLiveData<Content<List<Article>>> {
        val data = MutableLiveData<Content<List<Article>>>()
        coroutineScope.launch { fetchArticles(map.orEmpty(), data) }
        return data
    }

    fun fetchAudios(map: Map<String, String>? = null): MutableLiveData<Content<List<Audio>>> {
        val data = MutableLiveData<Content<List<Audio>>>()
        coroutineScope.launch { fetchAudios(map.orEmpty(), data) }
        return data
    }

    fun fetchCategories(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseCategory>>> {
        val data = MutableLiveData<Content<List<CourseCategory>>>()
        coroutineScope.launch { fetchCategories(map.orEmpty(), data) }
        return data
    }

    fun fetchCourses(map: Map<String, String>? = null): MutableLiveData<Content<List<Course>>> {
        val data = MutableLiveData<Content<List<Course>>>()
        coroutineScope.launch { fetchCourses(map.orEmpty(), data) }
        return data
    }

    fun fetchEvents(map: Map<String, String>? = null): MutableLiveData<Content<List<Event>>> {
        val data = MutableLiveData<Content<List<Event>>>()
        coroutineScope.launch { fetchEvents(map.orEmpty(), data) }
        return data
    }

    fun fetchGalleries(map: Map<String, String>? = null): MutableLiveData<Content<List<Gallery>>> {
        val data = MutableLiveData<Content<List<Gallery>>>()
        coroutineScope.launch { fetchGalleries(map.orEmpty(), data) }
        return data
    }

    fun fetchItems(map: Map<String, String>? = null): MutableLiveData<Content<List<Item>>> {
        // The LiveData sits inside a Kotlin Ref.ObjectRef holder. The helper receives the holder
        // itself, while the caller gets whatever element holds at the moment this method returns.
        val data = Ref.ObjectRef<MutableLiveData<Content<List<Item>>>>().apply { element = MutableLiveData() }
        // APIRepositoryFetchItems receives this repository, the non-null map and the holder. Its
        // fetch runs inside the launched coroutine, after this method may already have returned.
        coroutineScope.launch { APIRepositoryFetchItems(this@APIRepository, map.orEmpty(), data).fetch() }
        return data.element
    }

    fun fetchItemTracks(map: Map<String, String>? = null): MutableLiveData<Content<List<ItemTrack>>> {
        val data = Ref.ObjectRef<MutableLiveData<Content<List<ItemTrack>>>>().apply { element = MutableLiveData() }
        // Same holder pattern as fetchItems, with APIRepositoryFetchItemTracks doing the work.
        coroutineScope.launch { APIRepositoryFetchItemTracks(this@APIRepository, map.orEmpty(), data).fetch() }
        return data.element
    }

    fun addItemTrack(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // toMutableMap copies the caller's fields, so the helper can add or change entries without
        // touching the caller's map.
        coroutineScope.launch { runAddItemTrack(fields.toMutableMap(), data) }
        return data
    }

    /*** This method requests to update an itemTrack model via the Api
     *@param fields: A Map<String,String> of query values to create the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun updateItemTrack(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val contentData = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            // An absent ID becomes an empty string, and that empty string is still passed to
            // updateItemTrack as the identifier.
            val itemTrackID = fields["ID"] ?: ""
            val messgae = fields["message"] ?: ""
            // String?.toBoolean is true only for "true" in any letter case. For example, "TRUE"
            // gives true, while "yes", "1" or an absent key all give false.
            val receiveMsgs = (fields["receive_msgs"]).toBoolean()
            // Only message and receive_msgs go into the request body, and the ID travels as a
            // separate argument. Any other key in fields is not read here.
            val postResponse = ItemTrackUpdateResponse(UpdateItemTrackData(messgae, receiveMsgs))

            val request = thisApiCorService.updateItemTrack(itemTrackID, postResponse)
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    // Unlike the fetch methods there is no 404 branch, so every HTTP failure, 404
                    // included, is posted as an error.
                    val response = request.await()
                    contentData.postValue(Content.success(response))
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }
            }
        }
        return contentData
    }

    fun fetchItemTrackInfo(map: Map<String, String>? = null): MutableLiveData<Content<List<ItemTrackInfo>>> {
        val data = Ref.ObjectRef<MutableLiveData<Content<List<ItemTrackInfo>>>>().apply { element = MutableLiveData() }
        // Same holder pattern as fetchItems, with APIRepositoryFetchItemTrackInfo doing the
        // request.
        coroutineScope.launch { APIRepositoryFetchItemTrackInfo(this@APIRepository, map.orEmpty(), data).fetch() }
        return data.element
    }

    fun fetchJournals(map: Map<String, String>? = null): MutableLiveData<Content<List<Journal>>> {
        val data = Ref.ObjectRef<MutableLiveData<Content<List<Journal>>>>().apply { element = MutableLiveData() }
        // Same holder pattern again, here handed to APIRepositoryFetchJournals.
        coroutineScope.launch { APIRepositoryFetchJournals(this@APIRepository, map.orEmpty(), data).fetch() }
        return data.element
    }

    fun fetchMember(map: Map<String, String>? = null): MutableLiveData<Content<List<Member>>> {
        val data = MutableLiveData<Content<List<Member>>>()
        // Delegates to the overload taking a non-null map and the LiveData, as fetchMemberScreen
        // does.
        coroutineScope.launch { fetchMember(map.orEmpty(), data) }
        return data
    }

    fun updateMember(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // fields is passed on as given, not copied, unlike addMember and addItemTrack which pass
        // toMutableMap copies.
        coroutineScope.launch { updateMemberWithFields(fields, data) }
        return data
    }

    /*** This method calls the user create or update Api method
     *@param request: A prepared Retrofit Call<T> to be called},
     *@return the MutableLiveData that holds the returned data   **/
    fun updateMemberCall(
        request: Call<PostResponse>, contentData: MutableLiveData<Content<PostResponse>>
    ): MutableLiveData<Content<PostResponse>> {
        // The caller supplies both the prepared Call and the LiveData, and the same LiveData is
        // returned. A Retrofit Call can run only once, so awaiting one already executed throws
        // IllegalStateException, which is then posted as an error. Pass a fresh or cloned Call
        // each time.
        coroutineScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    val response = request.await()
                    contentData.postValue(Content.success(response))
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }
            }
        }
        return contentData
    }

    fun addMember(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // The fields are copied with toMutableMap before runAddMember gets them, so the caller's
        // map stays untouched.
        coroutineScope.launch { runAddMember(fields.toMutableMap(), data) }
        return data
    }

    fun fetchCourseCodes(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseCode>>> {
        val contentData = MutableLiveData<Content<List<CourseCode>>>()
        coroutineScope.launch {
            // The Call is built on IO before switching to Main, where this method writes the
            // LiveData with setValue instead of postValue.
            var request = thisApiCorService.fetchCourseCodes(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    // Assigning value calls setValue, which delivers at once but must run on the
                    // main thread. The withContext(Dispatchers.Main) above makes this legal; on an
                    // IO thread the assignment would throw.
                    contentData.value = Content.loading()
                    val result = request.await()
                    // codeList is handed to observers as received, with no filter step and no
                    // copy.
                    contentData.value = Content.success(result.codeList)
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no codes yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun addCourseUser(fields: Map<String, String>?): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // A null fields map becomes an empty mutable map, so runAddCourseUser gets a map it can
        // change without affecting the caller.
        coroutineScope.launch { runAddCourseUser(fields.orEmpty().toMutableMap(), data) }
        return data
    }

    fun fetchCourseLessons(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseLesson>>> {
        val contentData = MutableLiveData<Content<List<CourseLesson>>>()
        // Delegates to the overload taking the non-null map and this contentData, which is
        // returned immediately.
        coroutineScope.launch { fetchCourseLessons(map.orEmpty(), contentData) }
        return contentData
    }

    fun fetchOffers(map: Map<String, String>? = null): MutableLiveData<Content<List<Offer>>> {
        val data = MutableLiveData<Content<List<Offer>>>()
        // Delegates to the overload taking the map and the LiveData.
        coroutineScope.launch { fetchOffers(map.orEmpty(), data) }
        return data
    }

    fun updateOfferId(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // Like updateMember, the fields are passed on without copying.
        coroutineScope.launch { updateOfferIdWithFields(fields, data) }
        return data
    }

    fun fetchProducts(map: Map<String, String>? = null): MutableLiveData<Content<List<Product>>> {
        val data = MutableLiveData<Content<List<Product>>>()
        // Delegates to the overload taking the map and the LiveData.
        coroutineScope.launch { fetchProducts(map.orEmpty(), data) }
        return data
    }

    fun fetchProfiles(map: Map<String, String>? = null): MutableLiveData<Content<List<Profile>>> {

        var contentData = MutableLiveData<Content<List<Profile>>>()

        coroutineScope.launch {

            // Only builds the Call on the IO thread; the request runs at result.await() inside the
            // Main block.
            val result = thisApiCorService.fetchProfiles(map.orEmpty())

            withContext(Dispatchers.Main) {

                try {

                    // setValue on Main means observers see loading synchronously, before await
                    // suspends.
                    contentData.value = Content.loading()

                    // profileList is cast and then copied with toMutableList. Unlike questions and
                    // summits, profiles are not passed through a filterList step.
                    val fireStoreProfileList = result.await().profileList as MutableList<Profile>
                    contentData.value = Content.success(fireStoreProfileList.toMutableList())

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    // Same 404 rule as the other fetches: an empty success list replaces the
                    // error.
                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchQuestions(map: Map<String, String>? = null): MutableLiveData<Content<List<Question>>> {

        var contentData = MutableLiveData<Content<List<Question>>>()

        coroutineScope.launch {

            // Builds the questions Call on IO; it runs when awaited on Main below.
            val result = thisApiCorService.fetchQuestions(map.orEmpty())

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()

                    var publishedQuestionList = result.await().questionList as MutableList<Question>
                        // Question.filterList decides which questions are kept. Its result is cast
                        // back to MutableList and then copied before posting.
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
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchSummits(map: Map<String, String>? = null): MutableLiveData<Content<List<Summit>>> {

        var contentData = MutableLiveData<Content<List<Summit>>>()

        coroutineScope.launch {

            // Builds the summits Call on IO; it runs when awaited on Main below.
            val result = thisApiCorService.fetchSummits(map.orEmpty())

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()

                    var publishedList = result.await().summitList as MutableList<Summit>
                        // Summit.filterList decides which summits are kept, and the result is
                        // copied with toMutableList before it reaches observers.
                        publishedList = Summit.filterList(publishedList) as MutableList<Summit>

                    contentData.value = Content.success(publishedList.toMutableList())

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    // A 404 yields an empty success list; other statuses are posted as errors.
                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)
                    }

                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun fetchTags(map: Map<String, String>? = null): MutableLiveData<Content<List<ContentTag>>> {

        var contentData = MutableLiveData<Content<List<ContentTag>>>()

        coroutineScope.launch {

            val result = thisApiCorService.fetchTags(map.orEmpty())

            withContext(Dispatchers.Main) {

                try {

                    contentData.value = Content.loading()
                    // Tags skip any filter and copy step, so observers receive the response's list
                    // object itself.
                    val fireStoreContentTagList = result.await().contentTagList
                        contentData.value = Content.success(fireStoreContentTagList)

                } catch (e: HttpException) {

                    UtilMethods.printStackTrace(e)

                    // As elsewhere, a 404 becomes an empty success list rather than an error.
                    if (e.code() == 404) {
                        contentData.value = Content.success(listOf())
                    } else {
                        contentData.value = Content.error(e)

                    }

                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.value = Content.error(e)
                }
            }
        }

        return contentData
    }

    fun addTagUser(fields: Map<String, String>?): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // AddTagUserAction receives this repository, a non-null field map and the LiveData, and
        // its run executes on the IO scope.
        coroutineScope.launch { AddTagUserAction(this@APIRepository, fields.orEmpty(), data).run() }
        return data
    }

    fun addMemberTag(fields: Map<String, String>?): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // Same action pattern, with AddMemberTagAction; a null fields map arrives as an empty map.
        coroutineScope.launch { AddMemberTagAction(this@APIRepository, fields.orEmpty(), data).run() }
        return data
    }

    fun addMemberCourse(fields: Map<String, String>?): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // Same action pattern, with AddMemberCourseAction; a null fields map arrives as an empty
        // map.
        coroutineScope.launch { AddMemberCourseAction(this@APIRepository, fields.orEmpty(), data).run() }
        return data
    }

    fun fetchTips(map: Map<String, String>? = null): MutableLiveData<Content<List<Tip>>> {
        var contentData = MutableLiveData<Content<List<Tip>>>()
        coroutineScope.launch {
            // Builds the tips Call on IO; it runs only when awaited on Main.
            var request: Call<TipResponse> = thisApiCorService.fetchTips(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // Tip.filterList filters the received tips, and toList copies the result into
                    // a read-only list for observers.
                    val content = Tip.filterList(responseMessage.tipList as MutableList<Tip>) as MutableList<Tip>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    // A 404 means an empty success list; any other HTTP status is posted as an
                    // error.
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    // Rethrown so that cancelling completableJob stops this coroutine without an
                    // error being posted.
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchTopics(map: Map<String, String>? = null): MutableLiveData<Content<List<Topic>>> {
        var contentData = MutableLiveData<Content<List<Topic>>>()
        coroutineScope.launch {
            var request: Call<TopicResponse> = thisApiCorService.fetchTopics(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // Topic.filterList filters the received topics, and toList copies the result
                    // before it reaches observers.
                    val content = Topic.filterList(responseMessage.topicList as MutableList<Topic>) as MutableList<Topic>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    // Same 404 rule: an empty success list instead of an error.
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchVideos(map: Map<String, String>? = null): MutableLiveData<Content<List<Video>>> {
        var contentData = MutableLiveData<Content<List<Video>>>()
        coroutineScope.launch {
            var request: Call<VideoResponse> = thisApiCorService.fetchVideos(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val responseMessage = request.await()
                    // Video.filterList filters the received videos, and toList copies the result
                    // before posting.
                    val content = Video.filterList(responseMessage.videoList as MutableList<Video>) as MutableList<Video>
                    contentData.value = Content.success(content.toList())
                } catch (httpException: HttpException) {
                    UtilMethods.printStackTrace(httpException)
                    // Same 404 rule: an empty success list instead of an error.
                    if (httpException.code() == 404) contentData.value = Content.success(listOf())
                    else contentData.value = Content.error(httpException)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    /*** This method calls the fetchVirtaulEvents method
     *@param options: A Map<String,String> of query params for the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun fetchVirtualEvents(map: Map<String, String>? = null): MutableLiveData<Content<List<VirtualEvent>>> {
        val contentData = MutableLiveData<Content<List<VirtualEvent>>>()
        coroutineScope.launch {
            val request: Call<VirtualEventResponse> = thisApiCorService.fetchVirtualEvents(map.orEmpty())

            // the LiveData is updated from the main thread
            withContext(Dispatchers.Main) {
                try {
                    // Although this runs on Main, it uses postValue, so loading and the result are
                    // queued to the main loop instead of being set at once as in fetchTips.
                    contentData.postValue(Content.loading())
                    val response = request.await()
                    // VirtualEvent.filterList filters eventList, then toList copies the result for
                    // observers.
                    val filteredResponse = (VirtualEvent.filterList(response.eventList as MutableList<VirtualEvent>) as MutableList<VirtualEvent>).toList()
                    contentData.postValue(Content.success(filteredResponse))
                } catch (e: HttpException) {
                    UtilMethods.printStackTrace(e)
                    // A 404 is posted as an empty success list; other statuses as errors.
                    if (e.code() == 404) {
                        contentData.postValue(Content.success(listOf()))
                    } else {
                        contentData.postValue(Content.error(e))
                    }

                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }

            }
        }
        return contentData
    }

    fun fetchContestInfo(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestInfo>>> {
        val data = MutableLiveData<Content<List<ContestInfo>>>()
        // Here the Call is built inside the coroutine on IO and handed already built to the
        // helper, together with the LiveData.
        coroutineScope.launch { fetchContestInfo(thisApiCorService.fetchContestInfo(map.orEmpty()), data) }
        return data
    }

    fun fetchContestParticipants(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestParticipant>>> {
        val contentData = MutableLiveData<Content<List<ContestParticipant>>>()
        coroutineScope.launch {
            var request = thisApiCorService.fetchContestParticipants(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    // participantList is copied with toList, so observers do not share the
                    // response's list.
                    contentData.value = Content.success(result.participantList.toList())
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no participants yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun fetchContestVotes(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestVote>>> {
        val contentData = MutableLiveData<Content<List<ContestVote>>>()
        coroutineScope.launch {
            var request = thisApiCorService.fetchContestVotes(map.orEmpty())
            withContext(Dispatchers.Main) {
                try {
                    contentData.value = Content.loading()
                    val result = request.await()
                    // contestVoteList is copied with toList before being delivered as success.
                    contentData.value = Content.success(result.contestVoteList.toList())
                }catch (ex: HttpException) {
                    UtilMethods.printStackTrace(ex)
                    // A 404 means there are no votes yet
                    if (ex.code() == 404) contentData.value = Content.success(emptyList())
                    else contentData.value = Content.error(ex)
                }catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    UtilMethods.printStackTrace(throwable)
                    contentData.value = Content.error(throwable)
                }
            }
        }
        return contentData
    }

    fun addContestVote(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        // runAddContestVote receives a toMutableMap copy of the fields, leaving the caller's map
        // unchanged.
        coroutineScope.launch { runAddContestVote(fields.toMutableMap(), data) }
        return data
    }
}
