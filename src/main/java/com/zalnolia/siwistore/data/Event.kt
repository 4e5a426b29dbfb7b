package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.zalnolia.siwistore.utilities.UtilMethods
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

@Parcelize
data class Event(
    @SerializedName("ID")
    var id: String = "",
    var name: String = "",
    var descr: String = "",
    var type: String = "",
    @SerializedName("month_field")
    var month: String = "",
    var day: Int = 1,
    var time: String = "",
    var location: String = "",
    @SerializedName("expire_date")
    var expireDate: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
) : Parcelable, Comparable<Event> {

    val formatImageUrl
        get() = formatUrl(imageUrl)

    /**
     * The formatted URL is returned only when it passes isValidURL, otherwise an empty string.
     */
    val formatVideoUrl
        get() = if (isValidURL(formatUrl(videoUrl))) {
            formatUrl(videoUrl)
        } else {
            ""
        }

    val formatActionBarUrl
        get() = formatUrl(actionBarUrl)

    /**
     * Reversed operands sort events in descending order of expiry date, so the latest expiry comes
     * first; an empty expiry counts as year 3000, as in the filter.
     */
    override fun compareTo(other: Event): Int =
        other.getExpireDate.compareTo(getExpireDate)

    val getExpireDate: LocalDate
        get() {
            // Parsing needs a string like "05-Mar-2024" with an English month abbreviation; any
            // other shape throws DateTimeParseException.
            val formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)
            // An empty expiry date is treated as a date far in the future
            val dateString = if (expireDate.isEmpty()) {
                "01-Jan-3000"
            } else {
                expireDate
            }
            return LocalDate.parse(dateString, formatter)
        }

    companion object {
        fun filterList(items: MutableList<Event>): List<Event> {
            return items.filter {
                // Keeps events that have not expired yet; an empty expiry is parsed as year 3000.
                UtilMethods.isNotExpired(it.getExpireDate)
            }
        }
    }
}
