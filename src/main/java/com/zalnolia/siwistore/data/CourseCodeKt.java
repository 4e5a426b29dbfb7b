/*
 * Key names for a course code and, in dotted form, the ID and title of a course to unlock.
 */
package com.zalnolia.siwistore.data;

public final class CourseCodeKt {
    public static final String KEY_COURSE_CODE = "course_code";

    public static final String KEY_COURSE_UNLOCK_COURSE_ID = "course.ID";
    public static final String KEY_COURSE_UNLOCK_COURSE_TITLE = "course.title";
}
