/*
 * Carries a vote's participant, member, comment and privacy flag as plain values. Every field is
 * nullable, so keys missing from the JSON stay null.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class ContestVoteData(
        @SerializedName("contest_participant") val participantId: String?,
        @SerializedName("member") var username: String?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("private") val isPrivate: Boolean?
)
