/*
 * Holds a course record that Gson fills through the serialized names and that can be passed as a
 * Parcelable, plus getters that run its raw URL fields through formatUrl. moduleList turns the
 * semicolon-packed module values into sorted CourseModule objects. The companion object keeps
 * enrollments as a JSON map from course ID to a semicolon-separated value whose first field is the
 * start date, stored under the "app_courses" preference. addEnrolledCourse writes that map, while
 * isEnrolled, filterEnrolledList and getEnrollStartDate read it. parseEnrolledCourses builds a new
 * map JSON and a tag list but only returns them.
 */
package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

@Parcelize
data class Course (
    @SerializedName("ID") var id: String = "",
    var title: String = "",
    var creator: String = "",
    var cost: String = "",
    var descr: String = "",
    var note: String = "",
    var order: Int = 1,
    val tags: List<SubTable> = emptyList(),
    var active: Boolean = false,
    @SerializedName("creator_image_url")
    var creatorImageUrl: String = "",
    @SerializedName("instructions")
    var instructions: String = "",
    @SerializedName("instructions_video_url")
    var instructionsVideoUrl: String = "",
    @SerializedName("instructions_image_url")
    var instructionsImageUrl: String = "",
    @SerializedName("drip_system")
    var isDrip: Boolean = false,
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("action_bar_text")
    var actionBarText: String = "",
    @SerializedName("action_bar_url")
    var actionBarUrl: String = "",
    @SerializedName("modules")
    var modules: List<SubTable> = emptyList()
): Parcelable, Comparable<Course> {
    /**
     * Sorting uses order ascending, and courses with equal order compare as 0.
     */
    override fun compareTo(other: Course): Int {
        return this.order.compareTo(other.order)
    }

    val formatActionBarUrl: String
        get() = formatUrl(actionBarUrl)
    val formatCreatorImageUrl: String
        get() = formatUrl(creatorImageUrl)
    val formatImageUrl: String
        get() = formatUrl(imageUrl)
    val formatInstructionsImageUrl: String
        get() = formatUrl(instructionsImageUrl)
    /**
     * When the formatted URL fails isValidURL the getter yields an empty string; formatUrl runs
     * once for the check and again for the result.
     */
    val formatInstructionsVideoUrl: String
        get() = if (isValidURL(formatUrl(instructionsVideoUrl))) {
            formatUrl(instructionsVideoUrl)
        } else {
            ""
        }
    val formatVideoUrl: String
        get() = if (isValidURL(formatUrl(videoUrl))) {
            formatUrl(videoUrl)
        } else {
            ""
        }
    /**
     * Each module value must split on ';' into at least four fields, the fourth an integer. Fewer
     * fields throw IndexOutOfBoundsException, a non-integer fourth field throws
     * NumberFormatException, and a null value throws through !!.
     */
    val moduleList: List<CourseModule>
        get() {
            val courses = ArrayList<CourseModule>()
            var d: List<String>
            for (modules in modules) {
                d = modules.value!!.split(";")
                courses.add(CourseModule(d[0], d[1], formatUrl(d[2]), d[3].toInt()))
            }
            if (courses.isNotEmpty()) {
                if (courses.size > 1) {
                    // Orders 3 and 1 sort to [1, 3], and the loop below numbers them "1" and "2",
                    // so displayOrder is the 1-based position, not the raw order. A fresh list is
                    // built on every read.
                    courses.sortBy { it.order }
                }
                for ((idx, i) in courses.withIndex()) {
                    i.displayOrder = (idx + 1).toString()
                }
            }
            return courses
        }

    companion object {
        fun addEnrolledCourse(courseId: String) {
            var prefs = UserPreferences.getPreference("app_courses")
            val gson = Gson()
            var enrolledCourses = HashMap<String, String>()
            if (prefs.isNotEmpty()) {
                // The stored map is loaded first so entries for other courses survive the write;
                // an empty preference starts a new map.
                enrolledCourses = gson.fromJson(prefs,object : TypeToken<HashMap<String, String>>(){}.type)
            }
            // Two-digit day, English month abbreviation, four-digit year.
            val startDate = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))

            // Re-enrolling replaces the whole value with the bare date, dropping any fields saved
            // after it.
            enrolledCourses[courseId] = startDate
            prefs = gson.toJson(enrolledCourses)
            UserPreferences.setPreference("app_courses", prefs)
        }

        fun filterEnrolledList(courses: List<Course>): List<Course> {
            val userCourses = ArrayList<Course>()
            for (course in courses) {
                // Each call to isEnrolled reads and parses the preference again, once per course
                // in the list.
                if (isEnrolled(course.id)) {
                    userCourses.add(course)
                }
            }
            return userCourses
        }

        /**
         * Input order is kept; a course is returned only if it is active and
         * UtilMethods.hasMemberTag accepts its tags.
         */
        fun filterList(courses: List<Course>): List<Course> {
            val activeCourses = ArrayList<Course>()
            for (item in courses) {
                if (item.active) {
                    activeCourses.add(item)
                }
            }
            val memberCourses = ArrayList<Course>()
            for (item in activeCourses) {
                if (UtilMethods.hasMemberTag(item.tags)) {
                    memberCourses.add(item)
                }
            }
            return memberCourses
        }

        fun getEnrollStartDate(courseId: String): Triple<String, String, String> {
            val progressStr = UserPreferences.getPreference("app_courses")
            return if (progressStr.isNotEmpty()) {
                val type = object : TypeToken<HashMap<String?, String?>>() {}.type
                val courseProgress = Gson().fromJson<HashMap<String, String>>(progressStr, type)
                // A course ID missing from the map throws through !!. A value such as "a;b;c"
                // gives Triple("a","b","c"), and any other field count gives the first field with
                // two empty strings.
                val startDate = courseProgress[courseId]!!.split(";")
                if (startDate.size == 3) {
                    Triple(startDate[0], startDate[1], startDate[2])
                } else {
                    Triple(startDate[0], "", "")
                }
            } else {
                Triple("", "", "")
            }
        }

        fun isEnrolled(courseId: String): Boolean {
            val prefs = UserPreferences.getPreference("app_courses")
            if (prefs.isEmpty()) return false

            val type = object : TypeToken<HashMap<String?, String?>>() {}.type
            val courses = Gson().fromJson<HashMap<String, String>>(prefs, type)

            // Only presence of the key matters; the stored value is not inspected.
            return if (courses.containsKey(courseId)) {
                true
            } else {
                false
            }
        }

        /**
         * Each entry value is "courseId;startDate;tagId". The method returns the new map as JSON
         * together with the comma-joined tag IDs, and the caller must save them.
         */
        fun parseEnrolledCourses(memberCourses: List<SubTable>): Pair<String, String> {
            UtilMethods.printLogInfo("Course", "Parsing enrolled Courses...")
            if (memberCourses.isEmpty()) return Pair("", "")
            var prefs = UserPreferences.getPreference("app_courses")
            val gson = Gson()
            var enrolledCourses = HashMap<String, String>()
            if (prefs.isNotEmpty()) {
                enrolledCourses = gson.fromJson(prefs,object : TypeToken<HashMap<String, String>>(){}.type)
            }
            val enrolledHash = HashMap<String, String>()
            var userEnrolls = ""

            var parseList: List<String>
            for (item in memberCourses) {
                parseList = item.value!!.split(";")
                val courseId = parseList[0]
                var startDate = parseList[1]
                val tagId = parseList[2]
                UtilMethods.printLogInfo("Course","Course ID: ", courseId," Start Date: ", startDate)
                val enrolledData = enrolledCourses[courseId] ?: ""
                if (enrolledData.isEmpty().not()) {
                    // keep the saved fields that follow the start date
                    val progress = enrolledData.split(";")
                    // Saved progress with more than two fields carries fields 1 and 2 forward, so
                    // a saved "old;p1;p2" and an incoming "new" become "new;p1;p2", which
                    // getEnrollStartDate splits into three parts.
                    if (progress.size > 2) {
                        startDate += ";" + progress[1] + ";" + progress[2]
                    }
                }
                // A repeated course ID overwrites the earlier map entry, but its tag ID is still
                // appended again below.
                enrolledHash[courseId] = startDate
                // Tags join in input order, so tags t1 then t2 give "t1,t2".
                userEnrolls = if (userEnrolls.isNotEmpty()) {
                    "$userEnrolls,$tagId"
                } else {
                    tagId
                }
            }
            val enrollStr = gson.toJson(enrolledHash)
            // prefs only carries the tag string here; nothing is written back to UserPreferences.
            prefs = userEnrolls
            return Pair(enrollStr, prefs)
        }
    }
}
