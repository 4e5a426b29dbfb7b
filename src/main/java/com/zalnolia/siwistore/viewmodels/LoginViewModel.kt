/*
 * Looks up members through APIRepository. fetchMember stores an options map, and switchMap
 * forwards each new map to apiRepository.fetchMember and publishes the result on memberLiveData.
 * No request is made until fetchMember is called and memberLiveData has an active observer.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Member

class LoginViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val memberLiveData: LiveData<Content<List<Member>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchMember(it)
        }

    fun fetchMember(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
