/*
 * Holds one journal entry deserialized by Gson, filters lists of entries by their tag lists and
 * release date through UtilMethods, orders entries by the order field and then by release date,
 * and exposes formatted image, audio and action-bar URLs.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.google.gson.annotations.SerializedName

data class Journal(
    @SerializedName("ID")
    var id:         String = "",
    var title:      String = "",
    var descr:      String = "",
    var question1:  String = "",
    var question2:  String = "",
    var question3:  String = "",
    var question4:  String = "",
    var question5:  String = "",
    @SerializedName("image_url")
    var imageUrl:   String = "",
    @SerializedName("audio_url")
    var audioUrl:   String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String= "",
    @SerializedName("release_date")
    var releaseDate: String = "",
    var order: Int = 1,
    val tags: List<SubTable> = emptyList(),
    @SerializedName("summit_tags")
    var summitTags: List<SubTable> = emptyList()) : Comparable<Journal> {

    companion object {
        fun filterList(journals: List<Journal>): List<Journal> {

            // The tag check runs first, so the release date is parsed only for entries that pass
            // it.
            val filterTags = journals.filter { UtilMethods.hasMemberTag(it.tags) }
            return filterTags.filter { UtilMethods.isContentReleased(it.getReleaseDate) }
        }
        /**
         * summitList and memberList use the same UtilMethods check and differ only in which tag
         * list they pass to it.
         */
        fun summitList(journals: List<Journal>): List<Journal> {
            return journals.filter { UtilMethods.filterNoTagList(it.summitTags) }
        }
        fun memberList(journals: List<Journal>): List<Journal> {
            return journals.filter { UtilMethods.filterNoTagList(it.tags) }
        }
    }

    // Release date parsed from the server's date string
    val getReleaseDate
        get() = convertToServerDate(releaseDate)

    override fun compareTo(other: Journal): Int {

        // Lower order sorts first, so order 1 against 3 gives -2; with equal order the date
        // comparison is reversed, so the later release sorts first.
        return if (order != other.order) {
            order - other.order
        } else {
            other.getReleaseDate.compareTo(getReleaseDate)
        }
    }

    val formatImageUrl:String get(){
        return formatUrl(imageUrl)
    }
    val formatAudioUrl:String get() {

        // An audio URL that fails the check yields an empty string instead of the formatted value.
        return if(isValidAudioURL(formatUrl(audioUrl))) {
            formatUrl(audioUrl)
        }
        else {
            ""
        }
    }
    val formatActionBarUrl:String get(){
        return formatUrl(actionBarUrl)
    }
}
