package com.zalnolia.siwistore.data;

import e.b.c.v.SerializedName;

import i.e0.d.Intrinsics;

import java.util.List;

/**
 * Data class to store Member Content that has been retrieved from the API
 */
public final class MemberContentResponse {
    /**
     * Filled from the "data" array of the response. It is null until deserialized or set.
     */
    @SerializedName("data")
    public List<MemberContentScreen> infoList;
    private int code;

    public final List<MemberContentScreen> getInfoList() {
        List<MemberContentScreen> list = this.infoList;
        if (list != null) {
            return list;
        }
        // The throw below guarantees a null infoList is never handed back to the caller.
        Intrinsics.p("infoList");
        throw null;
    }

    public final void setInfoList(List<MemberContentScreen> list) {
        Intrinsics.e(list, "<set-?>");
        this.infoList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
