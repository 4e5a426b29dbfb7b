package com.zalnolia.siwistore.data;

import e.b.c.v.SerializedName;

import i.e0.d.Intrinsics;

import java.util.List;

/**
 * Data class to store Questions that have been retrieved from the API
 */
public final class QuestionResponse {
    /**
     * The JSON "data" array lands here. A missing key leaves it null and code at 0.
     */
    @SerializedName("data")
    public List<Question> questionList;
    private int code;

    public final List<Question> getQuestionList() {
        List<Question> list = this.questionList;
        if (list != null) {
            return list;
        }
        // Reached only when questionList is null. The getter then throws, so it never returns
        // null.
        Intrinsics.p("questionList");
        throw null;
    }

    public final void setQuestionList(List<Question> list) {
        Intrinsics.e(list, "<set-?>");
        this.questionList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
