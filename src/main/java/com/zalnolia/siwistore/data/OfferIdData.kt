/*
 * Carries a nullable offer_id read from JSON under that key.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class OfferIdData(
    @SerializedName("offer_id")
    val offer_Id: String?,
)
