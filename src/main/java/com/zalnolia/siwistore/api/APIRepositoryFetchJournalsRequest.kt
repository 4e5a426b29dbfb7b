/*
 * Executes one journals call and publishes its state through contentData. On success, the journal
 * list is passed through Journal.filterList, and observers receive a copy of the result; a 404
 * yields an empty list, and other failures yield an error.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Journal
import com.zalnolia.siwistore.data.JournalResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await

class APIRepositoryFetchJournalsRequest(
    private val contentData: Ref.ObjectRef<MutableLiveData<Content<List<Journal>>>>,
    private val request: Call<JournalResponse>
) {

    suspend fun load() {
        try {
            contentData.element.value = Content.loading()
            val response = request.await()
            // Any exception thrown by filterList or the casts is caught below and reported as an
            // error state.
            val filteredList = Journal.filterList(response.journalList as MutableList<Journal>) as MutableList<Journal>
            contentData.element.value = Content.success(filteredList.toList())
        } catch (e: HttpException) {
            UtilMethods.printStackTrace(e)
            if (e.code() == 404) contentData.element.value = Content.success(emptyList())
            else contentData.element.value = Content.error(e)
        } catch (e: Throwable) {
            // Rethrown so that cancellation ends the coroutine instead of being published as an
            // error.
            if (e is CancellationException) throw e
            UtilMethods.printStackTrace(e)
            contentData.element.value = Content.error(e)
        }
    }

}
