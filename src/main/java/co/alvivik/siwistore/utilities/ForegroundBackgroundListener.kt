/*
 * Refreshes the cached member each time the app comes to the foreground, then runs the summit,
 * contest and virtual event checks. With no stored auth key it runs only those three checks.
 * Otherwise it re-fetches the member on the IO scope, using the stored email and password. On the
 * main dispatcher it then updates the cached keys, member tags, courses and push tags from the
 * first returned member.
 */
package co.alvivik.siwistore.utilities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.model.Course2
import co.alvivik.siwistore.data.Member
import app.api.ApiService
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

/**
 * The ForegroundBackgroundListener Class is implemented to listen
 * to the app lifecycle and change (to the foreground) or (to the background)
 * states.
 * On the foreground it refreshes the member data and checks Summit, Contest and virtual events.
 */
class ForegroundBackgroundListener : LifecycleObserver {

    /**
     * This one job parents every coroutine the listener launches, across all foreground events.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        val utils = UtilMethods2
        utils.log("ForegroundBackgroundListener", "Returning to foreground\u2026")

        var authKey = AppPreferences.getString("authkey")
        //If authKey is empty then we can get out of here as the user is not logged in
        if (authKey.isEmpty()) {
            utils.log("ForegroundBackgroundListener", "Not Logged In\u2026")
            utils.checkSummit()
            utils.checkContest()
            utils.checkVirtualEvents()
            return
        }

        val email = AppPreferences.getString("username_key")
        val password = AppPreferences.getString("password_key")

        // The request is started on an IO thread, and any failure comes out at await() below,
        // where it is logged rather than rethrown.
        scope.launch{
            val result = ApiService.getApi().fetchMember(mapOf("email" to email, "password" to password))
            withContext(Dispatchers.Main) {
                try {
                    // A Retrofit call's await() suspends until the response arrives and throws
                    // HttpException for a non-2xx status.
                    val details = result.await()
                    val members = details.members as MutableList<Member>
                    // Only the first returned member is used. An empty list is treated as no
                    // matching member, and the cached member data is cleared.
                    if (members.size > 0) {
                        //reload our freshly baked user token
                        val newAuthKey = members.get(0).authKey
                        // When the key has changed, the cached names, types and course data are
                        // dropped so they are rebuilt under the new key.
                        if (authKey != newAuthKey) {
                            utils.log("ForegroundBackgroundListener", "DB Upgrade... Updating token")
                            AppPreferences.putString("authkey", newAuthKey)
                            AppPreferences.removeKey("firstname_key")
                            AppPreferences.removeKey("lastname_key")
                            AppPreferences.removeKey("affiliate_id_key")
                            AppPreferences.removeKey("member_types_key")
                            AppPreferences.removeKey("course_lesson")
                            AppPreferences.removeKey("app_courses")
                            AppPreferences.removeKey("app_course_names_key")

                            OneSignal.G("FirstName")
                            OneSignal.G("LastName")
                            OneSignal.G("MemberTypes")
                        }
                        AppPreferences.putString("namefield_key", members.get(0).name      )
                        AppPreferences.putString("item_offer_id_key", members.get(0).itemOfferId)
                        AppPreferences.saveMemberTags(members.get(0).tags)
                        // In the pair, first is stored as app_courses and second is split on
                        // commas below to give course tag names.
                        val courses = Course2.splitCourses(members[0].courses)
                        AppPreferences.putString("app_courses", courses.first)
                        OneSignal.j1("Name", members.get(0).name )

                        val memberTags = AppPreferences.memberTags.toList()
                        val tags = JSONObject()
                        try {
                            // Member tags and course names share one counter that starts at 2 and
                            // stops at 10. For example, five member tags leave room for three
                            // course names.
                            var quoteCount = 2
                            for (s in memberTags) {
                                // Blank entries are skipped and do not use up the budget.
                                if (s.trim().isNotEmpty()) {
                                    if (quoteCount == 10) break
                                    // A repeated name overwrites the same JSON key but still
                                    // advances the counter.
                                    tags.put(s, "Yes")
                                    quoteCount ++
                                }
                            }
                            val courses = courses.second.split(",")
                            for (s in courses) {
                                if (s.trim().isNotEmpty()) {
                                    if (quoteCount == 10) break
                                    tags.put(s, "Yes")
                                    quoteCount ++
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        //At most eight tags in total
                        OneSignal.k1(tags)
                        utils.log("ForegroundBackgroundListener", "Success in Updating User Settings!!")
                    } else {
                        utils.log("ForegroundBackgroundListener", "Username/Password not setup. Clearing Member Data...")
                        AppPreferences.clearMemberData()
                    }
                } catch (ex: HttpException) {
                    utils.logException(ex)
                    utils.log("ForegroundBackgroundListener", "Server Error: ", ex.toString())
                } catch (ex: Throwable) {
                    utils.logException(ex)
                    utils.log("ForegroundBackgroundListener", "Server Error: ", ex.toString())
                }
                // These checks sit outside the try, so they run after a successful refresh, an
                // empty result or any caught failure.
                utils.checkSummit()
                utils.checkContest()
                utils.checkVirtualEvents()
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        val utils = UtilMethods2
        utils.log("ForegroundBackgroundListener", "Moving to background\u2026")
    }
}
