/*
 * Maps the JSON key message onto member, and receive_msgs onto a nullable flag without a default.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class UpdateItemTrackData(
        @SerializedName("message") val member: String = "",
        @SerializedName("receive_msgs") val receiveMsgs: Boolean?
)
