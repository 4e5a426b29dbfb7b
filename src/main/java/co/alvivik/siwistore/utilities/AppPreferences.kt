/*
 * Keeps a single private SharedPreferences file behind a singleton, so the rest of the app reads
 * and writes member and login settings by string key. Call init with a Context first, because
 * every other member uses the lateinit field and throws until it is set. Each write uses its own
 * editor and apply(), so the change is queued rather than committed before the call returns.
 */
package co.alvivik.siwistore.utilities

import android.content.Context
import android.content.SharedPreferences
import app.model.CourseModule2

object AppPreferences {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("ExpertAppPREFS", Context.MODE_PRIVATE)
    }

    fun getAccessToken(): String? {
        // When no token has been stored, the literal placeholder default is returned instead of
        // null.
        return preferences.getString ("access_token", "YOUR_ACCESS_TOKEN")
    }

    fun setAccessToken (accessToken: String) {
        preferences.edit().putString("access_token", accessToken).apply()
    }

    fun getString(key: String): String {
        // A missing key reads back as empty, which the lifecycle listener uses to tell that no
        // member is logged in.
        return preferences.getString(key, "") ?: ""
    }

    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun clearMemberData () {
        // Removes the member's login, profile, tag and course keys, but access_token is left in
        // place.
        preferences.edit().remove("authkey").apply()
        preferences.edit().remove("namefield_key").apply ()
        preferences.edit().remove("username_key").apply ()
        preferences.edit().remove("password_key").apply ()
        preferences.edit().remove("profile_image_key").apply ()
        preferences.edit().remove("member_tags_key").apply ()
        preferences.edit().remove("app_courses").apply ()
        preferences.edit().remove("item_offer_id_key").apply ()
        preferences.edit().remove("account_callactiontext_key").apply ()
        preferences.edit().remove("account_callactionurl_key").apply ()
        preferences.edit().remove("member_descr_key").apply ()
        preferences.edit().remove("member_callactiontext_key").apply ()
        preferences.edit().remove("member_callactionurl_key").apply ()
    }

    fun removeKey (key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Reads back as an empty set when no tags have been saved.
     */
    val memberTags: Set<String>
        get() = preferences.getStringSet("member_tags_key", setOf<String>()) as Set<String>

    fun saveMemberTags (tags: List<CourseModule2>) {
// member_tags_key (tags)
        val tagsList: MutableSet<String> = mutableSetOf ()
        // Duplicate names collapse in the set, so fewer entries than tags.size can be stored, and
        // their order is not kept.
        for (tag in tags) {
            tagsList.add(tag.name!!)
        }
        preferences.edit().putStringSet("member_tags_key", tagsList).apply()
    }

    fun putString (key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun putBoolean (key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
