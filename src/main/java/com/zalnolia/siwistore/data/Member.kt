/*
 * Holds a member's account data as mapped by Gson; the JSON "ID" key fills token, and the
 * member_tags and courses lists hold SubTable entries, empty by default.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("ID")
    var token: String       = "",
    @SerializedName("name")
    var memberName: String  = "",
    @SerializedName("email")
    var memberEmail: String = "",
    @SerializedName("password")
    var memberPassword: String = "",
    @SerializedName("member_tags")
    var memberTags: List<SubTable>   = emptyList(),
    @SerializedName("courses")
    var memberCourses: List<SubTable> = emptyList(),
    @SerializedName("offer_id")
    var offerId: String = "")
