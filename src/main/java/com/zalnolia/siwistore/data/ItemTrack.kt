/*
 * Represents a tracked item read from JSON through Gson field names, and serves as an expandable
 * list group whose only child carries the item's message. Tracks sort with started ones first,
 * then by date added. Getters build display values: formatted URLs, a title and a long-form date.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

data class ItemTrack(
        @SerializedName("ID")
        var id: String = "",
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("receive_msgs")
        var receiveMsgs: Boolean = true,
        @SerializedName("started_track")
        var isStarted: Boolean = false,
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
        @SerializedName("item_type")
        var type: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("location")
        var location: String = "",
        @SerializedName("message")
        var message: String = "",
        @SerializedName("date_added")
        var dateAdded: String = "",
        @SerializedName("member")
        val member: String= ""
) : ExpandableRecyclerViewAdapter.ExpandableGroup<ItemTrackMessage>(), Comparable<ItemTrack>  {

        /**
         * Reads dateAdded as day, English month abbreviation and year, for example "05-Mar-2021".
         * A dateAdded in any other form makes parse throw, which then also makes compareTo throw.
         */
        private fun getSortDate() : LocalDate {
                var dtf = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)
                val date =  LocalDate.parse(dateAdded, dtf)
                return  date
        }

    // started tracks sort ahead of the others; otherwise order by date added
    override fun compareTo(other: ItemTrack): Int {
        if(isStarted != other.isStarted){
            // For example, a started track compared with an unstarted one returns -1, so it comes
            // first whatever the dates are.
            return if (isStarted) -1 else 1
        }
        // When both tracks are started, or neither is, the earlier date added sorts first.
        return getSortDate().compareTo(other.getSortDate())
    }


    fun getDisplayDate() : String {
        // MMMM prints the full month name in the default locale, for example "March 5 2021".
        var dtf = DateTimeFormatter.ofPattern("MMMM d yyyy")
        val date = this.dateAdded.convertToServerDate()
        return date.format(dtf)
    }

        val formatActionBarUrl : String get() {
                return actionBarUrl.formatUrl()
        }

        val formatDownloadUrl : String get() {
                return downloadUrl.formatUrl()
        }

        val formatImageUrl : String get() {
                return imageUrl.formatUrl()
        }

        val title : String get() {
                // For example, name "Lamp" and location "Hall" give "Lamp - Hall".
                return name + " - " + location
        }

    override fun getExpandingItems(): List<ItemTrackMessage> {
        // A new one-element list is built on each call, so the group always expands to a single
        // child that wraps message.
        val items = mutableListOf<ItemTrackMessage>()
        items.add(ItemTrackMessage(this.message))
        return items
    }


}
