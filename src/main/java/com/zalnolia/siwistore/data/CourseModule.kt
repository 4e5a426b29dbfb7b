/*
 * Holds a course module that Gson fills from JSON, is passed as a Parcelable, and sorts by its
 * integer order. CREATOR builds a default instance and then overwrites its fields in the sequence
 * writeToParcel emits them: id, title, imageUrl, order, displayOrder. Adding or reordering a field
 * means changing both methods together, or reads shift onto the wrong values.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable
import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName

data class CourseModule(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    var order: Int = 1,
    var displayOrder: String = ""
) : Parcelable, Comparable<CourseModule>{

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseModule> {
            override fun createFromParcel(source: Parcel): CourseModule {
                // Starts from the default values, then replaces each one; !! throws if a string
                // read is null.
                val instance = CourseModule()
                with(instance) {
                    id = source.readString()!!
                    title = source.readString()!!
                    imageUrl = source.readString()!!
                    order = source.readInt()
                    displayOrder = source.readString()!!
                }
                return instance
            }

            override fun newArray(size: Int): Array<CourseModule?> = arrayOfNulls(size)
        }
    }

    /**
     * Compares only order and ignores the string displayOrder; for example 2 against 5 gives -1,
     * and equal orders give 0.
     */
    override fun compareTo(other: CourseModule): Int {
        return if (this.order < other.order) -1
        else if (this.order == other.order) 0
        else 1
    }

    val formatImageUrl: String
        get() = formatUrl(imageUrl)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeInt(order)
        parcel.writeString(displayOrder)
    }

    override fun describeContents(): Int = 0
}
