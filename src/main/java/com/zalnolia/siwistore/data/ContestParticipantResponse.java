/*
 * Holds a decoded contest-participant reply: an int code, 0 until set, and a list of
 * ContestParticipant objects that Gson fills from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContestParticipantResponse {
    private int code;

    @SerializedName("data")
    public List<ContestParticipant> participantList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<ContestParticipant> getParticipantList() {
        List<ContestParticipant> list = this.participantList;
        if (list != null) {
            return list;
        }
        // Runs only when participantList is still null; the call throws
        // UninitializedPropertyAccessException, so the getter never returns null.
        Intrinsics.throwUninitializedPropertyAccessException("participantList");
        throw null;
    }

    public final void setParticipantList(List<ContestParticipant> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.participantList = list;
    }
}
