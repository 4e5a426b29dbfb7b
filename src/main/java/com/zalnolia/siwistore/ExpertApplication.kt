package com.zalnolia.siwistore

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import com.zalnolia.siwistore.utilities.ForegroundBackgroundListener
import com.zalnolia.siwistore.utilities.UserPreferences
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import org.json.JSONObject

/**
 * The application: sets up the preferences, the device store, fonts, push and analytics, and the
 * refresh that runs whenever the app comes to the foreground.
 */
class ExpertApplication : Application() {

    companion object {
        private lateinit var instance: ExpertApplication

        fun applicationContext(): Context = instance.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        UserPreferences.init(this)
        Realm.init(this)
        FirebaseApp.initializeApp(this)
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder().build())).build())
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.onesignal_app_id))
        OneSignal.setNotificationOpenedHandler { notificationOpened(it.notification.additionalData) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
    }

    /** Keeps the category of an opened notification; MainActivity opens its screen on resume. */
    fun notificationOpened(data: JSONObject?) {
        val category = data?.optString("category").orEmpty()
        if (category.isNotEmpty()) UserPreferences.setPreference("notification_prompt_key", category)
    }
}
