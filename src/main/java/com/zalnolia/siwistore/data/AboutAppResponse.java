/*
 * Wraps a server reply for about-app entries: an int code and a list that Gson reads from the JSON
 * member named data. The getter throws UninitializedPropertyAccessException while the list is
 * null, and the setter refuses null.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AboutAppResponse {
    private int code;

    @SerializedName("data")
    public List<AboutApp> aboutList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<AboutApp> getAboutList() {
        List<AboutApp> list = this.aboutList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("aboutList");
        // Never reached, since the call above always throws.
        throw null;
    }

    public final void setAboutList(List<AboutApp> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.aboutList = list;
    }
}
