/*
 * Fetches galleries for the options map and drives contentData through loading and then success or
 * error. After the service hands back the call, the request is awaited on the main dispatcher and
 * the gallery list goes through Gallery.filterList. The result is posted as a read-only copy; HTTP
 * 404 yields an empty list, and any other failure yields an error.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Gallery
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

/**
 * Fetch Gallery (s)
 */
internal suspend fun APIRepository.fetchGalleries(
    options : Map< String, String >,
    contentData : MutableLiveData< Content< List< Gallery > > >
) {

    //  Fetch ApiResponse
    val apiResponse = thisApiCorService.fetchGalleries( options )

    //  Handle Response on Main Thread
    withContext( Dispatchers.Main ) {

        try {

            //  Content : Loading
            contentData.postValue( Content.loading() )

            val response = apiResponse.await()

            // A failed cast on either side throws and is posted as an error by the Throwable
            // branch.
            val filteredList = Gallery.filterList( response.galleryList as MutableList< Gallery > ) as MutableList< Gallery >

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
