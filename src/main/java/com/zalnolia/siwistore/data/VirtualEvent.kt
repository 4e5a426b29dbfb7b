/*
 * Holds one virtual event as mapped by Gson from JSON keys, with derived read-only properties that
 * clean URLs, parse and format the start date, and turn the schedule entries into a sorted list.
 * Events order themselves by their order field, and the companion keeps only active events that
 * pass the tag filter. Every derived property is recomputed on each access.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import org.threeten.bp.format.DateTimeFormatter

data class VirtualEvent(
        @SerializedName("ID")
        var id: String = "",
        var name: String = "",
        var note: String = "",
        @SerializedName("image_url")
        var imageUrl: String = "",
        @SerializedName("video_url")
        var videoUrl: String = "",
        var headline: String = "",
        var descr: String = "",
        @SerializedName("enrolled_video_url")
        var enrolledVideoUrl: String = "",
        @SerializedName("enrolled_headline")
        var enrolledHeadline: String = "",
        @SerializedName("enrolled_descr")
        var enrolledDescr: String = "",
        @SerializedName("start_date")
        var startDate: String = "",
        @SerializedName("access_link_url")
        var accessUrl: String = "",
        @SerializedName("tags")
        val eventTags: List<SubTable> = listOf(),
        var order: Int = 1,
        var active: Boolean = false,
        @SerializedName("schedules")
        var schedules: List<SubTable> = listOf()

) : Comparable<VirtualEvent> {

    /**
     * Returns a negative value when this event sorts first, for example order 2 against order 5
     * gives -3.
     */
    override fun compareTo(other: VirtualEvent): Int {
        var sort: Int

        // Same order: events carrying the member tag come first
        sort = if (this.order != other.order) {
            this.order - other.order
        } else {
            // Booleans compare false before true, so the arguments are swapped: a tagged this
            // against an untagged other gives false.compareTo(true), which is -1.
            UtilMethods.hasMemberTag(other.eventTags).compareTo(UtilMethods.hasMemberTag(this.eventTags))
        }
        return sort
    }

    val displayStartDate: String get() {
        // Shows the full month name, the day without padding and a four-digit year.
        val dateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d yyyy")
        return getStartDate.format(dateTimeFormatter)
    }

    val formatAccessUrl: String get() = accessUrl.formatUrl()

    val formatImageUrl: String get() = imageUrl.formatUrl()

    /**
     * Returns an empty string when the formatted URL fails validation, so callers can test for
     * emptiness.
     */
    val formatVideoUrl: String get() = if (videoUrl.formatUrl().isValidURL()) videoUrl.formatUrl() else ""

    val formatEnrolledVideoUrl: String get() =
            if (enrolledVideoUrl.formatUrl().isValidURL()) enrolledVideoUrl.formatUrl() else ""

    val getStartDate get() = this.startDate.convertToServerDate()

    val scheduleList: List<VirtualEventSchedule> get() {
        val scheduleList = mutableListOf<VirtualEventSchedule>()

        // Each schedule value is "title;subTitle;descr;accessUrl;order". The schedule list shows
        // info as its title, descr, and imageUrl as its image; subTitle is not kept.
        schedules.forEach {
            // A null value, fewer than five parts or a non-numeric fifth part throws. For example,
            // "A;B;C;D;2" yields info "A", descr "C", image "D" (formatted) and order 2.
            val sche = it.value!!.split(";")
            scheduleList.add(
                    VirtualEventSchedule(
                            info = sche[0],
                            descr = sche[2],
                            imageUrl = sche[3].formatUrl(),
                            order = sche[4].toInt()
                    )
            )
        }
        // sortBy is stable, so schedules with equal order keep their input order.
        if (scheduleList.isNotEmpty() && scheduleList.size > 1) {
            scheduleList.sortBy {
                it.order
            }
        }
        return scheduleList
    }

    companion object {
        /**
         * Keeps input order, and empty input gives an empty list.
         */
        fun filterList(events: List<VirtualEvent>): List<VirtualEvent> {
            var filteredList = mutableListOf<VirtualEvent>()

            events.forEach {
                if (it.active) {
                    filteredList.add(it)
                }
            }

            // Now tag check
            val eventList = mutableListOf<VirtualEvent>()
            filteredList.forEach { event ->
                if (UtilMethods.filterNoTagList(event.eventTags)) {
                    eventList.add(event)
                }
            }

            return eventList
        }
    }
}
