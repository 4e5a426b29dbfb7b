/*
 * Two private key names, name and sub_line, for course categories.
 */
package com.zalnolia.siwistore.data;

public final class CourseCategoryKt {
    private static final String KEY_COURSE_NAME = "name";
    private static final String KEY_COURSE_CATEGORY_SUB_LINE = "sub_line";
}
