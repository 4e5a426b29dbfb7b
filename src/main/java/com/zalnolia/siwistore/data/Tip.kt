/*
 * Models a tip that Gson can fill from JSON, with SerializedName mapping keys such as ID and
 * video_url onto fields and defaults covering missing keys. Tips sort by order, getters derive
 * media URLs, and the companion narrows lists by active flag and tags.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Tip (

    @SerializedName("ID") var id : String = "",
    var title: String = "",
    var descr: String = "",
    @SerializedName("video_url") var videoUrl : String = "",
    @SerializedName("image_url") var imageUrl : String = "",
    @SerializedName("audio_url") var audioUrl : String = "",
    @SerializedName("action_bar_text") var actionBarText : String = "",
    @SerializedName("action_bar_url") var actionBarUrl : String = "",
    @SerializedName("release_date") var releaseDate : String = "",
    val tags : List<SubTable> = emptyList(),
    var order: Int = 1,
    var active: Boolean = false,
): Comparable<Tip> {

    /**
     * Sorting is ascending by order alone, so tips sharing an order compare as equal.
     */
    override fun compareTo(other: Tip): Int = order.compareTo(other.order)

    val formatActionBarUrl: String get() = formatUrl(actionBarUrl)
    /**
     * Calls formatUrl twice, to check and to return; a failing audio URL becomes an empty string.
     */
    val formatAudioUrl: String get() = if(isValidAudioURL(formatUrl(audioUrl))) formatUrl(audioUrl) else ""
    val formatImageUrl: String get() = formatUrl(imageUrl)
    val formatVideoUrl: String get() = if(isValidURL(formatUrl(videoUrl))) formatUrl(videoUrl) else ""

    companion object {
        fun filterList(tips: List<Tip>): List<Tip> {
            // Drops inactive tips first, then those whose tags fail hasMemberTag.
            return tips.filter { it.active }.filter { UtilMethods.hasMemberTag(it.tags) }
        }
        fun memberList(tips: List<Tip>): List<Tip> {
            return tips.filter { UtilMethods.filterNoTagList(it.tags) }
        }
    }
}
