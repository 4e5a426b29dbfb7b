package com.zalnolia.siwistore.data

/**
 * Nullable record tying a name and email to a course code and title.
 */
data class CourseUserData(
    val name: String?,
    val email: String?,
    val course_code: String?,
    val title: String?,
    val code_email: String?
)
