package com.zalnolia.siwistore.data;

// MemberCoursePostResponse Keys For Parsing
public final class MemberCoursePostResponseKt {
    // Used to get fields from the POST Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_MEMBER_COURSE_COURSE = "course";
    /**
     * Keep course and course_id distinct. One names the course entry, the other its identifier.
     */
    public static final String KEY_MEMBER_COURSE_MEMBER = "member";
    public static final String KEY_MEMBER_COURSE_COURSE_ID = "course_id";
    public static final String KEY_MEMBER_COURSE_START_DT = "start_date";
}
