/*
 * Models an audio item parsed from JSON by Gson, with the same ordering and URL cleaning as
 * Article plus a descr field. Unlike Article, it is not Parcelable.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate

data class Audio(

    @SerializedName("ID")
    var id: String = "",

    var title: String = "",

    var descr: String = "",

    var author: String = "",

    @SerializedName("image_url")
    var imageUrl: String = "",

    @SerializedName("audio_url")
    var audioUrl: String = "",

    @SerializedName("action_bar_text")
    var actionBarText: String = "",

    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",

    @SerializedName("release_date")
    var releaseDate: String = "",

    val tags: List<SubTable> = listOf(),

    var order: Int = 1


) : Comparable<Audio> {

    /**
     * Lower order sorts first. For example, order 1 against order 4 gives -3. Only equal orders
     * fall through to the date check.
     */
    override fun compareTo(other: Audio) = when {
        order != other.order -> {
            order - other.order
        }
        else -> {
            // The operands are swapped so that the newer release sorts first among equal orders.
            other.getReleaseDate.compareTo(getReleaseDate)
        }
    }

    val formatImageUrl: String
        get() = formatUrl(imageUrl)


    /**
     * Returns an empty string when the formatted link fails isValidAudioURL.
     */
    val formatAudioUrl: String
        get() = if (isValidAudioURL(formatUrl(audioUrl))) formatUrl(audioUrl) else ""

    val formatActionBarUrl: String
        get() = formatUrl(actionBarUrl)

    // Release date parsed from the server format
    val getReleaseDate: LocalDate
        get() = convertToServerDate(releaseDate)

    companion object {

        // Keeps the audios with a member tag that are already released
        fun filterList(audios: List<Audio>): List<Audio> {
            // An item is kept only when it has a member tag and its parsed release date passes
            // isContentReleased.
            return audios
                .filter { UtilMethods.hasMemberTag(it.tags) }
                .filter { UtilMethods.isContentReleased(it.getReleaseDate) }
        }

    }

}
