/*
 * Holds a decoded item reply: an int code and a list of Item objects read from the JSON member
 * data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemResponse {
    private int code;

    @SerializedName("data")
    public List<Item> itemList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<Item> getItemList() {
        List<Item> list = this.itemList;
        if (list != null) {
            return list;
        }
        // Reached only when itemList is null; it throws, so the getter never hands back null.
        Intrinsics.throwUninitializedPropertyAccessException("itemList");
        throw null;
    }

    public final void setItemList(List<Item> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.itemList = list;
    }
}
