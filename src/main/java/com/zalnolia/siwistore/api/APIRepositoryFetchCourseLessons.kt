package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.CourseLesson
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Fetch CourseLesson (s)
 */
internal suspend fun APIRepository.fetchCourseLessons(
    options : Map< String, String >,
    contentData : MutableLiveData< Content< List< CourseLesson > > >
) {

    //  Fetch ApiResponse
    val apiResponse = thisApiCorService.fetchCourseLessons( options )

    //  Handle Response on Main Thread
    withContext( Dispatchers.Main ) {

        // Only the await and the filtering are guarded; a failure in the service call above
        // reaches the caller without any Content being posted.
        try {

            //  Content : Loading
            contentData.postValue( Content.loading() )

            val response = apiResponse.await()

            // A failed cast lands in the Throwable branch and is posted as an error. The lessons
            // are not filtered here: the filter needs the course and its drip setting, which
            // CourseLessonsActivity holds and applies.
            val lessonList = response.courseLessonList as MutableList< CourseLesson >

            //  Content : Success
            contentData.postValue( Content.success( lessonList.toList() ) )

        } catch ( exception : HttpException ) {

            UtilMethods.printStackTrace( exception )

            // Not Found counts as an empty result.
            if ( exception.code() == 404 ) {

                contentData.postValue( Content.success( listOf() ) )

            } else {

                contentData.postValue( Content.error( exception ) )

            }

        } catch ( throwable : Throwable ) {

            UtilMethods.printStackTrace( throwable )

            contentData.postValue( Content.error( throwable ) )

        }

    }

}
