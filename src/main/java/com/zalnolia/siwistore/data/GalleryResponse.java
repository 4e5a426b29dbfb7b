/*
 * Holds a decoded gallery reply: an int code that stays 0 until set and a list of Gallery objects
 * read from the JSON member data.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GalleryResponse {
    private int code;

    @SerializedName("data")
    public List<Gallery> galleryList;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<Gallery> getGalleryList() {
        List<Gallery> list = this.galleryList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("galleryList");
        throw null;
    }

    public final void setGalleryList(List<Gallery> list) {
        // Throws before assigning when given null, so galleryList never becomes null through this
        // setter.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.galleryList = list;
    }
}
