/*
 * Holds a decoded contest-info reply: an int code and a list of ContestInfo objects read from the
 * JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContestInfoResponse {
    private int code;

    @SerializedName("data")
    public List<ContestInfo> infoList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * The public field can be read as null directly, but this getter only returns a non-null list
     * or throws.
     */
    public final List<ContestInfo> getInfoList() {
        List<ContestInfo> list = this.infoList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("infoList");
        throw null;
    }

    public final void setInfoList(List<ContestInfo> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.infoList = list;
    }
}
