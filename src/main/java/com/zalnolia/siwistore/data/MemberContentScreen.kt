/*
 * Gson fills these string fields from the JSON keys named in each annotation. Instances sort by id
 * in descending order, and the two action bar URLs are read through formatUrl.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a key missing from the JSON keeps that default.
 */
data class MemberContentScreen(
    @SerializedName("ID")
    var id:String = "",
    @SerializedName("mem_descr")
    var memberDescr:String = "",
    @SerializedName("reg_descr")
    var registerDescr:String = "",
    @SerializedName("mem_action_bar_text")
    var memberActionBarText:String = "",
    @SerializedName("mem_action_bar_url")
    var memberActionBarUrl:String = "",
    @SerializedName("reg_action_bar_text")
    var registerActionBarText:String = "",
    @SerializedName("reg_action_bar_url")
    var registerActionBarUrl:String = "",
) : Comparable<MemberContentScreen> {
    // Orders by id, descending
    override fun compareTo(other: MemberContentScreen): Int {
        // Equal ids compare as 0 even when other fields differ.
        return compareIdsDescending(id, other.id)
    }

    /**
     * These are computed on each read, so later changes to the raw URL fields show up here.
     */
    val formatMemberActionBarUrl get() = memberActionBarUrl.formatUrl()
    val formatRegisterActionBarUrl get() = registerActionBarUrl.formatUrl()
}
