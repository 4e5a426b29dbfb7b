/*
 * Carries offers from an API reply: Gson maps the data array to offerList, and code is an int left
 * at 0 when unset.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store offers that have been retrieved from the API
 */
public final class OfferResponse {
    @SerializedName("data")
    public List<Offer> offerList;
    private int code;

    /**
     * Fails fast with UninitializedPropertyAccessException when offerList is null, instead of
     * returning null to the caller.
     */
    public final List<Offer> getOfferList() {
        List<Offer> list = this.offerList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerList");
        throw null;
    }

    public final void setOfferList(List<Offer> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.offerList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
