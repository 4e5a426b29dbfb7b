/*
 * Holds a decoded event reply: an int code and a list of Event objects read from the JSON member
 * data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EventResponse {
    private int code;

    @SerializedName("data")
    public List<Event> eventList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<Event> getEventList() {
        List<Event> list = this.eventList;
        if (list != null) {
            return list;
        }
        // Throws when eventList is null, for example when the reply carried no data member.
        Intrinsics.throwUninitializedPropertyAccessException("eventList");
        throw null;
    }

    public final void setEventList(List<Event> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.eventList = list;
    }
}
