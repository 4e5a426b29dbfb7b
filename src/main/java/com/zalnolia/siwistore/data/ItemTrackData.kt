/*
 * Holds one tracked item as read from JSON, with snake_case keys bound by @SerializedName, while
 * name, location and message use their own names as keys.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

/**
 * The empty-string defaults apply only when this class is built in Kotlin code, and the nullable
 * fields have no default, so they must always be passed.
 */
data class ItemTrackData(
    @SerializedName("item_id")
    val itemId: String?,
    @SerializedName("item_type")
    var type: String = "",
    @SerializedName("receive_msgs")
    val receiveMsgs: Boolean?,
    @SerializedName("started_track")
    val isStarted: Boolean?,
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("item_message_prompt")
    var msgPromt: String = "",
    @SerializedName("download_url")
    var downloadUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("member")
    val member: String = "",
    val name: String?,
    val location: String?,
    val message: String?,
    @SerializedName("date_added")
    var dateAdded: String = "",
)
