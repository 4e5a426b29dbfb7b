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
import com.zalnolia.siwistore.data.Topic
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.data.Welcome
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.await

/**
 * Wraps each APIService call in a fresh MutableLiveData that moves through loading, then success
 * or error. Every method follows one pattern. The call object is built on Dispatchers.IO, then
 * awaited and published on Dispatchers.Main, because MutableLiveData.value may only be set on the
 * main thread.
 */
class APIRepository {

    /**
     * Parent of every request launched here. Cancelling it stops all pending requests at once.
     * After that, any new launch in this scope is cancelled before it runs, so a cancelled
     * repository cannot be reused.
     */
    val completableJob: CompletableJob = Job()
    /**
     * The parent is a plain Job, not a SupervisorJob. An exception that escapes one launched block
     * cancels completableJob, and with it every other request in flight.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + completableJob)

    /**
     * Built on first use, which happens inside a launched coroutine on an IO thread, not in the
     * constructor. by lazy is synchronized by default, so concurrent first requests share one
     * instance.
     */
    val thisApiCorService: APIService by lazy {
        createThisApiCorService()
    }

    /**
     * Returns at once with a LiveData that holds no value yet. Observers then get loading,
     * followed by exactly one success or error. Each call starts a new request, with no caching or
     * sharing between calls.
     */
    fun fetchAbout(map: Map<String, String>? = null): MutableLiveData<Content<List<AboutApp>>> {
        val data = MutableLiveData<Content<List<AboutApp>>>()
        coroutineScope.launch {
            // Only builds the call; nothing is sent until await. This line sits outside the try,
            // so a throw here never becomes Content.error and instead ends the coroutine and
            // cancels the whole scope.
            val request = thisApiCorService.fetchAbout(map)
            // setValue must run on the main thread. await suspends rather than blocks, so the main
            // thread stays free while the request is pending.
            withContext(Dispatchers.Main) {
                try {
                    // loading is set only after the switch to Main, so for a short time after
                    // return the LiveData is still empty. An observer attached after the result
                    // arrives sees only the latest value, never loading.
                    data.value = Content.loading()
                    // await enqueues the call and throws on failure: an HttpException for a
                    // non-2xx status, or an IOException for a network error. If the scope is
                    // cancelled while waiting, the HTTP call is cancelled too.
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * This and every fetch below repeat fetchAbout's pattern; only the service method and element
     * type differ. A change to threading or error handling has to be made in each copy to keep
     * them consistent.
     */
    fun fetchMemberScreen(map: Map<String, String>? = null): MutableLiveData<Content<List<MemberContentScreen>>> {
        val data = MutableLiveData<Content<List<MemberContentScreen>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchMemberScreen(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchWelcomeScreen(map: Map<String, String>? = null): MutableLiveData<Content<List<Welcome>>> {
        val data = MutableLiveData<Content<List<Welcome>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchWelcomeScreen(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchArticles(map: Map<String, String>? = null): MutableLiveData<Content<List<Article>>> {
        val data = MutableLiveData<Content<List<Article>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchArticles(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchAudios(map: Map<String, String>? = null): MutableLiveData<Content<List<Audio>>> {
        val data = MutableLiveData<Content<List<Audio>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchAudios(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchCategories(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseCategory>>> {
        val data = MutableLiveData<Content<List<CourseCategory>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchCategories(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchCourses(map: Map<String, String>? = null): MutableLiveData<Content<List<Course>>> {
        val data = MutableLiveData<Content<List<Course>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchCourses(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchEvents(map: Map<String, String>? = null): MutableLiveData<Content<List<Event>>> {
        val data = MutableLiveData<Content<List<Event>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchEvents(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchGalleries(map: Map<String, String>? = null): MutableLiveData<Content<List<Gallery>>> {
        val data = MutableLiveData<Content<List<Gallery>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchGalleries(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchItems(map: Map<String, String>? = null): MutableLiveData<Content<List<Item>>> {
        val data = MutableLiveData<Content<List<Item>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchItems(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchItemTracks(map: Map<String, String>? = null): MutableLiveData<Content<List<ItemTrack>>> {
        val data = MutableLiveData<Content<List<ItemTrack>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchItemTracks(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * fields is required, unlike the optional map of the fetch methods. Each call sends one write
     * with no de-duplication, so calling twice sends two requests.
     */
    fun addItemTrack(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addItemTrack(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * Sends a write on every call. A retry after an error posts fields again as they stand.
     */
    fun updateItemTrack(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.updateItemTrack(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchItemTrackInfo(map: Map<String, String>? = null): MutableLiveData<Content<List<ItemTrackInfo>>> {
        val data = MutableLiveData<Content<List<ItemTrackInfo>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchItemTrackInfo(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchJournals(map: Map<String, String>? = null): MutableLiveData<Content<List<Journal>>> {
        val data = MutableLiveData<Content<List<Journal>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchJournals(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchMember(map: Map<String, String>? = null): MutableLiveData<Content<List<Member>>> {
        val data = MutableLiveData<Content<List<Member>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchMember(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * fields is required. The result is a single PostResponse, not a list, so observers read
     * success data as one object.
     */
    fun updateMember(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.updateMember(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * Posts a new member on every call; calling it twice sends two separate requests.
     */
    fun addMember(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addMember(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchCourseCodes(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseCode>>> {
        val data = MutableLiveData<Content<List<CourseCode>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchCourseCodes(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * fields is required. Each call sends its own request, so a repeated tap sends the write
     * again.
     */
    fun addCourseUser(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addCourseUser(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchCourseLessons(map: Map<String, String>? = null): MutableLiveData<Content<List<CourseLesson>>> {
        val data = MutableLiveData<Content<List<CourseLesson>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchCourseLessons(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchOffers(map: Map<String, String>? = null): MutableLiveData<Content<List<Offer>>> {
        val data = MutableLiveData<Content<List<Offer>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchOffers(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * Delegates to updateOffersId on the service; the two names differ by one letter, which
     * matters when searching for callers.
     */
    fun updateOfferId(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.updateOffersId(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchProducts(map: Map<String, String>? = null): MutableLiveData<Content<List<Product>>> {
        val data = MutableLiveData<Content<List<Product>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchProducts(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchProfiles(map: Map<String, String>? = null): MutableLiveData<Content<List<Profile>>> {
        val data = MutableLiveData<Content<List<Profile>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchProfiles(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchQuestions(map: Map<String, String>? = null): MutableLiveData<Content<List<Question>>> {
        val data = MutableLiveData<Content<List<Question>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchQuestions(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchSummits(map: Map<String, String>? = null): MutableLiveData<Content<List<Summit>>> {
        val data = MutableLiveData<Content<List<Summit>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchSummits(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchTags(map: Map<String, String>? = null): MutableLiveData<Content<List<ContentTag>>> {
        val data = MutableLiveData<Content<List<ContentTag>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchTags(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * fields is required. Each call posts once, and a failure is delivered only through
     * Content.error.
     */
    fun addTagUser(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addTagUser(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * Posts on every call with no check for an earlier identical request.
     */
    fun addMemberTag(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addMemberTag(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * fields is required. Each call sends its own write; repeating the call repeats the request.
     */
    fun addMemberCourse(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addMemberCourse(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchTips(map: Map<String, String>? = null): MutableLiveData<Content<List<Tip>>> {
        val data = MutableLiveData<Content<List<Tip>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchTips(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchTopics(map: Map<String, String>? = null): MutableLiveData<Content<List<Topic>>> {
        val data = MutableLiveData<Content<List<Topic>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchTopics(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchVideos(map: Map<String, String>? = null): MutableLiveData<Content<List<Video>>> {
        val data = MutableLiveData<Content<List<Video>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchVideos(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchVirtualEvents(map: Map<String, String>? = null): MutableLiveData<Content<List<VirtualEvent>>> {
        val data = MutableLiveData<Content<List<VirtualEvent>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchVirtualEvents(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchContestInfo(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestInfo>>> {
        val data = MutableLiveData<Content<List<ContestInfo>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchContestInfo(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchContestParticipants(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestParticipant>>> {
        val data = MutableLiveData<Content<List<ContestParticipant>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchContestParticipants(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    fun fetchContestVotes(map: Map<String, String>? = null): MutableLiveData<Content<List<ContestVote>>> {
        val data = MutableLiveData<Content<List<ContestVote>>>()
        coroutineScope.launch {
            val request = thisApiCorService.fetchContestVotes(map)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }

    /**
     * Each call posts one write. Nothing here prevents a second call from sending the same fields
     * again.
     */
    fun addContestVote(fields: Map<String, String>): MutableLiveData<Content<PostResponse>> {
        val data = MutableLiveData<Content<PostResponse>>()
        coroutineScope.launch {
            val request = thisApiCorService.addContestVote(fields)
            withContext(Dispatchers.Main) {
                try {
                    data.value = Content.loading()
                    data.value = Content.success(request.await())
                } catch (throwable: Throwable) {
                    UtilMethods.printStackTrace(throwable)
                    data.value = Content.error(throwable)
                }
            }
        }
        return data
    }
}
