/*
 * Holds a decoded reply whose data member becomes a list of ContentTag objects, alongside an int
 * code that stays 0 until set.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContentTagResponse {
    private int code;

    @SerializedName("data")
    public List<ContentTag> contentTagList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<ContentTag> getContentTagList() {
        List<ContentTag> list = this.contentTagList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentTagList");
        throw null;
    }

    public final void setContentTagList(List<ContentTag> list) {
        // Throws on a null argument before assigning, so this setter never stores null; the string
        // <set-?> is the parameter name that the error message reports.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.contentTagList = list;
    }
}
