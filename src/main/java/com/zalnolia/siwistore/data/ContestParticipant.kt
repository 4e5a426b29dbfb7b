/*
 * Holds one contest participant as read from JSON through Gson's SerializedName keys. The
 * unannotated `active` flag maps from the key "active" by Gson's default field naming. Each
 * participant shows as an expandable group in a recycler list and sorts by name. It also travels
 * between Android components as a Parcelable, so writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order. The companion keeps only active participants.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable

import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL

import com.google.gson.annotations.SerializedName

data class ContestParticipant(
        @SerializedName("ID") var id: String = "",
        @SerializedName("participant_id") var participantId: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("email") var email: String = "",
        @SerializedName("image_url") var imageUrl: String = "",
        @SerializedName("video_url") var videoUrl: String = "",
        @SerializedName("bio_text") var bio: String = "",
        @SerializedName("document_url") var documentUrl: String = "",
        @SerializedName("message") var afterMsg: String = "",
        var active: Boolean = false,
        @SerializedName("action_bar_text") var actionBarText: String = "",
        @SerializedName("action_bar_url") var actionBarUrl: String = ""
) : ExpandableRecyclerViewAdapter.ExpandableGroup<String>(), Comparable<ContestParticipant>, Parcelable {
    /**
     * Every participant expands into exactly one child row, and that row is always this fixed
     * label.
     */
    override fun getExpandingItems(): List<String> {
        return listOf("Tap Here")
    }

    /**
     * Sorting uses only the name, with case-sensitive String.compareTo. So "Zoe" sorts before
     * "adam", and two participants with the same name compare equal even if their ids differ.
     */
    override fun compareTo(other: ContestParticipant): Int {
        return this.name.compareTo(other.name)
    }
    val formatImageUrl
        get() = formatUrl(imageUrl)

    val formatDocumentUrl
        get() = formatUrl(documentUrl)

    /**
     * Returns the formatted video URL only when it passes isValidURL, and an empty string
     * otherwise. Callers can check for emptiness instead of validating the URL again.
     */
    val formatVideoUrl
        get() =  if (formatUrl(videoUrl).isValidURL()) {
            formatUrl(videoUrl)
        } else ""

    val formatActionBarUrl
        get() = formatUrl(actionBarUrl)

    /**
     * The write order defines the parcel layout, and createFromParcel reads it back positionally.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(participantId)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(bio)
        parcel.writeString(documentUrl)
        parcel.writeString(afterMsg)
        // The Boolean is stored as 1 or 0, and createFromParcel turns any nonzero int back into
        // true.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContestParticipant> {
        override fun createFromParcel(parcel: Parcel): ContestParticipant {
            // Reads the arguments in exactly the order writeToParcel wrote them, matching the
            // constructor's parameter order. The `!!` operator throws if a string slot holds null.
            return ContestParticipant(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        /**
         * Gives an array of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<ContestParticipant?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContestParticipant> = Creator()

        /**
         * Builds a new list with only the participants whose `active` flag is true, keeping the
         * input order. The input list is left unchanged, and empty input gives an empty list.
         */
        fun filterList(participants: List<ContestParticipant>): MutableList<ContestParticipant> {
            val activeList: MutableList<ContestParticipant> = mutableListOf()
            participants.forEach {
                if (it.active) {
                    activeList.add(it)
                }
            }
            return activeList
        }
    }
}
