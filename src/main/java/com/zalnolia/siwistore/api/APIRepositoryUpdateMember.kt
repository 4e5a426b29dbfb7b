/*
 * Turns a field map into a member-update request and passes it, with the LiveData to publish into,
 * to updateMemberCall on the main thread.
 */
package com.zalnolia.siwistore.api

import androidx.lifecycle.MutableLiveData
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Data
import com.zalnolia.siwistore.data.MemberPostResponse
import com.zalnolia.siwistore.data.PostResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.updateMemberWithFields(fields: Map<String, String>, contentData: MutableLiveData<Content<PostResponse>>) {
    // Missing keys become empty strings through orEmpty, so an absent "ID", name, email or
    // password is sent as "" instead of failing here.
    val request = thisApiCorService.updateMember(
        fields["ID"].orEmpty(),
        MemberPostResponse(
            data = Data(
                name = fields["name"].orEmpty(),
                email = fields["email"].orEmpty(),
                password = fields["password"].orEmpty(),
            )
        )
    )
    withContext(Dispatchers.Main) {
        updateMemberCall(request, contentData)
    }
}
