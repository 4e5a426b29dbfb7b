/*
 * Creates the items call from the repository's service with the given options and runs it through
 * APIRepositoryFetchItemsRequest on the main dispatcher, where LiveData values may be set
 * directly.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class APIRepositoryFetchItems(
    private val repository: APIRepository,
    private val options: Map<String, String>,
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<Item>>>>
) {

    suspend fun fetch() {
        val request = repository.thisApiCorService.fetchItems(options)
        withContext(Dispatchers.Main) {
            APIRepositoryFetchItemsRequest(contentData, request).load()
        }
    }

}
