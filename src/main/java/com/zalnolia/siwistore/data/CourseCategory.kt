/*
 * Holds a course category that Gson fills from JSON through the SerializedName keys. It is passed
 * between Android components as a Parcelable and sorted by its order field. writeToParcel and
 * CREATOR must handle the fields in the same sequence. filterList keeps only the categories whose
 * tags pass UtilMethods.hasMemberTag.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName

data class CourseCategory(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("name")
    var category: String = "",
    @SerializedName("sub_line")
    var subcategory: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    val tags: List<SubTable> = listOf(),
    var order: Int = 1
) : Parcelable, Comparable<CourseCategory> {

    /**
     * Sorts ascending by order; for example orders 3, 1, 2 sort to 1, 2, 3. Equal orders return 0,
     * so a stable sort keeps their input order.
     */
    override fun compareTo(other: CourseCategory): Int {
        return if (this.order < other.order) -1
        else if (this.order == other.order) 0
        else 1
    }

    companion object {
        /**
         * Builds a new list and leaves the input unchanged, keeping the original order; an empty
         * input gives an empty list.
         */
        fun filterList(categories: List<CourseCategory>): List<CourseCategory> {
            val newList = arrayListOf<CourseCategory>()
            categories.forEach {
                if (UtilMethods.hasMemberTag(it.tags)) newList.add(it)
            }
            return newList
        }
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseCategory> {
            override fun createFromParcel(source: Parcel): CourseCategory {
                // Reads in the order writeToParcel writes: four strings, the tag count, that many
                // SubTable entries, then order. The !! throws if any string read comes back null.
                return CourseCategory(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    mutableListOf<SubTable>().apply { repeat(source.readInt()) { add(it, parcelableCreator<SubTable>().createFromParcel(source)) } },
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<CourseCategory?> = arrayOfNulls(size)

        }
    }

    /**
     * Recomputed from imageUrl through formatUrl on every access.
     */
    val formatImageUrl: String
        get() = formatUrl(imageUrl)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(category)
        parcel.writeString(subcategory)
        parcel.writeString(imageUrl)
        // The count goes before the tags so createFromParcel knows how many SubTable records to
        // read.
        parcel.writeInt(tags.size)
        tags.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(order)
    }

    override fun describeContents(): Int = 0
}
