/*
 * Holds the about-screen content that Gson fills from JSON keys given by the SerializedName
 * annotations, with getters that pass each raw URL field through formatUrl. Instances sort by id,
 * highest first.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a JSON object with missing keys still yields an instance whose
 * absent fields are empty strings.
 */
data class AboutApp(
    @SerializedName("ID")
    var id: String = "",
    var title: String = "",
    var descr: String = "",
    @SerializedName("db_version")
    var dbVersion: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("app1_image_url")
    var app1ImageUrl: String = "",
    @SerializedName("app1_title")
    var app1Title: String = "",
    @SerializedName("app1_descr")
    var app1Descr: String = "",
    @SerializedName("app2_image_url")
    var app2ImageUrl: String = "",
    @SerializedName("app2_title")
    var app2Title: String = "",
    @SerializedName("app2_descr")
    var app2Descr: String = "",
    @SerializedName("app3_image_url")
    var app3ImageUrl: String = "",
    @SerializedName("app3_title")
    var app3Title: String = "",
    @SerializedName("app3_descr")
    var app3Descr: String = "",
) : Comparable<AboutApp> {
    /**
     * These getters compute their result on every read, so a later change to a var field shows up
     * in them at once.
     */
    val formatImageUrl get() = formatUrl(imageUrl)
    /**
     * An invalid video URL comes back as an empty string rather than as the formatted text, so
     * callers can check for emptiness.
     */
    val formatVideoUrl get() = if (formatUrl(videoUrl).isValidURL()) formatUrl(videoUrl) else ""
    val formatActionBarUrl get() = formatUrl(actionBarUrl)
    val formatApp1ImageUrl get() = formatUrl(app1ImageUrl)
    val formatApp2ImageUrl get() = formatUrl(app2ImageUrl)
    val formatApp3ImageUrl get() = formatUrl(app3ImageUrl)

    // Descending order by id
    override fun compareTo(other: AboutApp) = other.id.compareTo(this.id)

}
