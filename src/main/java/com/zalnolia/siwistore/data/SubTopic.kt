/*
 * Holds a named subtopic with an optional video, article or URL, sorted by case-sensitive name.
 */
package com.zalnolia.siwistore.data

data class SubTopic(
    var name: String = "",
    var video: Video? = null,
    var article: Article? = null,
    var isUrl: Boolean = false,
    var url: String = ""
): Comparable<SubTopic>{
    override fun compareTo(other: SubTopic): Int {
        return name.compareTo(other.name)
    }


}
