package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Member
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchMember(options: Map<String, String>, contentData: MutableLiveData<Content<List<Member>>>) {

  // This only builds the call; nothing is sent until await below.
  val request = thisApiCorService.fetchMember(options)

  // The request is awaited and its result published on the Main dispatcher.
  withContext(Dispatchers.Main) {
    // HttpException is caught before Throwable so a 404 becomes an empty success.
    try {
      // We emit a loading state to represent that fetching new data is started.
      contentData.value = Content.loading()

      // Await will suspend until the call has finished its work and we will either have:
      // 1. A valid response; or
      // 2. An exception.
      val response = request.await()

      // A null memberList fails this cast and is published as an error; the list is published as
      // is, without a copy.
      val members = response.memberList as MutableList<Member>

      // Members are successfully gotten, success state is emitted.
      contentData.value = Content.success(members)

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
