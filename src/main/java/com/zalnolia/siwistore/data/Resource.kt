package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.zalnolia.siwistore.utilities.isValidURL
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Resource(
    var id: String = "",
    var title: String = "",
    var creator: String = "",
    var descr: String = "",
    var imageUrl: String = "",
    var audioUrl: String = "",
    var videoUrl:String = "",
    var actionBarText:String = "",
    var actionBarUrl: String = ""
): Comparable<Resource>, Parcelable{
    // Orders resources by id, descending
    override fun compareTo(other: Resource): Int {
        // Compares strings, not numbers: ids "9" and "10" order as "9" first, since '9' is greater
        // than '1'.
        return other.id.compareTo(id)
    }

    //format the url string
    val formatImageUrl: String
    get() = formatUrl(imageUrl)

    //keep the audioUrl only if it is a valid audio url
    val formatAudioUrl: String
    get() = if (isValidAudioURL(formatUrl(audioUrl))) formatUrl(audioUrl) else ""

    //keep the videoUrl only if it is a valid url
    val formatVideoUrl: String
    get() {
        // Validation runs on the formatted url, and a failing url becomes an empty string, never
        // the raw value.
        return if (isValidURL(formatUrl(videoUrl)))
            formatUrl(videoUrl)
        else
            ""
    }

    /**
     * Unlike the audio and video urls, this one is not validated.
     */
    val formatActionBarUrl: String
    get() = formatUrl(actionBarUrl)

}
