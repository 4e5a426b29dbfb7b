package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Welcome(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    var message: String = "",
    @SerializedName("new_title")
    var newTitle: String = "",
    @SerializedName("new_text")
    var newText: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    val tags: List<SubTable> = listOf(),
    var active: Boolean= false
): Comparable<Welcome> {

    /*
    Keeps the active entries whose tags match the member. If two or more remain,
    returns just the first entry that has a tag other than NOTAG.
    */
    companion object {
        fun filterList(items: List<Welcome>): List<Welcome> {

            //first filter out all non-active
            val activeList = items.filter { it.active }

            //keep only the entries whose tags match the member
            val newList = activeList.filter { UtilMethods.hasMemberTag(it.tags) }
            // Zero or one match needs no tie-break and is returned as is.
            if (newList.size<2)
                return newList

            //return the first entry that has a tag other than NOTAG

            newList.forEachIndexed { index, entry ->
                newList[index].tags.forEach {
                    // A value that merely contains NOTAG counts as NOTAG. An entry with no tags is
                    // never picked here.
                    if (!it.value!!.contains("NOTAG"))
                        return listOf(entry)
                }
            }
            // Reached only when every match has just NOTAG tags or none, so all matches are kept.
            return newList
        }
    }

    /**
     * Descending by id.
     */
    override fun compareTo(other: Welcome): Int = compareIdsDescending(id, other.id)

    val formatActionBarUrl: String
        get() = actionBarUrl.formatUrl()

    val formatVideoUrl: String
        get() {
            val videoUrl = this.videoUrl.formatUrl()
            // An invalid URL yields an empty string, never the raw value.
            return if (videoUrl.isValidURL()) {
                this.videoUrl.formatUrl()
            } else {
                ""
            }
        }
}
