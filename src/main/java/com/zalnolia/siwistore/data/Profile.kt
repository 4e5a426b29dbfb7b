/*
 * Holds one person's profile as read by Gson, with JSON keys mapped through SerializedName and
 * every field defaulting to empty. Profiles sort by id in descending order, and computed
 * properties pass each stored URL through formatUrl.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName

data class Profile (
    @SerializedName("ID") var id: String = "",
    var name: String = "",
    var title: String = "",
    var business: String = "",
    var bio: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    var email: String = "",
    @SerializedName("website_url") var websiteUrl: String = "",
    @SerializedName("facebook_url") var facebookUrl: String = "",
    @SerializedName("twitter_url") var twitterUrl: String = "",
    @SerializedName("instagram_url") var instagramUrl: String = "",
    @SerializedName("youtube_url") var youtubeUrl: String = "",
    @SerializedName("action_bar_text") var actionBarText: String = "",
    @SerializedName("action_bar_url") var actionBarUrl: String = "",
    @SerializedName("summit_tags") var summitTags: List<SubTable> = listOf()
) :Comparable<Profile> {
    // Orders profiles by id, descending
    override fun compareTo(other: Profile): Int {
        // Ids compare as strings, not numbers: for ids "9" and "10", "10".compareTo("9") is
        // negative, so "9" sorts before "10".
        return other.id.compareTo(this.id)
    }

    /**
     * These getters have no backing field, so each read calls formatUrl on the current stored
     * value.
     */
    val formatWebsiteUrl: String get() = websiteUrl.formatUrl()
    val formatFacebookUrl: String get() = facebookUrl.formatUrl()
    val formatTwitterUrl: String get() = twitterUrl.formatUrl()
    val formatInstagramUrl: String get() = instagramUrl.formatUrl()
    val formatYoutubeUrl: String get() = youtubeUrl.formatUrl()
    val formatActionBarUrl: String get() = actionBarUrl.formatUrl()
    val formatImageUrl: String get() = imageUrl.formatUrl()
}
