/*
 * Response body carrying the posted tracked item under data, which may be null.
 */
package com.zalnolia.siwistore.data

data class ItemTrackPostResponse(
    val data: ItemTrackData?
)
