/*
 * Keeps one options or fields map per server request and exposes each request's result as
 * LiveData. A public method stores a map in a private MutableLiveData, and
 * Transformations.switchMap passes each new map to the shared APIRepository and publishes the
 * LiveData it returns. Lookup results arrive as Content lists, and the add calls return a
 * Content-wrapped PostResponse. Only the item-track info source gets a value at creation; every
 * other request waits for its method to be called. onCleared cancels the repository's job.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContentTag
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.data.CourseCode
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.data.ItemTrackInfo
import com.zalnolia.siwistore.data.PostResponse

class ItemTrackViewModel:ViewModel() {
    /**
     * Used by every switchMap below; its job is cancelled in onCleared.
     */
    private val apiRepository = APIRepository()
    /**
     * This is the source for itemTrackInfoLiveData. No method sets it, so it only ever holds the
     * value set in init.
     */
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    private val mutableItemOptions = MutableLiveData<Map<String, String>?>()
    private val mutableItemTrackOptions = MutableLiveData<Map<String, String>?>()
    private val mutableCourseCodeOptions = MutableLiveData<Map<String, String>?>()
    private val mutableAddMemberCourseFields = MutableLiveData<Map<String, String>?>()
    private val mutableCourseUserFields = MutableLiveData<Map<String, String>?>()
    private val mutableTagOptions = MutableLiveData<Map<String, String>?>()
    private val mutableAddMemberTagFields = MutableLiveData<Map<String, String>?>()
    private val mutableTagUserFields = MutableLiveData<Map<String, String>?>()
    private val mutableContestOptions = MutableLiveData<Map<String, String>?>()
    /**
     * switchMap only runs while this LiveData has an active observer, so the request for the init
     * value starts when a screen first observes it.
     */
    val itemTrackInfoLiveData: LiveData<Content<List<ItemTrackInfo>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchItemTrackInfo(it)
        }

    /**
     * This block must stay below the declaration of mutableOptions, because Kotlin runs
     * initializers in order and the field would not exist yet.
     */
    init {
        mutableOptions.value = mapOf("" to "")
    }

    val itemListLiveData: LiveData<Content<List<Item>>> =
        Transformations.switchMap(mutableItemOptions) {
            apiRepository.fetchItems(it)
        }
    val itemTrackListLiveData: LiveData<Content<List<ItemTrack>>> =
        Transformations.switchMap(mutableItemTrackOptions) {
            apiRepository.fetchItemTracks(it)
        }
    val courseCodeListLiveData: LiveData<Content<List<CourseCode>>> =
        Transformations.switchMap(mutableCourseCodeOptions) {
            apiRepository.fetchCourseCodes(it)
        }

    /**
     * Each new fields map passed to addMemberCourse makes switchMap call
     * apiRepository.addMemberCourse again. The last PostResponse stays stored in the LiveData, so
     * an observer that attaches later receives it again.
     */
    var memberCourseLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableAddMemberCourseFields) {
            apiRepository.addMemberCourse(it)
        }

    var courseUserLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableCourseUserFields) {
            apiRepository.addCourseUser(it)
        }

    val contentTagLiveData: LiveData<Content<List<ContentTag>>> =
        Transformations.switchMap(mutableTagOptions) {
            apiRepository.fetchTags(it)
        }

    var memberTagLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableAddMemberTagFields) {
            apiRepository.addMemberTag(it)
        }

    var tagUserLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableTagUserFields) {
            apiRepository.addTagUser(it)
        }

    val contestListLiveData: LiveData<Content<List<ContestParticipant>>> =
        Transformations.switchMap(mutableContestOptions) {
            apiRepository.fetchContestParticipants(it)
        }

    /**
     * All the fetch and add methods work the same way: each stores its map, null by default, as
     * the new source value, and switchMap hands that map unchanged to the repository. Setting
     * value must happen on the main thread.
     */
    fun fetchItems(options: Map<String, String>? = null) {
        mutableItemOptions.value = options
    }

    fun fetchItemTracks(options: Map<String, String>? = null) {
        mutableItemTrackOptions.value = options
    }

    fun fetchCourseCodes(options: Map<String, String>? = null) {
        mutableCourseCodeOptions.value = options
    }

    fun addMemberCourse(fields: Map<String, String>? = null) {
        mutableAddMemberCourseFields.value = fields
    }

    fun addCourseUser(fields: Map<String, String>? = null) {
        mutableCourseUserFields.value = fields
    }

    fun fetchTags(options: Map<String, String>? = null) {
        mutableTagOptions.value = options
    }

    fun addMemberTag(fields: Map<String, String>? = null) {
        mutableAddMemberTagFields.value = fields
    }

    fun addTagUser(fields: Map<String, String>? = null) {
        mutableTagUserFields.value = fields
    }

    fun fetchContestParticipants(options: Map<String, String>? = null) {
        mutableContestOptions.value = options
    }

    /**
     * Cancels the repository's completableJob when the ViewModel is discarded, which stops any
     * coroutines running as its children.
     */
    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
