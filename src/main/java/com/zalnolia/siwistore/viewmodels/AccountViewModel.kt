/*
 * Fetches and updates a member through one APIRepository, using two separate trigger LiveData.
 * Options from fetchMember drive memberLiveData, and fields from updateMember drive
 * accountLiveData. Nothing is requested until a value is set and the matching LiveData has an
 * active observer.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Member
import com.zalnolia.siwistore.data.PostResponse

class AccountViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableUpdateMemberFields = MutableLiveData<Map<String, String>>()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    /**
     * Every value set on the update fields runs the lambda again, even a map equal to the last
     * one. Observers then switch to the LiveData that updateMember returns.
     */
    var accountLiveData: LiveData<Content<PostResponse>> =
        Transformations.switchMap(mutableUpdateMemberFields) {
            apiRepository.updateMember(it)
        }
    var memberLiveData: LiveData<Content<List<Member>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchMember(it)
        }

    /**
     * Fetch member from api
     * */
    fun fetchMember(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    fun updateMember(options: Map<String, String>? = null) {
        mutableUpdateMemberFields.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
