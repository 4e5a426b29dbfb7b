/*
 * Describes a tracked item's content for display, with JSON keys mapped by @SerializedName. The
 * computed properties pass each stored URL through formatUrl. Video and instruction URLs must also
 * pass isValidURL or become empty, while image and action bar URLs come back formatted without
 * that check.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class ItemTrackInfo(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    var descr: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("instructions_text")
    var insturctionText: String = "",
    @SerializedName("instructions_video_url")
    var instructionVideoUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = ""
) : Comparable <ItemTrackInfo> {
    /**
     * Reversed on purpose: sorting gives descending id order.
     */
    override fun compareTo(other: ItemTrackInfo): Int {
        // Ordering uses only id, so two items with equal ids but different titles compare as 0
        // even though data-class equals treats them as different.
        return compareIdsDescending(id, other.id)
    }

    val formatInstructionUrl : String

        get() {
            // The URL is formatted twice, once to check it and once to return it, and a failed
            // check yields "" rather than the raw value.
            return if (instructionVideoUrl.formatUrl().isValidURL()) {
                instructionVideoUrl.formatUrl()
            }
            else {
                ""
            }
        }

    val formatActionBarUrl : String

        get() {
            return actionBarUrl.formatUrl()
        }

    val formatVideoUrl : String

        get() {
            return if (videoUrl.formatUrl().isValidURL()) {
                videoUrl.formatUrl()
            }
            else {
                ""
            }
        }

    val formatImageUrl : String

        get() {
            return imageUrl.formatUrl()
        }
}
