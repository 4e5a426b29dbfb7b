/*
 * Holds a decoded item-track reply: an int code, 0 until set, and a list of ItemTrack objects read
 * from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemTrackResponse {
    private int code;

    @SerializedName("data")
    public List<ItemTrack> trackList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<ItemTrack> getTrackList() {
        List<ItemTrack> list = this.trackList;
        if (list != null) {
            return list;
        }
        // This runs only while trackList is null and always throws, so the getter never returns
        // null.
        Intrinsics.throwUninitializedPropertyAccessException("trackList");
        throw null;
    }

    public final void setTrackList(List<ItemTrack> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.trackList = list;
    }
}
