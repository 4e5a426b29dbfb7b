/*
 * Holds a Gson-parsed API reply whose JSON data array becomes journalList, alongside an int code
 * that defaults to 0.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Journals that have been retrieved from the API
 */
public final class JournalResponse {
    @SerializedName("data")
    public List<Journal> journalList;
    private int code;

    /**
     * Throws UninitializedPropertyAccessException while the list is null, such as after parsing a
     * reply with no data key. Reading the public field directly skips this check.
     */
    public final List<Journal> getJournalList() {
        List<Journal> list = this.journalList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("journalList");
        throw null;
    }

    public final void setJournalList(List<Journal> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.journalList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
