package com.zalnolia.siwistore.data;

// UnlockTagUserPostResponse Keys For Parsing
public final class UnlockTagUserPostResponseKt {
    // Used to get fields from the POST Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_UNLOCK_TAG_NAME = "name";
    public static final String KEY_UNLOCK_TAG_EMAIL = "email";
    /**
     * tag_email and tag_id differ from email and tag, so keep all four strings distinct and exact.
     */
    public static final String KEY_UNLOCK_TAG_TAGEMAIL = "tag_email";
    public static final String KEY_UNLOCK_TAG_TAG = "tag";
    public static final String KEY_UNLOCK_TAG_TAGID = "tag_id";
}
