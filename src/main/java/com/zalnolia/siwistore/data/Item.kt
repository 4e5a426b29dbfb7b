/*
 * Models a store item that is filled from JSON, using the key names in the annotations, and can be
 * passed between Android components as a Parcelable. Both parcel paths handle the same twelve
 * fields in the same order. The computed properties return cleaned URLs through the shared
 * formatting helper.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("item_type")
    var type: String = "",
    var name: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("download_url")
    var downloadUrl: String = "",
    @SerializedName("message_prompt")
    var msgPrompt: String = "",
    @SerializedName("start_number")
    var startNumber: Int = 0,
    @SerializedName("end_number")
    var endNumber: Int = 0,
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("message")
    var offerMsg: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = ""
): Comparable<Item>, Parcelable {

    val formatImageUrl: String
    get() = imageUrl.formatUrl()

    val formatDownloadUrl: String
    get() = downloadUrl.formatUrl()

    val formatVideoUrl: String
    get() = if (type == "Offer" && videoUrl.formatUrl().isValidURL()) videoUrl.formatUrl()
    else ""

    val formatActionBarUrl: String
        get() = actionBarUrl.formatUrl()

    /**
     * The operands are reversed, so sorting orders items by descending id string. The comparison
     * is lexicographic: "9" sorts before "10".
     */
    override fun compareTo(other: Item): Int =
        other.id.compareTo(id)

    /**
     * Fields must be written in the same order, and with the same types, as createFromParcel reads
     * them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(downloadUrl)
        parcel.writeString(msgPrompt)
        parcel.writeInt(startNumber)
        parcel.writeInt(endNumber)
        parcel.writeString(videoUrl)
        parcel.writeString(offerMsg)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Item> {
        /**
         * Each !! throws if readString returns null.
         */
        override fun createFromParcel(parcel: Parcel): Item = Item(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = Creator()
    }
}
