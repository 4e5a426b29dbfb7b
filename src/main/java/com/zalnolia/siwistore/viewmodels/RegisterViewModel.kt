/*
 * Drives the member registration screens. Each private MutableLiveData feeds its own switchMap, so
 * screen data, tags, adding a member and tagging a member run as separate repository calls. Their
 * results appear in the matching public LiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContentTag
import com.zalnolia.siwistore.data.MemberContentScreen
import com.zalnolia.siwistore.data.PostResponse

class RegisterViewModel: ViewModel() {

    private val apiRepository =
        APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableTagOptions = MutableLiveData<Map<String, String>>()

    private val mutableAddMemberFields = MutableLiveData<Map<String, String>>()
    private val mutableAddMemberTagFields = MutableLiveData<Map<String, String>>()

    /**
     * Seeds mutableOptions so memberScreenLiveData loads as soon as it is observed; no method here
     * sets it again.
     */
    init {
        val empty = mapOf("" to "")
        mutableOptions.value = empty
    }

    /**
     * Each call, including one with null or a repeated map, emits and makes switchMap call
     * apiRepository.addMember again once registerLiveData is observed.
     */
    fun addMember(map: Map<String, String>? = null) {
        mutableAddMemberFields.value = map
    }

    fun addMemberTag(map: Map<String, String>? = null) {
        mutableAddMemberTagFields.value = map
    }

    fun fetchTags(options: Map<String, String>? = null) {
        mutableTagOptions.value = options
    }

    // Get contents from internet
    val memberScreenLiveData : LiveData<Content<List<MemberContentScreen>>> = Transformations.switchMap(mutableOptions) {
        apiRepository.fetchMemberScreen(
            it
        )
    }

    val contentTagLiveData : LiveData<Content<List<ContentTag>>> = Transformations.switchMap(mutableTagOptions) {
        apiRepository.fetchTags(
            it
        )
    }

    /**
     * Stays silent until addMember is first called, because mutableAddMemberFields starts with no
     * value.
     */
    var registerLiveData : LiveData<Content<PostResponse>> = Transformations.switchMap(mutableAddMemberFields) {
        apiRepository.addMember(
            it
        )
    }

    var memberTagLiveData : LiveData<Content<PostResponse>> = Transformations.switchMap(mutableAddMemberTagFields) {
        apiRepository.addMemberTag(
            it
        )
    }

    /**
     * Cancels this instance's own repository job; other ViewModels build separate repositories.
     */
    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
