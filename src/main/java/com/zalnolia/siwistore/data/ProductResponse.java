/*
 * Holds products parsed by Gson from an API reply, with the JSON data array landing in productList
 * and a numeric code beside it.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Products that have been retrieved from the API
 */
public final class ProductResponse {
    @SerializedName("data")
    public List<Product> productList;
    private int code;

    /**
     * An empty data array gives an empty list here. Only a null field, such as one left by a
     * missing key, makes this throw.
     */
    public final List<Product> getProductList() {
        List<Product> list = this.productList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("productList");
        throw null;
    }

    public final void setProductList(List<Product> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.productList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
