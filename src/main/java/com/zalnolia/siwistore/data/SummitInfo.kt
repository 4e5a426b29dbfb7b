/*
 * Holds a summit's id, name and active flag from the server, and sorts by id.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class SummitInfo(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("name")
    var summitName: String = "",
    @SerializedName("active")
    var isActive: Boolean = false
) : Comparable<SummitInfo> {
    override fun compareTo(other: SummitInfo): Int {
        // Reversed comparison, so ids sort in descending string order, e.g. "9" comes before "10".
        return other.id.compareTo(id)
    }
}
