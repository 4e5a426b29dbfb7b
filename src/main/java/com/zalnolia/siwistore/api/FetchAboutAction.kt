/*
 * Fetches the about-app entries with the given query options and publishes them as a read-only
 * list. An HTTP 404 is reported as an empty success; other HTTP failures and all other throwables
 * are reported as errors.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.AboutApp
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal class FetchAboutAction(
    private val repository: APIRepository,
    private val options: Map<String, String>,
    private val contentData: MutableLiveData<Content<List<AboutApp>>>
) {
    suspend fun run() {
        val getData = repository.thisApiCorService.fetchAbout(options)

        withContext(Dispatchers.Main) {
            try {
                contentData.value = Content.loading()

                val response = getData.await()

                // toList copies the response list, so observers get a list that cannot be changed
                // through this value.
                contentData.value = Content.success((response.aboutList as MutableList<AboutApp>).toList())

            } catch (throwable: HttpException) {
                // await throws HttpException for a non-2xx response, so this clause must stay
                // before the general Throwable clause, which would otherwise take it.
                UtilMethods.printStackTrace(throwable)

                // A 404 means there is nothing to show, not a failure
                if (throwable.code() == 404) {
                    contentData.value = Content.success(emptyList())
                } else
                    contentData.value = Content.error(throwable)
            }
            catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                UtilMethods.printStackTrace(throwable)
                contentData.value = Content.error(throwable)
            }
        }
    }
}
