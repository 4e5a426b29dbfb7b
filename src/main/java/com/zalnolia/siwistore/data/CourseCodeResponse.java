/*
 * Holds a decoded course-code reply: an int code and a list of CourseCode objects read from the
 * JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CourseCodeResponse {
    private int code;

    @SerializedName("data")
    public List<CourseCode> codeList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<CourseCode> getCodeList() {
        List<CourseCode> list = this.codeList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("codeList");
        throw null;
    }

    public final void setCodeList(List<CourseCode> list) {
        // A null argument throws here, so a list set through this method is never null.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.codeList = list;
    }
}
