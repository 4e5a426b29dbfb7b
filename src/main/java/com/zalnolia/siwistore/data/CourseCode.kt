/*
 * Course code record filled by Gson; the dotted keys course.ID and course.title map to courseId
 * and courseTitle.
 */
package com.zalnolia.siwistore.data

import com.google.gson.annotations.SerializedName

data class CourseCode(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("course_code")
    var code: String = "",
    var email: String = "",
    @SerializedName("course.ID")
    var courseId: String = "",
    @SerializedName("course.title")
    var courseTitle: String = ""
)
