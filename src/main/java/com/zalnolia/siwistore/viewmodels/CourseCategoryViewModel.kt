/*
 * Loads course categories. Options set by fetchCategories are mapped through switchMap to
 * fetchCategories on the repository, and categoryLiveData carries the returned content.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseCategory

class CourseCategoryViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()

    /**
     * Gives the trigger an initial value, so observing categoryLiveData alone is enough to start
     * the first category fetch.
     */
    init {
        mutableOptions.value = mapOf("" to "")
    }

    val categoryLiveData: LiveData<Content<List<CourseCategory>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchCategories(it)
        }

    fun fetchCategories(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
