/*
 * Builds the item-tracks call with the given query options and executes it on the main dispatcher
 * via APIRepositoryFetchItemTracksRequest, which publishes the result states into contentData.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class APIRepositoryFetchItemTracks(
    private val repository: APIRepository,
    private val options: Map<String, String>,
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<ItemTrack>>>>
) {

    suspend fun fetch() {
        // This only creates the Retrofit Call; nothing is sent until load awaits it.
        val request = repository.thisApiCorService.fetchItemTracks(options)
        withContext(Dispatchers.Main) {
            APIRepositoryFetchItemTracksRequest(contentData, request).load()
        }
    }

}
