/*
 * Builds an offer-id update request from the map's "ID" and "item_offer_id_key" entries, then on
 * the main thread hands it to updateOfferIdCall, which publishes loading, then success or error,
 * into contentData.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.MemberOfferIdPostResponse
import com.zalnolia.siwistore.data.OfferIdData
import com.zalnolia.siwistore.data.PostResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.updateOfferIdWithFields(fields: Map<String, String>, contentData: MutableLiveData<Content<PostResponse>>) {
    val request = thisApiCorService.updateMemberOfferId(
        fields["ID"].orEmpty(),
        MemberOfferIdPostResponse(
            data = OfferIdData(
                offer_Id = fields["item_offer_id_key"].orEmpty()
            )
        )
    )
    // updateOfferIdCall assigns contentData.value, which LiveData allows only on the main thread.
    withContext(Dispatchers.Main) {
        updateOfferIdCall(request, contentData)
    }
}
