/*
 * Requests the courses matching the options map and reports the outcome through contentData:
 * loading first, then success with the filtered list, or error. The service call is built before
 * switching to the main dispatcher, where the request is awaited and each outcome is posted, with
 * a 404 turned into an empty success.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Fetch Course (s)
 */
internal suspend fun APIRepository.fetchCourses(
    options : Map< String, String >,
    contentData : MutableLiveData< Content< List< Course > > >
) {

    //  Fetch ApiResponse
    val apiResponse = thisApiCorService.fetchCourses( options )

    //  Handle Response on Main Thread
    withContext( Dispatchers.Main ) {

        try {

            //  Content : Loading
            contentData.postValue( Content.loading() )

            // Suspends until the response arrives; a non-2xx status throws HttpException, which is
            // handled below.
            val response = apiResponse.await()

            // Either cast can throw ClassCastException, which the Throwable branch posts as an
            // error.
            val filteredList = Course.filterList( response.courseList as MutableList< Course > ) as MutableList< Course >

            //  Content : Success
            contentData.postValue( Content.success( filteredList.toList() ) )

        } catch ( exception : HttpException ) {

            UtilMethods.printStackTrace( exception )

            //  Not Found : Empty List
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
