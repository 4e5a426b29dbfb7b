/*
 * Nullable member, course, start date and course id strings with no defaults.
 */
package com.zalnolia.siwistore.data

data class CourseData(
    val member: String?,
    val course: String?,
    val start_date: String?,
    val course_id: String?
)
