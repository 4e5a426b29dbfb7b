package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.MemberContentScreen
import com.zalnolia.siwistore.utilities.UtilMethods
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await

internal suspend fun APIRepository.fetchMemberScreen(options: Map<String, String>, contentData: MutableLiveData<Content<List<MemberContentScreen>>>) {

  // This only builds the call; await below sends it.
  val request = thisApiCorService.fetchMemberScreen(options)

  // The request is awaited and its result published on the Main dispatcher.
  withContext(Dispatchers.Main) {

    // The HttpException catch must stay ahead of the Throwable one, or a 404 would show as an
    // error instead of an empty list.
    try {
      // We emit a loading state to represent that fetching new data is started.
      contentData.value = Content.loading()

      // Await will suspend until the call has finished its work and we will either have:
      // 1. A valid response; or
      // 2. An exception.
      val response = request.await()

      // A null infoList fails this cast and ends in the Throwable branch; observers get a toList
      // copy.
      val infoList = response.infoList as MutableList<MemberContentScreen>

      // Screen content is successfully gotten, success state is emitted.
      contentData.value = Content.success(infoList.toList())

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
