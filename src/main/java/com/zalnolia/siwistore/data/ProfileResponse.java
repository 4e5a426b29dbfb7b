/*
 * Holds profiles from an API reply. The data array is bound to profileList by its SerializedName
 * annotation, and code stores an int.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data class to store Profiles that have been retrieved from the API
 */
public final class ProfileResponse {
    @SerializedName("data")
    public List<Profile> profileList;
    private int code;

    /**
     * Guards against an unset list: a null profileList raises
     * UninitializedPropertyAccessException, while setProfileList throws on a null argument.
     */
    public final List<Profile> getProfileList() {
        List<Profile> list = this.profileList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileList");
        throw null;
    }

    public final void setProfileList(List<Profile> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.profileList = list;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
