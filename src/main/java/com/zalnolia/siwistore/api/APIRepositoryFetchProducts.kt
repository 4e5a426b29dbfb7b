package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Product
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchProducts(options: Map<String, String>, contentData: MutableLiveData<Content<List<Product>>>) {

  val request = thisApiCorService.fetchProducts(options)

  // LiveData.setValue must run on the main thread; await suspends without blocking it.
  withContext(Dispatchers.Main) {

    // A 404 is caught ahead of Throwable and shown as an empty list; any other failure, including
    // a failed cast, becomes an error.
    try {

      // We emit a loading state to represent that fetching new data is started.
      contentData.value = Content.loading()

      // Await will suspend until the call has finished its work and we will either have:
      // 1. A valid response; or
      // 2. An exception.
      val response = request.await()

      val responseProducts = response.productList as MutableList<Product>
      // Observers get a toList copy of the filtered list, not the raw productList.
      val products = Product.filterList(responseProducts) as MutableList<Product>

      // Products are successfully gotten, success state is emitted.
      contentData.value = Content.success(products.toList())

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
