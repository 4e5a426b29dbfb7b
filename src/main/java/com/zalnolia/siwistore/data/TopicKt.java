/*
 * Collects JSON key strings for parsing topic responses as private constants, plus one subtopic
 * name marked for exclusion. Because they are private, they can be referenced only inside this
 * class.
 */
package com.zalnolia.siwistore.data;

// Topic Keys For Parsing
public final class TopicKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_TOPIC_NAME = "name";
    /**
     * The subtopic data is named by two distinct keys, sub_topics and url_subtopics.
     */
    private static final String KEY_TOPIC_SUBTOPIC = "sub_topics";
    private static final String KEY_TOPIC_SUBTOPIC_URLS = "url_subtopics";
    /**
     * Keys for the custom label text of the video and article sections.
     */
    private static final String KEY_TOPIC_CUSTOM_VIDEO_TEXT = "custom_video_text";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_TEXT = "custom_article_text";
    /**
     * The next six keys share the video. prefix, and the seven article keys below share the
     * article. prefix. Each prefixed group includes its own action bar text and URL keys.
     */
    private static final String KEY_TOPIC_CUSTOM_VIDEO_NAME = "video.name";
    private static final String KEY_TOPIC_CUSTOM_VIDEO_DESCR = "video.descr";
    private static final String KEY_TOPIC_CUSTOM_VIDEO_IMAGE = "video.image_url";
    private static final String KEY_TOPIC_CUSTOM_VIDEO_VIDEO = "video.video_url";
    private static final String KEY_TOPIC_CUSTOM_VIDEO_ACTION_BAR_TEXT = "video.action_bar_text";
    private static final String KEY_TOPIC_CUSTOM_VIDEO_ACTION_BAR_URL = "video.action_bar_url";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_TITLE = "article.title";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_CONTENT = "article.content";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_IMAGE = "article.image_url";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_AUDIO = "article.audio_url";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_AUTHOR = "article.author";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_ACTION_BAR_TEXT = "article.action_bar_text";
    private static final String KEY_TOPIC_CUSTOM_ARTICLE_ACTION_BAR_URL = "article.action_bar_url";

    // Any subtopic that is excluded from the Subtopic Array when it is read
    // Profiles will not be included.
    // ********************************************
    private static final String EXCLUDED_SUBTOPIC = "Profile";
}
