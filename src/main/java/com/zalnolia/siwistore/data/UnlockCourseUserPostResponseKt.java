package com.zalnolia.siwistore.data;

// UnlockCourseUserPostResponse Keys For Parsing
public final class UnlockCourseUserPostResponseKt {
    // Used to get fields from the POST Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_UNLOCK_COURSE_NAME = "name";
    public static final String KEY_UNLOCK_COURSE_EMAIL = "email";
    public static final String KEY_UNLOCK_COURSE_TITLE = "title";
    /**
     * course_code and code_email are separate keys from title and email. Each value must stay
     * exactly as the API names it.
     */
    public static final String KEY_UNLOCK_COURSE_CODE = "course_code";
    public static final String KEY_UNLOCK_COURSE_CODE_EMAIL = "code_email";
}
