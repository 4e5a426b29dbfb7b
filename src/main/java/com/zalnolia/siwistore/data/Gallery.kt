/*
 * Builds a gallery model read by Gson, sorts galleries by their order field and turns each photo
 * entry into a Photo object. The companion picks galleries from a list: active ones that pass the
 * member-tag check, or ones that pass the no-tag check in UtilMethods.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.google.gson.annotations.SerializedName

data class Gallery(
    @SerializedName("ID")
    var id: String = "",
    var name: String = "",
    var descr: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("photos")
    var photos: List<SubTable> = listOf(),
    val tags: List<SubTable> = listOf(),
    var order: Int = 1,
    var active: Boolean = false,
): Comparable<Gallery> {

    val formatActionBarUrl
        get() = formatUrl(actionBarUrl)

    /**
     * Sorts in ascending order, so a gallery with order 1 comes before one with order 2.
     */
    override fun compareTo(other: Gallery): Int = order.compareTo(other.order)

    val photoList: List<Photo>
        get() {
            val photoList = mutableListOf<Photo>()
            photos.forEach {
                // Each value holds three ';'-separated parts; the third is the order, defaulting to 1
                it.value!!.split(";").also { photo ->
                    if (photo[2].isNotEmpty()) {
                        photoList.add(Photo("",photo[0],formatUrl(photo[1]),photo[2].toInt()))
                    } else {
                        photoList.add(Photo("",photo[0],formatUrl(photo[1]),1))
                    }
                }
            }
            return photoList.toList()
        }

    companion object {
        /**
         * A gallery is kept only if it is active and also passes the member-tag check.
         */
        fun filterList(galleries: List<Gallery>) =
            galleries.filter { it.active }.filter {
            UtilMethods.hasMemberTag(it.tags)
        }

        fun memberList(galleries: List<Gallery>) =
            galleries.filter { UtilMethods.filterNoTagList(it.tags) }
    }
}
