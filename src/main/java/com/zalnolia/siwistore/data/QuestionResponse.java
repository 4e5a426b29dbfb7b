/*
 * Wraps questions returned by the API, with Gson filling questionList from the data array and an
 * int code set beside it.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Questions that have been retrieved from the API
 */
public final class QuestionResponse {
    @SerializedName("data")
    public List<Question> questionList;
    private int code;

    /**
     * Returns the parsed list, or throws UninitializedPropertyAccessException if it is still null,
     * for instance when the reply lacked a data key.
     */
    public final List<Question> getQuestionList() {
        List<Question> list = this.questionList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("questionList");
        throw null;
    }

    public final void setQuestionList(List<Question> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.questionList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
