/*
 * Creates the item-track-info call from the repository's service with the given query options,
 * then runs it through APIRepositoryFetchItemTrackInfoRequest on the main dispatcher.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class APIRepositoryFetchItemTrackInfo(
    private val repository: APIRepository,
    private val options: Map<String, String>,
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<ItemTrackInfo>>>>
) {

    suspend fun fetch() {
        val request = repository.thisApiCorService.fetchItemTrackInfo(options)
        // The main dispatcher is required because the request assigns MutableLiveData.value, which
        // is allowed only on the main thread.
        withContext(Dispatchers.Main) {
            APIRepositoryFetchItemTrackInfoRequest(contentData, request).load()
        }
    }

}
