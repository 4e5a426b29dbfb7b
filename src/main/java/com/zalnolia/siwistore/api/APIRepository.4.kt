package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackUpdateResponse
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.data.UpdateItemTrackData
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.data.VirtualEventResponse
import com.zalnolia.siwistore.data.Welcome
import com.zalnolia.siwistore.data.WelcomeResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

/*** This class acts as the Repository for Web API methods
@param none
 ***/
class APIRepository {

    /** An instance Api Core Service (for regular methods) **/
    val thisApiCorService: APIService by lazy { APIService.createCorService() }


    /*** This method calls the fetchVirtaulEvents method
     *@param options: A Map<String,String> of query params for the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun fetchVirtualEvents(
        options: Map<String, String>
    ): MutableLiveData<Content<List<VirtualEvent>>> {
        // The LiveData starts with no value and is filled later by the coroutine.
        val contentData = MutableLiveData<Content<List<VirtualEvent>>>()
        CoroutineScope(Dispatchers.IO).launch {
            val request: Call<VirtualEventResponse> = thisApiCorService.fetchVirtualEvents(options)

            // the LiveData is updated from the main thread
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    // await suspends without blocking the main thread while Retrofit runs the
                    // request.
                    val response = request.await()
                    // The casts throw ClassCastException if the list is not a MutableList. The
                    // Throwable handler below catches that and posts it as an error. toList()
                    // hands observers a read-only copy of the filtered result.
                    val filteredResponse = (VirtualEvent.filterList(response.eventList as MutableList<VirtualEvent>) as MutableList<VirtualEvent>).toList()
                    contentData.postValue(Content.success(filteredResponse))
                } catch (e: HttpException) {
                    UtilMethods.printStackTrace(e)
                    // A 404 means there is nothing to show, so it is posted as a successful empty
                    // list rather than an error.
                    if (e.code() == 404) {
                        contentData.postValue(Content.success(listOf()))
                    } else {
                        contentData.postValue(Content.error(e))
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }

            }
        }
        // This returns at once, before the request has started. Observers first receive loading,
        // then success or error.
        return contentData
    }


    /*** This method calls the app's welcome Api method
     *@param options: A Map<String,String> of query params for the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun fetchWelcomeScreen(
        options: Map<String, String>
    ): MutableLiveData<Content<List<Welcome>>> {
        val contentData = MutableLiveData<Content<List<Welcome>>>()
        CoroutineScope(Dispatchers.IO).launch {
            val request: Call<WelcomeResponse> = thisApiCorService.fetchWelcomeScreen(options)
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    val response = request.await()
                    val filteredResponse = (Welcome.filterList(response.welcomeItems as MutableList<Welcome>) as MutableList<Welcome>).toList()
                    contentData.postValue(Content.success(filteredResponse))
                } catch (e: HttpException) {
                    UtilMethods.printStackTrace(e)
                    if (e.code() == 404) {
                        contentData.postValue(Content.success(listOf()))
                    } else {
                        contentData.postValue(Content.error(e))
                    }

                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }

            }
        }
        return contentData
    }


    /*** This method requests to update an itemTrack model via the Api
     *@param fields: A Map<String,String> of query values to create the request},
     *@return the MutableLiveData that holds the returned data   **/
    fun updateItemTrack(
        fields: Map<String, String>
    ): MutableLiveData<Content<PostResponse>> {
        val contentData = MutableLiveData<Content<PostResponse>>()
        CoroutineScope(Dispatchers.IO).launch {
            // A missing key becomes an empty string instead of null.
            val itemTrackID = fields["ID"] ?: ""
            val messgae = fields["message"] ?: ""
            // String?.toBoolean() is true only for "true" in any case, so a missing or null value
            // gives false. For example, "TRUE" gives true and "yes" gives false.
            val receiveMsgs = (fields["receive_msgs"]).toBoolean()
            val postResponse = ItemTrackUpdateResponse(UpdateItemTrackData(messgae, receiveMsgs))

            val request = thisApiCorService.updateItemTrack(itemTrackID, postResponse)
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    val response = request.await()
                    contentData.postValue(Content.success(response))
                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }
            }
        }
        return contentData
    }


    /*** This method calls the user create or update Api method
     *@param request: A prepared Retrofit Call<T> to be called},
     *@return the MutableLiveData that holds the returned data   **/
    fun updateMember(
        request: Call<PostResponse>
    ): MutableLiveData<Content<PostResponse>> {
        val contentData = MutableLiveData<Content<PostResponse>>()
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                try {
                    contentData.postValue(Content.loading())
                    // A Retrofit Call runs only once. If the caller already executed or enqueued
                    // it, await throws, and the exception is posted as an error.
                    val response = request.await()
                    contentData.postValue(Content.success(response))
                } catch (e: Throwable) {
                    UtilMethods.printStackTrace(e)
                    contentData.postValue(Content.error(e))
                }
            }
        }
        return contentData
    }


}
