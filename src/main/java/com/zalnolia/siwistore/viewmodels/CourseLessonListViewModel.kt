/*
 * Loads the lessons of a course. Options set by fetchCourceLessons reach fetchCourseLessons on the
 * repository through switchMap, and lessonLiveData follows the latest returned LiveData.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseLesson

class CourseLessonListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()

    val lessonLiveData:LiveData<Content<List<CourseLesson>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchCourseLessons(it)
        }

    /**
     * Only the latest options are kept. Several calls made before lessonLiveData is observed lead
     * to a single repository call.
     */
    fun fetchCourceLessons(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.getCompletableJob().cancel()
    }
}
