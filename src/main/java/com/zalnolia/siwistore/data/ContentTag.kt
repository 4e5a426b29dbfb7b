/*
 * Holds one tag record that Gson fills from JSON keys, with type read under its own property name
 * since it has no SerializedName. The companion function builds a new list with placeholder tags
 * removed.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class ContentTag(
    @SerializedName("ID")
    var id: String = "",

    @SerializedName("tagging_id")
    var taggingCode: String = "",

    var type: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("tagging_name")
    var taggingName: String = "",

    @SerializedName("tag")
    var tagName: String = ""
    ) {

        companion object {

        // Drops the placeholder tags that mean "no tag"
        fun filterList(tags: List<ContentTag>): List<ContentTag> {
            val newList = mutableListOf<ContentTag>()
            tags.forEach {
                // The check is exact and case-sensitive, so any other tagName, including an empty
                // one, is kept; input order is preserved, and an empty input gives an empty list.
                if (it.tagName != "NOTAG" && it.tagName != "NOSUMMITTAG" && it.tagName != "NOEVENTTAG")
                    newList.add(it)
            }
            return newList
        }
    }
}
