package com.zalnolia.siwistore.api

import androidx.lifecycle.u
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.utilities.UtilMethods
import l.d_2
import l.m

suspend fun updateOfferIdCall(
    request: d_2<PostResponse>,
    contentData: u<Content<PostResponse>>
) {
    // Loading is published first. Any Throwable from either step is logged and published as
    // Content.error instead of rethrown.
    try {
        contentData.j(Content.loading())
        // Awaits the call and publishes its response
        contentData.j(Content.success(m.a(request)))
    } catch (error: Throwable) {
        UtilMethods.printStackTrace(error)
        contentData.j(Content.error(error))
    }
}
