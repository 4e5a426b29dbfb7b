/*
 * Models an article parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Articles sort by ascending order, with the later release date first on ties. The URL
 * getters return cleaned links, and the companion narrows lists by tags and release date.
 */
package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Article(

    @SerializedName("ID")
    var id: String = "",

    var title: String = "",

    var author: String = "",

    var content: String = "",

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

    var order: Int = 1,

    val tags: List<SubTable> = listOf()

) : Comparable<Article>, Parcelable {

    /**
     * Example: order 2 against order 5 gives -3, so the first article sorts earlier. Only equal
     * orders reach the date check.
     */
    override fun compareTo(other: Article) = when {
        order != other.order -> {
            order - other.order
        }
        else -> {
            // The operands are swapped so that the later release date sorts first. The date is
            // parsed again on every comparison.
            other.getReleaseDate.compareTo(getReleaseDate)
        }
    }

    val formatImageUrl: String
        get() = formatUrl(imageUrl)


    /**
     * Returns the formatted URL only when isValidAudioURL accepts it, otherwise an empty string.
     */
    val formatAudioUrl: String
        get() = if (isValidAudioURL(formatUrl(audioUrl))) formatUrl(audioUrl) else ""

    val formatActionBarUrl: String
        get() = formatUrl(actionBarUrl)

    // Release date parsed from the server format
    val getReleaseDate: LocalDate
        get() = convertToServerDate(releaseDate)

    companion object {

        // Keeps the articles with a member tag that are already released
        fun filterList(articles: List<Article>): List<Article> {
            // The tag check runs first, so an untagged article never has its release date parsed.
            return articles
                .filter { UtilMethods.hasMemberTag(it.tags) }
                .filter { UtilMethods.isContentReleased(it.getReleaseDate) }
        }

        // Keeps the articles accepted by the no-tag filter
        fun memberList(articles: List<Article>): List<Article> {
            return articles
                .filter { UtilMethods.filterNoTagList(it.tags) }
        }

    }

}
