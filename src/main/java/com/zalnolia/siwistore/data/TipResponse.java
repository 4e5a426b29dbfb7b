/*
 * Wraps tips from an API reply. Gson binds the JSON data array to tipList, and the int code sits
 * alongside it.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Tips that have been retrieved from the API
 */
public final class TipResponse {
    @SerializedName("data")
    public List<Tip> tipList;
    private int code;

    /**
     * Throws UninitializedPropertyAccessException while tipList is null, rather than handing back
     * null.
     */
    public final List<Tip> getTipList() {
        List<Tip> list = this.tipList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tipList");
        throw null;
    }

    public final void setTipList(List<Tip> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.tipList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
