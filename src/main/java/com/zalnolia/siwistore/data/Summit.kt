/*
 * Holds one summit parsed by Gson, with the annotated keys matching the server's JSON field names,
 * and builds display values from its raw strings. URLs go through formatUrl, the start date goes
 * through convertToServerDate, and enrollment is checked against UserPreferences.memberTags. These
 * getters compute their value on every access and store nothing. Sorting uses order first and
 * enrollment second, and filterList trims a list down for display.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import org.threeten.bp.format.DateTimeFormatter

data class Summit(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    var descr: String = "",
    var host: String = "",
    @SerializedName("host_image_url")
    var hostUrl: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("content_video_url")
    var contentVideoUrl: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    var note: String = "",
    @SerializedName("summit_msg")
    var summitMsg: String = "",
    @SerializedName("start_date")
    var startDate: String = "",
    @SerializedName("access_link_url")
    var accessUrl: String = "",
    @SerializedName("tags")
    val tag: SubTable,
    var order: Int = 1,
    var active: Boolean = false
) : Comparable<Summit> {

    val formatAccessUrl: String
        get() = formatUrl(accessUrl)

    val getStartDate
        get() = convertToServerDate(startDate)

    val displayStartDate: String
        get() {
            // Formats the start date like "January 29 2022"
            val fmt = DateTimeFormatter.ofPattern("MMMM d yyyy")
            val date = getStartDate
            val formatDate: String = date.format(fmt)
            return formatDate
        }

    val formatContentVideoUrl: String
        get() {
            var url = formatUrl(contentVideoUrl)
            // A formatted link that fails isValidURL becomes an empty string, so callers check for
            // empty rather than null.
            if (isValidURL(url)) return url
            else url = ""
            return url
        }

    val formatImageUrl: String
        get() = formatUrl(imageUrl)

    val formatVideoUrl: String
        get() {
            var url = formatUrl(videoUrl)
            // Uses the same empty-string fallback as formatContentVideoUrl.
            if (isValidURL(url)) return url
            else url = ""
            return url
        }

    val formatHostUrl: String
        get() = formatUrl(hostUrl)

    val summitTag: String
        get() {
            // Gives an empty string when the tag value is null.
            return (this.tag?.value ?: "")!!
        }

    val isEnrolled: Boolean get() {
        val rtnvalue: Boolean
        // True only when the member's tags contain this summit's tag value.
        UserPreferences.memberTags.contains(tag?.value)
            .also { rtnvalue = it }
        return rtnvalue
    }


    override fun compareTo(other: Summit): Int {
        // A lower order sorts first. On a tie, enrolled summits sort ahead: when this one is
        // enrolled and the other is not, false.compareTo(true) gives -1.
        return if (order != other.order) (order - other.order)
        else other.isEnrolled.compareTo(other = isEnrolled)
    }

    companion object {
        // Keeps active summits that carry a real summit tag
        fun filterList(summits: List<Summit>): List<Summit> {
            return summits.filter { it.active }.filter { it.summitTag != "NOSUMMITTAG" }
        }
    }
}
