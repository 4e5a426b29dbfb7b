/*
 * Topic is a Gson-mapped model whose flat video and article fields are turned into SubTopic rows
 * when its expandable list group opens. getExpandingItems builds those rows in a fixed order: the
 * video row, the article row, the plain subtopic names and then the URL buttons. Image and
 * action-bar URLs go through formatUrl, while video and audio URLs are also checked and become
 * empty strings when invalid. Topics sort by order and then by name, and filterList keeps only
 * topics whose tags pass UtilMethods.hasMemberTag.
 */
package com.zalnolia.siwistore.data

import android.text.TextUtils
import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("name")
    var topic: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    val tags: List<SubTable> = emptyList(),
    var order: Int = 1,
    @SerializedName("directory")
    var isDirectory: Boolean = false,
    @SerializedName("sub_topics")
    var subTopics: List<String> = emptyList(),
    @SerializedName("custom_video_text")
    var customVideoTxt: String = "",
    /* Video details */
    @SerializedName("video.name")
    var videoName: String = "",
    @SerializedName("video.descr")
    var videoDescr: String = "",
    @SerializedName("video.video_url")
    var videoUrl: String = "",
    @SerializedName("video.image_url")
    var videoImageUrl: String = "",
    @SerializedName("video.action_bar_text")
    var videoActionBarText: String = "",
    @SerializedName("video.action_bar_url")
    var videoActionBarUrl: String = "",
    /* Article details */
    @SerializedName("custom_article_text")
    var customArticleTxt: String = "",
    @SerializedName("article.title")
    var articleTitle: String = "",
    @SerializedName("article.author")
    var articleAuthor: String = "",
    @SerializedName("article.content")
    var articleContent: String = "",
    @SerializedName("article.image_url")
    var articleImageUrl: String = "",
    @SerializedName("article.audio_url")
    var articleAudioUrl: String = "",
    @SerializedName("article.action_bar_text")
    var articleActionBarText: String = "",
    @SerializedName("article.action_bar_url")
    var articleActionBarUrl: String = "",
    /* Url  */
    @SerializedName("url_subtopics")
    var urls: List<SubTable> = emptyList()
) : ExpandableRecyclerViewAdapter.ExpandableGroup<SubTopic>(), Comparable<Topic> {
    // Order is compared first, by subtraction. For example, order 2 against 5 gives -3, so the
    // first topic sorts earlier. Equal orders fall back to a case-sensitive comparison of the
    // topic name.
    override fun compareTo(other: Topic): Int {
        val i = order - other.order
        return if (i != 0) i else topic.compareTo(other.topic)
    }


    // A new list is built from the current field values on every call, so changes to the fields
    // show up the next time the group expands.
    override fun getExpandingItems(): List<SubTopic> {

        val list: MutableList<SubTopic> = arrayListOf()

        /** Items related to videos  **/
        if (!TextUtils.isEmpty(customVideoTxt) || !TextUtils.isEmpty(videoName)) {
            // A video row appears when either the custom text or the video name is set. "Watch
            // Video" is used as the label only when the custom text is empty.
            val checkCustomVideoText = if (customVideoTxt.isEmpty()) {
                "Watch Video"
            } else customVideoTxt


            // With custom text but no video name, the row carries only the label and has no Video
            // attached.
            if (TextUtils.isEmpty(videoName)) {
                list.add(SubTopic(checkCustomVideoText, null, null))
            } else {
                // The Video id is left empty. Its video URL comes from getFormatVideoUrl, so an
                // invalid URL is passed on as an empty string.
                val video = Video(
                    "",
                    name = videoName,
                    imageUrl = formatUrl(videoImageUrl),
                    descr = videoDescr,
                    videoUrl = getFormatVideoUrl(),
                    actionBarText = videoActionBarText,
                    actionBarUrl = formatUrl(videoActionBarUrl)
                )

                list.add(SubTopic(checkCustomVideoText, video, null))

            }
        }

        /** Items related to articles  **/
        if (!TextUtils.isEmpty(customArticleTxt) || !TextUtils.isEmpty(articleTitle)) {
            // The article row follows the video rule, with "Read Article" as the fallback label.
            val checkCustomArticleTxt = if (customArticleTxt.isEmpty()) {
                "Read Article"
            } else customArticleTxt


            if (TextUtils.isEmpty(articleTitle)) {
                list.add(SubTopic(checkCustomArticleTxt, null, null))
            } else {
                // The audio URL is an empty string when the formatted URL fails isValidAudioURL.
                val article = Article(
                    "",
                    title = articleTitle,
                    author = articleAuthor,
                    imageUrl = formatUrl(articleImageUrl),
                    audioUrl = this.formatArticleAudioUrl,
                    actionBarText = articleActionBarText,
                    actionBarUrl = formatUrl(articleActionBarUrl),
                    content = articleContent
                )

                list.add(SubTopic(checkCustomArticleTxt, null, article))

            }
        }


        /** Rest of the subtopics related to this parent topic **/
        subTopics.forEach { subTopic: String ->

            if (subTopic.trim() == "Profile" && !isDirectory)
            //skip the profile entry unless this topic is a directory
                return@forEach

            // Names are trimmed before they are compared and added, so " NONE " is skipped too and
            // stored names never have outer spaces.
            if (subTopic.trim() == "NONE")
            //ignore
                return@forEach

            list.add(SubTopic(subTopic.trim(), null, null))
        }


        /** Items related to url subtopics **/
        var index = 1
        // Each value has the form "label;url" and must be non-null, since !! throws otherwise.
        // Only blank labels advance index, so two blank labels become "Click Here 1" and "Click
        // Here 2" even when labelled entries sit between them.
        urls.forEach { subTable: SubTable ->

            val urlString = subTable.value!!
            val urlsInfo = urlString.split(";")

            //urlsInfo[0] = button name
            //urlsInfo[1] = url to open

            var buttonText = urlsInfo[0]

            if (buttonText.trim().isEmpty()) {
                buttonText = ("Click Here $index")
                index++
            }

            // If there is no ";" the URL part is missing and formatUrl gets an empty string. Any
            // parts after the second are ignored.
            val url = formatUrl(urlsInfo.getOrElse(1) { "" })

            // Unlike the earlier rows, this row is built with true and the URL.
            list.add(
                SubTopic(
                    buttonText, null, null, true, url
                )
            )

        }

        return list
    }


    // The raw audio URL is formatted once for the check and again for the return value.
    private val formatArticleAudioUrl: String
        get() {
            return if (isValidAudioURL(formatUrl(articleAudioUrl))) {
                formatUrl(articleAudioUrl)
            } else ""
        }

    fun getFormatImageUrl() = formatUrl(imageUrl)
    // This returns the formatted URL only when it passes isValidURL, and an empty string
    // otherwise.
    fun getFormatVideoUrl(): String {
        return if (isValidURL(formatUrl(videoUrl))) {
            formatUrl(videoUrl)
        } else ""
    }

    companion object {
        /**
         * Matching topics keep their input order, and an empty input gives an empty list.
         */
        fun filterList(topics: List<Topic>): List<Topic> {
            val list: MutableList<Topic> = arrayListOf()
            topics.forEach { topic ->
                if (UtilMethods.hasMemberTag(topic.tags)) {
                    list.add(topic)
                }
            }
            return list
        }
    }
}
