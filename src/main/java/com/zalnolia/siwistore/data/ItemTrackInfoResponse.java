/*
 * Holds a decoded track-info reply: an int code and a list of ItemTrackInfo objects read from the
 * JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemTrackInfoResponse {
    private int code;

    @SerializedName("data")
    public List<ItemTrackInfo> infoList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<ItemTrackInfo> getInfoList() {
        List<ItemTrackInfo> list = this.infoList;
        if (list != null) {
            return list;
        }
        // Throws UninitializedPropertyAccessException naming infoList whenever the field is still
        // null.
        Intrinsics.throwUninitializedPropertyAccessException("infoList");
        throw null;
    }

    public final void setInfoList(List<ItemTrackInfo> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.infoList = list;
    }
}
