package com.zalnolia.siwistore.data;

// Profile Keys For Parsing
public final class ProfileKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_PROFILE_FACEBOOK = "facebook_url";
    /**
     * Each social link has its own key. A renamed API field silently yields no value here.
     */
    private static final String KEY_PROFILE_TWITTER = "twitter_url";
    private static final String KEY_PROFILE_INSTAGRAM = "instagram_url";
    private static final String KEY_PROFILE_YOUTUBE = "youtube_url";
    private static final String KEY_PROFILE_WEBSITE = "website_url";
}
