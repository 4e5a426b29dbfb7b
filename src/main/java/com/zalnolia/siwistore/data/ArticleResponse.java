/*
 * Holds a decoded reply: an int code, 0 until set, and a list of Article objects taken from the
 * JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ArticleResponse {
    private int code;

    @SerializedName("data")
    public List<Article> articleList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<Article> getArticleList() {
        List<Article> list = this.articleList;
        if (list != null) {
            return list;
        }
        // Reached when the list was never set, for example when the JSON had no data member; it
        // throws, naming articleList.
        Intrinsics.throwUninitializedPropertyAccessException("articleList");
        throw null;
    }

    public final void setArticleList(List<Article> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.articleList = list;
    }
}
