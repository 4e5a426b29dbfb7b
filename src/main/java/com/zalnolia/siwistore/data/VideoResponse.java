/*
 * Carries videos from an API reply. The SerializedName annotation routes the JSON data array into
 * videoList, and code stores an int.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Videos that have been retrieved from the API
 */
public final class VideoResponse {
    @SerializedName("data")
    public List<Video> videoList;
    private int code;

    public final List<Video> getVideoList() {
        List<Video> list = this.videoList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("videoList");
        throw null;
    }

    /**
     * Throws on a null argument, so once set through here the list is non-null and getVideoList
     * returns it.
     */
    public final void setVideoList(List<Video> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.videoList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
