/*
 * Builds the journals call from the given options and hands it to
 * APIRepositoryFetchJournalsRequest, switching to the main dispatcher so the request can assign
 * LiveData values.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Journal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class APIRepositoryFetchJournals(
    private val repository: APIRepository,
    private val options: Map<String, String>,
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<Journal>>>>
) {

    suspend fun fetch() {
        val request = repository.thisApiCorService.fetchJournals(options)
        withContext(Dispatchers.Main) {
            APIRepositoryFetchJournalsRequest(contentData, request).load()
        }
    }

}
