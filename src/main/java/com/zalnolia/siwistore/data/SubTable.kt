/*
 * Pairs an ID with a display value, which Gson reads from the "ID" and "display_value" keys.
 */
package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubTable(@SerializedName("ID") var id: String?,
                    @SerializedName("display_value") var value: String?
):Parcelable
