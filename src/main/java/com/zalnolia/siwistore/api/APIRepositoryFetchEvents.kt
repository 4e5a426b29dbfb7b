/*
 * Loads events for the given options and publishes each stage to contentData as loading, then
 * success or error. The call comes from the service and is awaited on the main dispatcher. Its
 * event list is filtered by Event.filterList before being posted, and a 404 counts as an empty
 * result rather than a failure.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Event
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Fetch Event (s)
 */
internal suspend fun APIRepository.fetchEvents(
    options : Map< String, String >,
    contentData : MutableLiveData< Content< List< Event > > >
) {

    //  Fetch ApiResponse
    val apiResponse = thisApiCorService.fetchEvents( options )

    //  Handle Response on Main Thread
    withContext( Dispatchers.Main ) {

        try {

            //  Content : Loading
            contentData.postValue( Content.loading() )

            // A non-2xx status makes this throw HttpException; other failures reach the Throwable
            // branch.
            val response = apiResponse.await()

            val filteredList = Event.filterList( response.eventList as MutableList< Event > ) as MutableList< Event >

            //  Content : Success
            contentData.postValue( Content.success( filteredList.toList() ) )

        } catch ( exception : HttpException ) {

            UtilMethods.printStackTrace( exception )

            //  Not Found : Empty List
            if ( exception.code() == 404 ) {

                // Posting an empty success lets observers show no events instead of an error.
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
