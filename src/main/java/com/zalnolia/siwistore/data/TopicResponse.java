/*
 * Holds topics from an API reply, with Gson mapping the data array into topicList next to an int
 * code.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Topics that have been retrieved from the API
 */
public final class TopicResponse {
    @SerializedName("data")
    public List<Topic> topicList;
    private int code;

    /**
     * A missing or null data value leaves topicList null, and this getter then throws
     * UninitializedPropertyAccessException naming topicList.
     */
    public final List<Topic> getTopicList() {
        List<Topic> list = this.topicList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("topicList");
        throw null;
    }

    public final void setTopicList(List<Topic> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.topicList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
