/*
 * Holds a decoded course reply: an int code and a list of Course objects read from the JSON member
 * data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CourseResponse {
    private int code;

    @SerializedName("data")
    public List<Course> courseList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<Course> getCourseList() {
        List<Course> list = this.courseList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("courseList");
        // Unreachable, because the call above always throws; it lets the method end without a
        // return.
        throw null;
    }

    public final void setCourseList(List<Course> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.courseList = list;
    }
}
