/*
 * Holds a decoded contest-vote reply: an int code and a list of ContestVote objects read from the
 * JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContestVoteResponse {
    private int code;

    @SerializedName("data")
    public List<ContestVote> contestVoteList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<ContestVote> getContestVoteList() {
        List<ContestVote> list = this.contestVoteList;
        if (list != null) {
            return list;
        }
        // Reached only when contestVoteList is null; it throws instead of returning, so callers
        // must set or decode the list before reading it.
        Intrinsics.throwUninitializedPropertyAccessException("contestVoteList");
        throw null;
    }

    public final void setContestVoteList(List<ContestVote> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.contestVoteList = list;
    }
}
