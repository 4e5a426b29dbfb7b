/*
 * Loads the course list. fetchCourses stores the options, and courseLiveData, through switchMap,
 * asks the repository's fetchCourses for each new value and follows the result.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Course

class CourseListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val courseLiveData:LiveData<Content<List<Course>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchCourses(it)
        }

    /**
     * Must run on the main thread because it uses setValue. Setting an equal map again still
     * triggers a new fetch while the LiveData is observed.
     */
    fun fetchCourses(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
