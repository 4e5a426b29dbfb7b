/*
 * Holds summits parsed from an API reply, with the data array mapped onto summitList and a
 * separate int code.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Summit that have been retrieved from the API
 */
public final class SummitResponse {
    @SerializedName("data")
    public List<Summit> summitList;
    private int code;

    /**
     * Only a non-null summitList is returned; otherwise UninitializedPropertyAccessException is
     * thrown, so callers need not null-check the result.
     */
    public final List<Summit> getSummitList() {
        List<Summit> list = this.summitList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("summitList");
        throw null;
    }

    public final void setSummitList(List<Summit> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.summitList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
