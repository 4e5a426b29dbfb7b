/*
 * Declares the Retrofit HTTP interface for the store's backend and builds the client that serves
 * it. Report reads are GET calls that take a query map and return a Call typed to one response
 * class. Form writes are POST calls and record edits are PATCH calls; each sends a Gson-serialized
 * body and returns Call<PostResponse>. createCorService wires OkHttp with an optional host
 * rewrite, logging, AuthInterceptor and AccessTokenAuthenticator, then lets Retrofit generate the
 * implementation. No request is sent until a caller executes or enqueues a returned Call, and a
 * given Call can run only once.
 */
package com.zalnolia.siwistore.api

import com.zalnolia.siwistore.data.AboutAppResponse
import com.zalnolia.siwistore.data.ArticleResponse
import com.zalnolia.siwistore.data.AudioResponse
import com.zalnolia.siwistore.data.ContentTagResponse
import com.zalnolia.siwistore.data.ContestInfoResponse
import com.zalnolia.siwistore.data.ContestParticipantResponse
import com.zalnolia.siwistore.data.ContestVotePostResponse
import com.zalnolia.siwistore.data.ContestVoteResponse
import com.zalnolia.siwistore.data.CourseCategoryResponse
import com.zalnolia.siwistore.data.CourseCodeResponse
import com.zalnolia.siwistore.data.CourseLessonResponse
import com.zalnolia.siwistore.data.CourseResponse
import com.zalnolia.siwistore.data.EventResponse
import com.zalnolia.siwistore.data.GalleryResponse
import com.zalnolia.siwistore.data.ItemResponse
import com.zalnolia.siwistore.data.ItemTrackInfoResponse
import com.zalnolia.siwistore.data.ItemTrackPostResponse
import com.zalnolia.siwistore.data.ItemTrackResponse
import com.zalnolia.siwistore.data.ItemTrackUpdateResponse
import com.zalnolia.siwistore.data.JournalResponse
import com.zalnolia.siwistore.data.MemberContentResponse
import com.zalnolia.siwistore.data.MemberCoursePostResponse
import com.zalnolia.siwistore.data.MemberOfferIdPostResponse
import com.zalnolia.siwistore.data.MemberPostResponse
import com.zalnolia.siwistore.data.MemberResponse
import com.zalnolia.siwistore.data.MemberTagPostResponse
import com.zalnolia.siwistore.data.OfferResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.ProductResponse
import com.zalnolia.siwistore.data.ProfileResponse
import com.zalnolia.siwistore.data.QuestionResponse
import com.zalnolia.siwistore.data.SummitInfoResponse
import com.zalnolia.siwistore.data.SummitResponse
import com.zalnolia.siwistore.data.TipResponse
import com.zalnolia.siwistore.data.TokenResponse
import com.zalnolia.siwistore.data.TopicResponse
import com.zalnolia.siwistore.data.UnlockCourseUserPostResponse
import com.zalnolia.siwistore.data.UnlockTagUserPostResponse
import com.zalnolia.siwistore.data.VideoResponse
import com.zalnolia.siwistore.data.VirtualEventInfoResponse
import com.zalnolia.siwistore.data.VirtualEventResponse
import com.zalnolia.siwistore.data.WelcomeResponse
import com.zalnolia.siwistore.utilities.Constants

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Retrofit reads each method's annotations and return type the first time the proxy handles that
 * method. A malformed annotation therefore throws on that method's first call, not when the
 * service is created.
 */
interface APIService {

    @POST("https://accounts.zoho.com/oauth/v2/token?refresh_token=YOUR_REFRESH_TOKEN&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token")
    fun fetchNewToken(
    ): Call<TokenResponse>


    /**
     * Paths begin with a slash, so they resolve from the root of the base host. With encoded =
     * true, keys and values go into the query string unchanged. For example, a value of x%20y is
     * sent as x%20y, whereas without the flag Retrofit would send x%2520y. Callers must therefore
     * pre-encode values for this read and every read below except fetchMember.
     */
    @GET("/api/v2/exampleowner/healthsiwi7/report/Products_Report")
    fun fetchProducts(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ProductResponse>


    @GET("/api/v2/exampleowner/healthsiwi7/report/Offers_Report")
    fun fetchOffers(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<OfferResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Items_Report")
    fun fetchItems(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ItemResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Summits_Report")
    fun fetchSummits(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<SummitResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Summit_Info_Report")
    fun fetchSummitInfo(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<SummitInfoResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Journals_Report")
    fun fetchJournals(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<JournalResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Articles_Report")
    fun fetchArticles(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ArticleResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Tips_Report")
    fun fetchTips(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<TipResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Topics_Report")
    fun fetchTopics(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<TopicResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Videos_Report")
    fun fetchVideos(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<VideoResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Audios_Report")
    fun fetchAudios(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<AudioResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Galleries_Report")
    fun fetchGalleries(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<GalleryResponse>

    /**
     * Contest data is split across three reads: this one, fetchContestVotes and
     * fetchContestParticipants. Votes are written back through addContestVote.
     */
    @GET("/api/v2/exampleowner/healthsiwi7/report/Contest_Info_Report")
    fun fetchContestInfo(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ContestInfoResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Questions_Report")
    fun fetchQuestions(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<QuestionResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Contest_Votes_Report")
    fun fetchContestVotes(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ContestVoteResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Contest_Participants_Report")
    fun fetchContestParticipants(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ContestParticipantResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Content_Tags_Report")
    fun fetchTags(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ContentTagResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Course_Categories_Report")
    fun fetchCourseCategories(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<CourseCategoryResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Course_Unlock_Codes_Report")
    fun fetchCourseCodes(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<CourseCodeResponse>

    // Not encoded: Retrofit encodes the e-mail and password as the member typed them.
    @GET("/api/v2/exampleowner/healthsiwi7/report/Members_Report")
    fun fetchMember(
        @QueryMap map: Map<String, String>? = null
    ): Call<MemberResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Virtual_Events_Report")
    fun fetchVirtualEvents(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<VirtualEventResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Events_Report")
    fun fetchEvents(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<EventResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Course_Lessons_Report")
    fun fetchCourseLessons(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<CourseLessonResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Virtual_Event_Info_Report")
    fun fetchVirtualEventInfo(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<VirtualEventInfoResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Profiles_Report")
    fun fetchProfiles(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ProfileResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Courses_Report")
    fun fetchCourses(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<CourseResponse>

    /**
     * Like every read here, the response class is fixed by the generic argument of Call. Gson
     * fills MemberContentResponse from the JSON body.
     */
    @GET("/api/v2/exampleowner/healthsiwi7/report/Member_Content_Screen_Report")
    fun fetchMemberScreen(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<MemberContentResponse>

    /**
     * Tracks_Report is also the target of updateItemTrack, which patches one of its records by id.
     */
    @GET("/api/v2/exampleowner/healthsiwi7/report/Tracks_Report")
    fun fetchItemTracks(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ItemTrackResponse>

    /**
     * This report is read separately from Tracks_Report and has its own response class,
     * ItemTrackInfoResponse.
     */
    @GET("/api/v2/exampleowner/healthsiwi7/report/Track_Info_Report")
    fun fetchItemTrackInfo(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<ItemTrackInfoResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/About_App_Screen_Report")
    fun fetchAbout(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<AboutAppResponse>

    @GET("/api/v2/exampleowner/healthsiwi7/report/Welcome_Screen_Report")
    fun fetchWelcomeScreen(
        @QueryMap(encoded = true) map: Map<String, String>? = null
    ): Call<WelcomeResponse>

    /**
     * Each form write serializes its request object to JSON with Gson and parses the reply as
     * PostResponse. Under Gson's default settings, null properties are left out of the JSON, so
     * only non-null fields reach the form.
     */
    @POST("/api/v2/exampleowner/healthsiwi7/form/member")
    fun addMember(
        @Body request: MemberPostResponse
    ): Call<PostResponse>

    @POST("/api/v2/exampleowner/healthsiwi7/form/member_course")
    fun addMemberCourse(
        @Body request: MemberCoursePostResponse
    ): Call<PostResponse>

    @POST("/api/v2/exampleowner/healthsiwi7/form/unlocked_course_user")
    fun addCourseUser(
        @Body request: UnlockCourseUserPostResponse
    ): Call<PostResponse>

    @POST("/api/v2/exampleowner/healthsiwi7/form/unlocked_tag_user")
    fun addTagUser(
        @Body request: UnlockTagUserPostResponse
    ): Call<PostResponse>

    /**
     * This call creates a new track record. Changes to an existing track go through
     * updateItemTrack against Tracks_Report instead.
     */
    @POST("/api/v2/exampleowner/healthsiwi7/form/item_track")
    fun addItemTrack(
        @Body request: ItemTrackPostResponse
    ): Call<PostResponse>

    @POST("/api/v2/exampleowner/healthsiwi7/form/member_tag")
    fun addMemberTag(
        @Body request: MemberTagPostResponse
    ): Call<PostResponse>

    /**
     * Votes sent here are read back through fetchContestVotes.
     */
    @POST("/api/v2/exampleowner/healthsiwi7/form/contest_vote")
    fun addContestVote(
        @Body request: ContestVotePostResponse
    ): Call<PostResponse>

    /**
     * Because of encoded = true, the id is inserted into the path without escaping. A slash inside
     * it, for example, would add an extra path segment. This method and updateMemberOfferId patch
     * the same record URL and differ only in the body class they send.
     */
    @PATCH("/api/v2/exampleowner/healthsiwi7/report/Members_Report/{id}")
    fun updateMember(
        @Path("id", encoded = true) idMember: String,
        @Body request: MemberPostResponse
    ): Call<PostResponse>

    /**
     * The body is an ItemTrackUpdateResponse rather than the ItemTrackPostResponse used by
     * addItemTrack to create the record.
     */
    @PATCH("/api/v2/exampleowner/healthsiwi7/report/Tracks_Report/{id}")
    fun updateItemTrack(
        @Path("id", encoded = true) idTrack: String,
        @Body request: ItemTrackUpdateResponse
    ): Call<PostResponse>

    /**
     * Because PATCH sends only the fields that MemberOfferIdPostResponse serializes, this call can
     * change those fields without resending the full member body that updateMember uses.
     */
    @PATCH("/api/v2/exampleowner/healthsiwi7/report/Members_Report/{id}")
    fun updateMemberOfferId(
        @Path("id", encoded = true) idMember: String,
        @Body request: MemberOfferIdPostResponse
    ): Call<PostResponse>

    /**
     * Callers obtain the service through APIService.createCorService().
     */
    companion object {

        // Each call builds a new OkHttpClient and Retrofit instance, so each returned service has
        // its own connection pool and dispatcher. When SERVER_URL is set, HttpUrl.get parses it
        // once here and throws IllegalArgumentException if it is not a well-formed http or https
        // URL.
        fun createCorService(): APIService {
            val interceptor = HttpLoggingInterceptor().apply {
                // A BUILD_MODE of 0 logs full request and response lines, headers and bodies. Any
                // other value turns logging off entirely.
                level = if (Constants.BUILD_MODE == 0) {
                    HttpLoggingInterceptor.Level.BODY
                } else {
                    HttpLoggingInterceptor.Level.NONE
                }
            }

            // Connect, read and write timeouts are each 60 seconds.
            // Application interceptors run in the order they are added. Logging is first, so the
            // request it prints is the one before AuthInterceptor sees it, and the response it
            // prints is the one after AuthInterceptor returns. OkHttp calls the authenticator only
            // on a 401 response, to build a retried request. If it returns null, the 401 is handed
            // back to the caller.
            val client = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .apply { Constants.SERVER_URL?.let { addInterceptor(serverInterceptor(it)) } }
                .addInterceptor(interceptor).addInterceptor(AuthInterceptor())
                .authenticator(AccessTokenAuthenticator())
                .build()

            // Retrofit requires an absolute base URL. Every relative path in this interface starts
            // with a slash and so resolves from this host's root. The Gson converter handles both
            // outgoing bodies and incoming responses.
            val retrofit = Retrofit.Builder().baseUrl("https://creator.zoho.com")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
            // create only returns a proxy and makes no network contact.
            return retrofit.create(APIService::class.java)
        }

        /** Sends every request to the scheme, host and port of [server] instead of the host it names. */
        private fun serverInterceptor(server: String) = HttpUrl.get(server).let { url ->
            Interceptor { chain ->
                val request = chain.request()
                // Only the scheme, host and port change; path, query and fragment are kept.
                // url.port() yields the scheme's default when the server names no port, so an
                // https server without a port sends every request to 443. This interceptor is
                // added before logging, so the logged URL is already rewritten.
                chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme(url.scheme()).host(url.host()).port(url.port()).build()).build())
            }
        }
    }


}
