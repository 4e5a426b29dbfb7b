/*
 * Event summary sorted by id in descending order.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class VirtualEventInfo(
        @SerializedName("ID")
        var id: String = "",
        @SerializedName("name")
        var eventName: String = "",
        @SerializedName("active")
        var isActive: Boolean = false
) : Comparable<VirtualEventInfo> {

    override fun compareTo(other: VirtualEventInfo): Int {
        // String comparison with the arguments reversed, so "9" sorts before "10".
        return other.id.compareTo(this.id)
    }
}
