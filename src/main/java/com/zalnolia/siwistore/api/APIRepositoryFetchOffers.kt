package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Offer
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchOffers(options: Map<String, String>, contentData: MutableLiveData<Content<List<Offer>>>) {


  val request = thisApiCorService.fetchOffers(options)

  // LiveData.setValue throws off the main thread, so every state update runs on Main; await
  // suspends rather than blocking it.
  withContext(Dispatchers.Main) {

    try {

      // We emit a loading state to represent that fetching new data is started.
      contentData.value = Content.loading()

      // Await will suspend until the call has finished its work and we will either have:
      // 1. A valid response; or
      // 2. An exception.
      val response = request.await()

      // A null offerList fails this cast and is published as an error.
      val responseOffers = response.offerList as MutableList<Offer>
      // Observers get a toList copy of the filtered list, not the raw response list.
      val offers = Offer.filterList(responseOffers) as MutableList<Offer>

      // Offers are successfully gotten, success state is emitted.
      contentData.value = Content.success(offers.toList())

    } catch (exception: HttpException) {

      UtilMethods.printStackTrace(exception)

      // A 404 means there is nothing to show, not a failure.
      if (exception.code() == 404) {
        contentData.value = Content.success(listOf())
      } else {
        contentData.value = Content.error(exception)
      }

    } catch (exception: Throwable) {
      if (exception is CancellationException) throw exception

      UtilMethods.printStackTrace(exception)

      contentData.value = Content.error(exception)

    }


  }

}
