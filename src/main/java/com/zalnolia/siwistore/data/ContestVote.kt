/*
 * Describes one vote as read from JSON, with the participant and the member as nested SubTable
 * objects. Each vote shows as an expandable group whose only child is the vote's comment. Votes
 * sort by id through compareIdsDescending.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter

import com.google.gson.annotations.SerializedName

data class ContestVote(
        @SerializedName("ID") var id: String = "",
        @SerializedName("contest_participant")var contestParticipantId: SubTable, //For participants
        @SerializedName("member.ID") var memberId: String = "",
        @SerializedName("member")var member: SubTable,
        @SerializedName("member.name") var memberName: String = "",
        @SerializedName("comment") var comment: String = "",
        @SerializedName("private") var isPrivate: Boolean = false
) : ExpandableRecyclerViewAdapter.ExpandableGroup<String>(), Comparable<ContestVote> {
    /**
     * The single expanded row is the comment text, shown even when it is empty.
     */
    override fun getExpandingItems(): List<String> {
        return listOf(comment)
    }

    // Descending order by id
    override fun compareTo(other: ContestVote): Int {
        return compareIdsDescending(id, other.id)
    }
}
