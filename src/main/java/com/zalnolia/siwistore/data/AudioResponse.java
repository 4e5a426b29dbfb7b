/*
 * Holds a decoded reply: an int code plus a list of Audio objects read from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AudioResponse {
    private int code;

    @SerializedName("data")
    public List<Audio> audioList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself; a null field throws here instead of returning null, so
     * callers never get null from this getter.
     */
    public final List<Audio> getAudioList() {
        List<Audio> list = this.audioList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("audioList");
        throw null;
    }

    public final void setAudioList(List<Audio> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.audioList = list;
    }
}
