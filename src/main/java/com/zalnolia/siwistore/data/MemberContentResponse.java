/*
 * Wraps an API reply for member content: Gson fills infoList from the JSON data array, and code is
 * a plain int.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Member Content that has been retrieved from the API
 */
public final class MemberContentResponse {
    @SerializedName("data")
    public List<MemberContentScreen> infoList;
    private int code;

    /**
     * Returns the list only once it is set. If it is still null, as when data was missing, it
     * throws UninitializedPropertyAccessException naming infoList.
     */
    public final List<MemberContentScreen> getInfoList() {
        List<MemberContentScreen> list = this.infoList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("infoList");
        throw null;
    }

    public final void setInfoList(List<MemberContentScreen> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.infoList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
