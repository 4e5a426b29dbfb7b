/*
 * Holds a question record read from JSON through Gson field names, passes it between Android
 * components as a Parcelable, and sorts and filters lists of such records. The media and action
 * URLs are run through formatUrl each time they are read. Audio and video URLs become an empty
 * string when the formatted value fails validation. Sorting puts lower order values first and
 * breaks ties by release date. writeToParcel and Creator must keep the same field sequence: eleven
 * strings, the order int, then tags and summitTags.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Question(
    @SerializedName("ID") var id: String = "",
    var question: String = "",
    var author: String = "",
    var answer: String = "",
    @SerializedName("sent") var toEmail: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("audio_url") var audioUrl: String = "",
    @SerializedName("video_url") var videoUrl: String = "",
    @SerializedName("action_bar_text") var actionBarText: String = "",
    @SerializedName("action_bar_url") var actionBarUrl: String = "",
    @SerializedName("release_date") var releaseDate: String = "",
    var order: Int = 1,
    val tags: List<SubTable> = emptyList(),
    @SerializedName("summit_tags") var summitTags: List<SubTable> = emptyList()
) : Comparable<Question>, Parcelable {
    val formatImageUrl: String
        get() = formatUrl(imageUrl)
    val formatAudioUrl: String
        get() = if (isValidAudioURL(formatUrl(audioUrl))) formatUrl(audioUrl) else ""
    val formatVideoUrl: String
        get() = if (isValidURL(formatUrl(videoUrl))) formatUrl(videoUrl) else ""
    val formatActionBarUrl: String
        get() = formatUrl(actionBarUrl)
    /**
     * Recomputed on every access, so compareTo converts the date string of both questions on each
     * comparison.
     */
    val getReleaseDate
        get() = releaseDate.convertToServerDate()

    override fun compareTo(other: Question): Int {
        // Subtraction yields the sign, for example order 1 against 3 gives -2, so the question
        // with order 1 sorts first.
        return if (order != other.order) {
            order - other.order
        } else {
            // The arguments are swapped, so among equal orders the later converted release date
            // sorts first.
            other.getReleaseDate.compareTo(getReleaseDate)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(question)
        parcel.writeString(author)
        parcel.writeString(answer)
        parcel.writeString(toEmail)
        parcel.writeString(imageUrl)
        parcel.writeString(audioUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(actionBarText)
        parcel.writeString(actionBarUrl)
        parcel.writeString(releaseDate)
        parcel.writeInt(order)
        // The count goes before the items so that Creator can build a list of exactly that size
        // and read the matching number of SubTable entries.
        parcel.writeInt(tags.size)
        tags.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(summitTags.size)
        summitTags.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            // Lists are written as a count followed by the items, without null markers
            return Question(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                MutableList(parcel.readInt()) { parcelableCreator<SubTable>().createFromParcel(parcel) },
                MutableList(parcel.readInt()) { parcelableCreator<SubTable>().createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = Creator()

        /**
         * A question is kept only if its tags pass hasMemberTag and its converted release date
         * passes isContentReleased.
         */
        fun filterList(questions: List<Question>): List<Question> {
            return questions.filter {
                UtilMethods.hasMemberTag(it.tags)
            }.filter {
                UtilMethods.isContentReleased(it.getReleaseDate)
            }
        }

        /**
         * memberList checks tags, while summitList applies the same filterNoTagList check to
         * summitTags instead.
         */
        fun memberList(questions: List<Question>): List<Question> {
            return questions.filter {
                UtilMethods.filterNoTagList(it.tags)
            }
        }

        fun summitList(questions: List<Question>): List<Question> {
            return questions.filter {
                UtilMethods.filterNoTagList(it.summitTags)
            }
        }
    }
}
