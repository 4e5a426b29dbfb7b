/*
 * Wraps one message text; sorting uses String.compareTo, which is case-sensitive and
 * lexicographic.
 */
package com.zalnolia.siwistore.data

data class ItemTrackMessage(
    var message: String,
) : Comparable <ItemTrackMessage> {
    override fun compareTo(other: ItemTrackMessage): Int {
        return message.compareTo(other.message)
    }
}
