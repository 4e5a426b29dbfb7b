/*
 * Carries members returned by the API, with the JSON data array mapped onto memberList by the
 * SerializedName annotation.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store member that has been retrieved from the API
 */
public final class MemberResponse {
    @SerializedName("data")
    public List<Member> memberList;
    private int code;

    public final List<Member> getMemberList() {
        List<Member> list = this.memberList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("memberList");
        throw null;
    }

    /**
     * Rejects null with an exception, so after any setter call getMemberList no longer throws. A
     * list Gson wrote straight to the field may still be null.
     */
    public final void setMemberList(List<Member> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.memberList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
