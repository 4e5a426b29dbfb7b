/*
 * Declares a single private string, TAG, set to Course.
 */
package com.zalnolia.siwistore.data;

public final class CourseKt {

    private static final String TAG = "Course";

}
