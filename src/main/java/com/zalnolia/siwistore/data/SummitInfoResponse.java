/*
 * Carries summit info from an API reply: the JSON data array becomes infoList, and code keeps an
 * int value.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Summit Info that has been retrieved from the API
 */
public final class SummitInfoResponse {
    @SerializedName("data")
    public List<SummitInfo> infoList;
    private int code;

    /**
     * A null infoList raises UninitializedPropertyAccessException here. code has no such guard and
     * reads 0 when never set.
     */
    public final List<SummitInfo> getInfoList() {
        List<SummitInfo> list = this.infoList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("infoList");
        throw null;
    }

    public final void setInfoList(List<SummitInfo> list) {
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
