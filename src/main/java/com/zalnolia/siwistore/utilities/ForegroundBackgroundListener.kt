/*
 * Observes the process lifecycle: going to the background only logs, while each return to the
 * foreground re-checks the stored login. Without an authkey it just runs the summit, contest and
 * virtual-event checks. Otherwise it fetches the member on an IO coroutine with the saved
 * credentials, then on the main thread refreshes preferences and OneSignal tags from the first
 * member returned, or logs out when none comes back. All state goes through UserPreferences, whose
 * lateinit store must be initialised before the first ON_START.
 */
package com.zalnolia.siwistore.utilities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zalnolia.siwistore.api.APIService
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.data.Member
import com.zalnolia.siwistore.utilities.UserPreferences.getMemberTags
import com.zalnolia.siwistore.utilities.UserPreferences.getPreference
import com.zalnolia.siwistore.utilities.UserPreferences.logout
import com.zalnolia.siwistore.utilities.UserPreferences.removePreference
import com.zalnolia.siwistore.utilities.UserPreferences.replaceMemberTag
import com.zalnolia.siwistore.utilities.UserPreferences.setPreference
import com.zalnolia.siwistore.utilities.UtilMethods.checkContest
import com.zalnolia.siwistore.utilities.UtilMethods.checkSummit
import com.zalnolia.siwistore.utilities.UtilMethods.checkVirtualEvents
import com.zalnolia.siwistore.utilities.UtilMethods.printLogInfo
import com.zalnolia.siwistore.utilities.UtilMethods.printStackTrace
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.await

class ForegroundBackgroundListener : LifecycleObserver {

    /**
     * Parent of every launched fetch; cancelling it cancels pending requests, and later launches
     * in this scope are cancelled at once.
     */
    val completableJob = Job()
    /**
     * Network work starts on IO; preference and OneSignal updates switch to Main further down.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + completableJob)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        printLogInfo("ForegroundBackgroundListener", "Moving to background…")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        printLogInfo("ForegroundBackgroundListener", "Returning to foreground…")
        val authkey = getPreference("authkey")
        // getPreference yields "" for a missing key, so empty means no stored login.
        if(authkey.isEmpty()) {
            printLogInfo("ForegroundBackgroundListener", "Not Logged In…")
            checkSummit()
            checkContest()
            checkVirtualEvents()
            return
        }
        val username = getPreference("username_key")
        val password = getPreference("password_key")

        coroutineScope.launch {
            // The request is only performed at await, inside the try, so network failures reach
            // the catch blocks below.
            val memberService = APIService.createCorService()
                .fetchMember(mapOf("email" to username, "password" to password))

            withContext(Dispatchers.Main) {
                try {
                    val memberSvcResponse =
                        memberService.await()
                    val members = memberSvcResponse.memberList as MutableList<Member>
                    // Only the first returned member is used.
                    if (members.size > 0) {
                        //Update Token if Necessary
                        val token = members[0].token
                        // A changed server token invalidates the cached profile, course and
                        // OneSignal name data kept under the old one, so those are cleared before
                        // being overwritten.
                        if (authkey != token) {
                            printLogInfo(
                                "ForegroundBackgroundListener",
                                "DB Upgrade... Updating token",
                            )
                            setPreference("authkey", token)
                            removePreference("firstname_key")
                            removePreference("lastname_key")
                            removePreference("affiliate_id_key")
                            removePreference("member_types_key")
                            removePreference("course_lesson")
                            removePreference("app_courses")
                            removePreference("app_course_names_key")
                            OneSignal.deleteTag("FirstName")
                            OneSignal.deleteTag("LastName")
                            OneSignal.deleteTag("MemberTypes")
                        }
                        setPreference("namefield_key", members[0].memberName)
                        setPreference("item_offer_id_key", members[0].offerId)
                        replaceMemberTag(members[0].memberTags)
                        // The pair's first part is stored as app_courses; its second part is split
                        // on commas below into course tag names.
                        val courses = Course.parseEnrolledCourses(members[0].memberCourses)
                        setPreference("app_courses", courses.first)

                        OneSignal.sendTag("Name", members[0].memberName)
                        getMemberTags().toList().also {
                            val customProperties = JSONObject()
                            // Starts at 2 and stops adding at 10, so at most eight properties are
                            // sent; with six member tags and five courses, all six tags and only
                            // the first two courses are added.
                            var count = 2
                            try {
                                it.forEach { tag ->
                                    if (tag.trim().isEmpty()) return@forEach
                                    // return@forEach skips only this element, so the loop runs on
                                    // without adding more.
                                    if (count == 10) return@forEach
                                    customProperties.put(tag, "Yes")
                                    count++
                                }
                                courses.second.split(",").forEach {
                                    if (it.trim().isEmpty()) return@forEach
                                    if (count == 10) return@forEach
                                    customProperties.put(it, "Yes")
                                    count++
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Sent even when empty or after a JSONException, with whatever was put
                            // before it.
                            OneSignal.sendTags(customProperties)
                        }
                        printLogInfo(
                            "ForegroundBackgroundListener",
                            "Success in Updating User Settings!!",
                        )
                    } else {
                        printLogInfo(
                            "ForegroundBackgroundListener",
                            "Username/Password not setup. Clearing Member Data...",
                        )
                        // Removing authkey means the next foreground return takes the
                        // not-logged-in path.
                        logout()
                    }
                } catch (http: HttpException) {
                    printStackTrace(http)
                    printLogInfo("ForegroundBackgroundListener", "Server Error: ", http.toString())
                } catch (throwable: Throwable) {
                    printStackTrace(throwable)
                    printLogInfo("ForegroundBackgroundListener", "Server Error: ", throwable.toString())
                }
                // Run on Main after every attempt, whether it succeeded, logged out or failed.
                checkSummit()
                checkContest()
                checkVirtualEvents()
            }
        }
    }
}
