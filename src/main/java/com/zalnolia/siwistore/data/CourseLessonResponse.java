/*
 * Holds a decoded course-lesson reply: an int code, 0 until set, and a list of CourseLesson
 * objects filled from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CourseLessonResponse {
    private int code;

    @SerializedName("data")
    public List<CourseLesson> courseLessonList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<CourseLesson> getCourseLessonList() {
        // The field is read once into a local, so the null check and the return use the same
        // reference.
        List<CourseLesson> list = this.courseLessonList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("courseLessonList");
        throw null;
    }

    public final void setCourseLessonList(List<CourseLesson> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.courseLessonList = list;
    }
}
