/*
 * Holds one schedule item of a virtual event, read from JSON through Gson, passed between Android
 * components as a Parcelable, and sorted by its order field.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable

import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VirtualEventSchedule(
    @SerializedName("ID")
    var id: String="",
    var info: String = "",
    var descr: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    var order: Int=1
) : Parcelable, Comparable<VirtualEventSchedule> {
    /**
     * Sorts ascending by order, so order 1 comes before 3; equal orders compare as 0.
     */
    override fun compareTo(other: VirtualEventSchedule): Int = order.compareTo(other.order)

    /**
     * Recomputed from imageUrl on each read; Parcelize writes only constructor properties, so this
     * value is never parcelled.
     */
    val formatImageUrl: String
        get() = imageUrl.formatUrl()
}
