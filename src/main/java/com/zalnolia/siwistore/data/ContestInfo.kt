/*
 * Holds one contest record that Gson fills from JSON, ordered through compareTo, with two computed
 * URL properties that are recalculated from the stored strings on each read.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class ContestInfo(
    @SerializedName("ID")
    var id: String = "",

    @SerializedName("name")
    var contestName: String = "",

    @SerializedName("instructions_text")
    var instructionsText: String = "",

    @SerializedName("image_url")
    var imageUrl: String = "",

    @SerializedName("video_url")
    var videoUrl: String = "",

    @SerializedName("active")
    var isActive: Boolean = false
    ): Comparable<ContestInfo> {
        // Descending order by id
        override fun compareTo(other: ContestInfo): Int {
            // This ordering is what sorted() and similar standard calls use for a list of
            // ContestInfo.
            return compareIdsDescending(id, other.id)
        }

        /**
         * The image URL is formatted but, unlike the video URL, never validated.
         */
        val formatImageUrl: String
            get() = formatUrl(imageUrl)

        /**
         * formatUrl runs twice, once for the check and once for the result; an invalid URL comes
         * back as an empty string, so callers can test for empty to skip the video.
         */
        val formatVideoUrl: String
            get() = if (isValidURL(formatUrl(videoUrl))) formatUrl(videoUrl) else ""
    }
