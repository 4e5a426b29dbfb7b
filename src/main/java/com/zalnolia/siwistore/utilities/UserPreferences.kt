package com.zalnolia.siwistore.utilities

import android.content.Context
import android.content.SharedPreferences
import com.zalnolia.siwistore.data.SubTable

/**
 * Access to the app's shared preferences.
 */
object UserPreferences {

    private lateinit var preferences: SharedPreferences
    private const val PREFS_NAME = "ExpertAppPREFS"


    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }


    fun loginStatus() = preferences.contains("authkey")

    fun logout() {
        preferences.edit().remove("authkey").apply()
        preferences.edit().remove("namefield_key").apply()
        preferences.edit().remove("username_key").apply()
        preferences.edit().remove("password_key").apply()
        preferences.edit().remove("profile_image_key").apply()
        preferences.edit().remove("member_tags_key").apply()
        preferences.edit().remove("app_courses").apply()
        preferences.edit().remove("item_offer_id_key").apply()
        preferences.edit().remove("account_callactiontext_key").apply()
        preferences.edit().remove("account_callactionurl_key").apply()
        preferences.edit().remove("member_descr_key").apply()
        preferences.edit().remove("member_callactiontext_key").apply()
        preferences.edit().remove("member_callactionurl_key").apply()
    }

    /**
     * Sets a string preference
     * @param key The desired key in the preferences file
     * @param value The desired value in the preferences file
     */
    fun setPreference(key: String, value: String) = with(preferences.edit()) {
        putString(key, value)
        apply()
    }

    fun getPreference(key: String): String = preferences.getString(key, "") ?: ""

    fun setPreference(key: String, value: Boolean) = with(preferences.edit()) {
        putBoolean(key, value)
        apply()
    }

    fun getBooleanPreference(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * Clears a value in the shared preferences.
     * @param key The key of the desired value to clear
     */
    fun removePreference(key: String) = with(preferences.edit()) {
        remove(key)
        apply()
    }

    fun saveAuthTokens(accessToken: String) {
        preferences.edit().putString("access_token", accessToken).apply()
    }

    fun fetchAccessToken(): String? {
        return preferences.getString(
            "access_token",
            "YOUR_ACCESS_TOKEN"
        )
    }

    fun getMemberTags(): Set<String> {
        return preferences.getStringSet("member_tags_key", setOf()) as Set<String>
    }

    // The property form of getMemberTags; its JVM getter is renamed so the two do not clash.
    @get:JvmName("memberTagsSet")
    val memberTags: Set<String>
        get() = getMemberTags()

    fun replaceMemberTag(tags: List<SubTable>) {
        val userTags = mutableSetOf<String>()
        tags.forEach {
            userTags.add(it.value!!)
        }
        preferences.edit().putStringSet("member_tags_key", userTags).apply()
    }

    fun addMemberTag(tags: List<SubTable>) {
        val memberTags = getMemberTags().toMutableSet()
        tags.forEach {
            memberTags.add(it.value!!)
        }

        preferences.edit().putStringSet("member_tags_key", memberTags).apply()

    }
}
