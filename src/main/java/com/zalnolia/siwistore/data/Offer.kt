/*
 * Holds one offer parsed from JSON by Gson, with keys renamed through SerializedName and defaults
 * of empty strings, empty lists and order 1. Offers sort by order, companion helpers filter lists
 * by one of three tag lists, and getters pass URLs through formatUrl.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    var descr: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("release_date")
    var releaseDate: String = "",
    var order: Int = 1,


    val tags: List<SubTable> = emptyList(),
    @SerializedName("summit_tags")
    var summitTags: List<SubTable> = emptyList(),
    @SerializedName("event_tags")
    var eventTags: List<SubTable> = emptyList()
) : Comparable<Offer> {

    /**
     * Sorts ascending by order, and equal orders compare as 0.
     */
    override fun compareTo(other: Offer): Int {
        return order.compareTo(other.order)
    }

    companion object {
        //              * --- Filter lists by tags  --- *
        fun filterList(offers: List<Offer>): List<Offer> {
            // Only the general tags are checked here.
            return offers.filter { UtilMethods.hasMemberTag(it.tags) }
        }
        fun eventList(offers: List<Offer>): List<Offer> {
            // Keeps an offer only if its eventTags pass filterNoTagList and then hasMemberTag.
            val filterSummit = offers.filter {  UtilMethods.filterNoTagList(it.eventTags) }
            return filterSummit.filter { UtilMethods.hasMemberTag(it.eventTags) }
        }
        fun summitList(offers: List<Offer>): List<Offer> {
            // Summit offers get only the filterNoTagList check, without hasMemberTag.
            val filterEvent = offers.filter { UtilMethods.filterNoTagList(it.summitTags) }
            return filterEvent
        }
    }
    //        * --- Convert url parameter   --- *
    val formatImageUrl: String get() = formatUrl(imageUrl)
    /**
     * An invalid formatted video URL becomes an empty string, so callers can test for empty.
     */
    val formatVideoUrl: String get() = if(isValidURL(formatUrl(videoUrl))) formatUrl(videoUrl) else ""

    val formatActionBarUrl: String get() = formatUrl(actionBarUrl)

}
