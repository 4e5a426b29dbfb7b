package com.zalnolia.siwistore.data;

/**
 * Stores Keys that are used to parse the JSON that is fetched from the API.
 * The Keys represent what the JSON fields are named.
 */
public final class MemberKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_MEMBER_NAME = "name";
    public static final String KEY_MEMBER_EMAIL = "email";
    public static final String KEY_MEMBER_PASSWORD = "password";
    public static final String KEY_MEMBER_OFFER_ID = "offer_id";
    public static final String KEY_MEMBER_APPCOURSES = "courses";
    /**
     * This holds the same string, "member", as KEY_MEMBER_COURSE_MEMBER. Changing one constant
     * does not change the other.
     */
    public static final String KEY_MEMBER_TAG_MEMBER = "member";
    public static final String KEY_MEMBER_TAG_TAG = "tag";
    /**
     * member_tags is a separate key from tag.
     */
    public static final String KEY_MEMBER_CONTENT_TAGS = "member_tags";

}
