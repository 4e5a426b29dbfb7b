package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.formatUrl
import com.google.gson.annotations.SerializedName

/**
 * All-default parameters give Gson a no-arg constructor, so missing keys stay empty.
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
        // Numeric ids compare as numbers; any other ids compare as text. Equal ids compare as 0
        // even when other fields differ.
        val thisNum = this.id.toLongOrNull()
        val otherNum = other.id.toLongOrNull()
        if (thisNum != null && otherNum != null) return otherNum.compareTo(thisNum)
        return other.id.compareTo(this.id)
    }

    val formatMemberActionBarUrl get() = memberActionBarUrl.formatUrl()
    val formatRegisterActionBarUrl get() = registerActionBarUrl.formatUrl()
}
