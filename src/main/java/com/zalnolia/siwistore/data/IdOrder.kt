package com.zalnolia.siwistore.data

/**
 * Descending order by id, for the records sorted that way: numeric ids compare as numbers, so "10"
 * comes before "9"; any other ids compare as text.
 */
internal fun compareIdsDescending(id: String, otherId: String): Int {
    val number = id.toLongOrNull()
    val otherNumber = otherId.toLongOrNull()
    if (number != null && otherNumber != null) return otherNumber.compareTo(number)
    return otherId.compareTo(id)
}
