/*
 * Response body carrying UpdateItemTrackData under data, which may be null.
 */
package com.zalnolia.siwistore.data

data class ItemTrackUpdateResponse(
   val data : UpdateItemTrackData?
)
