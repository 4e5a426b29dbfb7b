/*
 * Models a video entry read from JSON, with Gson mapping the annotated keys to fields. Entries
 * sort by order, and then by newest release date. They pass between Android components by writing
 * fields to a Parcel in a fixed sequence, which Creator reads back in that same sequence. The
 * companion helpers build new filtered lists from the tag lists. The date getter parses
 * releaseDate again on every access.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import org.threeten.bp.LocalDate

data class Video(
        @SerializedName("ID")var id: String = "",
        var name: String = "",
        var descr: String = "",
        @SerializedName("video_url") var videoUrl: String = "",
        @SerializedName("image_url") var imageUrl: String = "",
        @SerializedName("action_bar_text") var actionBarText: String = "",
        @SerializedName("action_bar_url") var actionBarUrl: String = "",
        @SerializedName("release_date") var releaseDate: String = "",
        var order: Int = 1,
        val tags: List<SubTable> = listOf(),
        @SerializedName("summit_tags") var summitTags: List<SubTable> = listOf()
) : Comparable<Video>, Parcelable {

    /**
     * A lower order sorts first; for example, order 1 against 3 gives -2. When the orders are
     * equal, the operands are swapped so the later release date sorts first.
     */
    override fun compareTo(other: Video): Int {
        return if (order == other.order) other.getReleaseDate.compareTo(getReleaseDate)
        else order - other.order
    }

    val formatActionBarUrl: String
        get() = formatUrl(actionBarUrl)

    val getReleaseDate: LocalDate
        get() = convertToServerDate(releaseDate)

    val formatImageUrl: String
        get() = formatUrl(imageUrl)

    val formatVideoUrl: String
        get() = if (formatUrl(videoUrl).isValidURL()) formatUrl(videoUrl) else ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(descr)
        parcel.writeString(videoUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
        parcel.writeString(releaseDate)
        parcel.writeInt(order)
        // Each list is written as its size followed by its elements, so the reader knows how many
        // SubTable records to read back.
        parcel.writeInt(tags.size)
        tags.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(summitTags.size)
        summitTags.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Video> {

        override fun createFromParcel(parcel: Parcel): Video {
            // Reads happen in exactly the write order. The !! assumes each string was written
            // non-null, which the non-null properties ensure.
            return Video(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    mutableListOf<SubTable>().apply { for(x in 0 until parcel.readInt()){ add(parcelableCreator<SubTable>().createFromParcel(parcel)) } },
                    mutableListOf<SubTable>().apply { for(x in 0 until parcel.readInt()){ add(parcelableCreator<SubTable>().createFromParcel(parcel)) } })
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()

        fun filterList(videos: List<Video>): MutableList<Video> {
            // Keeps videos whose tags pass hasMemberTag and whose parsed release date passes
            // isContentReleased. Each step collects into a new mutable list.
            return videos
                    .filterTo(mutableListOf()) { UtilMethods.hasMemberTag(it.tags) }
                        .filterTo(mutableListOf()) { UtilMethods.isContentReleased(it.getReleaseDate) }
        }

        fun memberList(videos: List<Video>): MutableList<Video> {
            // Keeps videos whose tags pass filterNoTagList.
            return videos
                    .filterTo(mutableListOf()) { UtilMethods.filterNoTagList(it.tags) }
        }

        fun summitList(videos: List<Video>): MutableList<Video> {
            // Like memberList, but tests summitTags instead of tags.
            return videos
                    .filterTo(mutableListOf()) { UtilMethods.filterNoTagList(it.summitTags) }
        }
    }
}
