/*
 * Describes one photo that sorts by order and can be passed through an Android Parcel.
 * writeToParcel and createFromParcel must keep the same field order: id, descr, url, order.
 */
package com.zalnolia.siwistore.data

import android.os.Parcel
import android.os.Parcelable

data class Photo(
    var id: String? = "",
    var descr: String = "",
    var url: String,
    var order: Int = 1
) : Parcelable, Comparable<Photo> {
    override fun compareTo(other: Photo): Int {
        return order.compareTo(other.order)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(descr)
        parcel.writeString(url)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            // descr and url are forced non-null with !!, which holds because writeToParcel always
            // writes these non-null properties.
            return Photo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

}
