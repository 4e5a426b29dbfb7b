/*
 * Holds a decoded course-category reply: an int code that defaults to 0 and a list of
 * CourseCategory objects taken from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CourseCategoryResponse {
    private int code;

    @SerializedName("data")
    public List<CourseCategory> categoryList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<CourseCategory> getCategoryList() {
        List<CourseCategory> list = this.categoryList;
        if (list != null) {
            return list;
        }
        // Throws UninitializedPropertyAccessException when categoryList is null; the throw below
        // only ends the method, since this call never returns.
        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
        throw null;
    }

    public final void setCategoryList(List<CourseCategory> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.categoryList = list;
    }
}
