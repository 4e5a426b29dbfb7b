/*
 * Robolectric tests for registration, log-in, the member area, the account screen, both about
 * screens and the drawer's log-in state. Each test builds the real activities from intents
 * captured from the screen before, submits forms through toolbar menu items, confirms dialogs
 * through ok, and then checks UserPreferences and the records StandIn.server returns. logIn and
 * register go through RegisterActivity's own fields and buttons, so the member state they leave
 * comes from the same code being tested. startMain returns its controller so that a test can pause
 * and resume MainActivity to make it re-read the log-in state.
 */
package com.zalnolia.siwistore.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.ui.activities.AboutActivity
import com.zalnolia.siwistore.ui.activities.AccountActivity
import com.zalnolia.siwistore.ui.activities.ArticlesActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CoursesActivity
import com.zalnolia.siwistore.ui.activities.GalleriesActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackMyListActivity
import com.zalnolia.siwistore.ui.activities.JournalsActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.MemberContentActivity
import com.zalnolia.siwistore.ui.activities.ProfileActivity
import com.zalnolia.siwistore.ui.activities.QuestionsActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.ui.activities.TipsActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Register, log in, member area, account, about us, about the app, the drawer's log-in state. */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {

    @Test
    fun registerChecksTheFieldsAddsTheFreeMemberAndOpensTheMemberArea() {
        // The main activity is needed only as the source of drawer intents.
        val main = startMain().get()
        val reg = open<RegisterActivity>(drawer(main, R.id.nav_register))
        StandIn.until { reg.findViewById<TextView>(R.id.descr).text.toString().ifEmpty { null } }
        // An empty submit must flag the name and the password together.
        menu(reg, R.id.menu_item_submit)
        assertEquals(reg.getString(R.string.registration_name_validation_error), reg.field(R.id.nameET).error)
        assertEquals(reg.getString(R.string.registration_password_validation_error), reg.field(R.id.passwordET).error)

        // nanoTime keeps the email distinct from any member the server already holds, so the
        // single lookup below finds only this registration.
        val email = "reg${System.nanoTime()}@example.com"
        reg.field(R.id.nameET).setText("Reg Member")
        reg.field(R.id.emailET).setText("reg-at-example.com")
        // A space and a plus in the password must be stored exactly as typed.
        reg.field(R.id.passwordET).setText("pw 1+")
        menu(reg, R.id.menu_item_submit)
        assertEquals(reg.getString(R.string.registration_email_validation_error), reg.field(R.id.emailET).error)

        reg.field(R.id.emailET).setText(email)
        menu(reg, R.id.menu_item_submit)
        ok(reg.getString(R.string.registration_successful_msg))

        val member = StandIn.server.records("Members_Report").single { it["email"].asString == email }
        assertEquals("pw 1+", member["password"].asString)
        // member_tags is an array of objects with a display_value field, and a new member must
        // carry exactly one: Free.
        assertEquals("Free", member["member_tags"].asJsonArray.single().asJsonObject["display_value"].asString)
        // The stored auth key must be the ID of the new server record.
        assertEquals(member["ID"].asString, UserPreferences.getPreference("authkey"))
        assertEquals(setOf("Free"), UserPreferences.getMemberTags())
        assertEquals(MemberContentActivity::class.java.name, shadowOf(reg).nextStartedActivity.component!!.className)
        assertTrue(reg.isFinishing)
    }

    @Test
    fun logInRefusesAWrongPairAndStoresTheMember() {
        // Collects every message sent to the root java.util.logging logger, which is checked
        // beside ShadowLog at the end.
        val logged = mutableListOf<String>()
        val handler = object : java.util.logging.Handler() {
            override fun publish(record: java.util.logging.LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        java.util.logging.Logger.getLogger("").addHandler(handler)
        val main = startMain().get()
        val login = open<RegisterActivity>(drawer(main, R.id.nav_register))
        // The first tap on log-in comes before any field is filled, and the looper is idled before
        // the credentials are typed.
        login.findViewById<View>(R.id.login).performClick()
        shadowOf(login.mainLooper).idle()

        login.field(R.id.emailET).setText("plus+1@example.com")
        login.field(R.id.passwordET).setText("pa+ss")
        login.findViewById<View>(R.id.login).performClick()
        // The wrong password must be refused and leave the device signed out.
        ok(login.getString(R.string.login_unsuccessful_msg))
        assertFalse(UserPreferences.loginStatus())

        login.field(R.id.passwordET).setText("pa+ss word")
        login.findViewById<View>(R.id.login).performClick()
        ok(login.getString(R.string.login_successful_msg))
        assertEquals("5002", UserPreferences.getPreference("authkey"))
        assertEquals("Plus Member", UserPreferences.getPreference("namefield_key"))
        assertTrue("Premium" in UserPreferences.getMemberTags())
        assertEquals(MemberContentActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The password stays out of the device log, in the request's query and the member record alike.
        java.util.logging.Logger.getLogger("").removeHandler(handler)
        // Neither the raw password nor its URL-encoded form, with plus as %2B and space as %20,
        // may appear in either log.
        assertTrue((logged + ShadowLog.getLogs().map { it.msg }).none { "pa%2Bss%20word" in it || "pa+ss word" in it })
    }

    @Test
    fun theMemberAreaShowsTheScreenAndOpensTheMembersLists() {
        // Signs in through the log-in screen before MainActivity is built, so the drawer offers
        // the member area.
        logIn("test@example.com", "secret1")
        val main = startMain().get()
        val area = open<MemberContentActivity>(drawer(main, R.id.nav_member_content))
        assertEquals("Members get courses, journals and member-only articles.", area.findViewById<TextView>(R.id.descr).text.toString())
        // Each button must start its own screen.
        val buttons = mapOf(
            R.id.videos_btn to VideosActivity::class.java, R.id.articles_btn to ArticlesActivity::class.java,
            R.id.journals_btn to JournalsActivity::class.java, R.id.questions_btn to QuestionsActivity::class.java,
            R.id.trackings_btn to ItemTrackMyListActivity::class.java, R.id.courses_btn to CoursesActivity::class.java,
            R.id.tips_btn to TipsActivity::class.java, R.id.galleries_btn to GalleriesActivity::class.java,
        )
        for ((button, screen) in buttons) {
            area.findViewById<TextView>(button).performClick()
            val next = shadowOf(area).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            // The tracks button passes the member's email in an intent_options map instead of a
            // list type.
            if (button == R.id.trackings_btn) {
                assertEquals("test@example.com", (next.getSerializableExtra("intent_options") as Map<*, *>)["member"])
            } else {
                // Read against a default of 0, so a missing extra fails just as a wrong value
                // does.
                assertEquals(1, next.getIntExtra("intent_list_type", 0))
            }
        }
        area.findViewById<View>(R.id.callActionBar).performClick()
        val link = shadowOf(area).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, link.component!!.className)
        assertEquals("http://127.0.0.1/members", link.data.toString())
    }

    @Test
    fun theAccountUpdatesTheMemberTakesAPhotoAndLogsOut() {
        val email = "acc${System.nanoTime()}@example.com"
        // A freshly registered member, so that the edits below change only this test's record.
        register("Acc Member", email, "pw1")
        val mainController = startMain()
        val main = mainController.get()
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Acc Member", header.findViewById<TextView>(R.id.profile_name).text.toString())
        // Tapping the drawer header opens the account screen.
        header.performClick()
        val account = open<AccountActivity>(shadowOf(main).nextStartedActivity)
        assertEquals(email, account.findViewById<TextView>(R.id.emailTV).text.toString())

        account.field(R.id.emailET).setText("not-an-email")
        // An invalid email must be flagged before anything is sent.
        menu(account, R.id.menu_item_update)
        assertEquals(account.getString(R.string.registration_email_validation_error), account.field(R.id.emailET).error)
        val newEmail = "new.$email"
        account.field(R.id.nameET).setText("Acc Renamed")
        account.field(R.id.emailET).setText(newEmail)
        // A percent sign and a plus must reach the server record unchanged.
        account.field(R.id.passwordET).setText("100% pw+2")
        menu(account, R.id.menu_item_update)
        ok(account.getString(R.string.update_account_successful_msg))
        val member = StandIn.server.records("Members_Report").single { it["ID"].asString == UserPreferences.getPreference("authkey") }
        assertEquals(listOf("Acc Renamed", newEmail, "100% pw+2"), listOf("name", "email", "password").map { member[it].asString })

        // With the tags cleared, only the refresh can bring the Free tag back from the server.
        UserPreferences.replaceMemberTag(emptyList())
        menu(account, R.id.menu_item_refresh)
        StandIn.until { UserPreferences.getMemberTags().takeIf { "Free" in it } }

        // The camera is a device: the permission is granted and the capture answered here.
        account.findViewById<View>(R.id.profile_image).performClick()
        // Tapping the photo must first ask for the camera permission alone.
        assertEquals(Manifest.permission.CAMERA, shadowOf(account).lastRequestedPermission.requestedPermissions.single())
        shadowOf(account.application).grantPermissions(Manifest.permission.CAMERA)
        account.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val capture = shadowOf(account).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // No camera writes the file here, so a small JPEG is saved in filesDir under the output
        // URI's last path segment before the result is delivered.
        java.io.File(account.filesDir, photo.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data intent, so the photo must be found through the output URI.
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(UserPreferences.getPreference("profile_image_key").endsWith(photo.lastPathSegment!!))

        account.findViewById<View>(R.id.logout).performClick()
        ok(account.getString(R.string.account_logout_message))
        assertTrue(account.isFinishing)
        assertFalse(UserPreferences.loginStatus())
        // Pausing and resuming makes MainActivity re-read the log-in state for its drawer menu.
        mainController.pause().resume()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        assertTrue(menu.findItem(R.id.nav_register).isVisible)
        assertFalse(menu.findItem(R.id.nav_member_content).isVisible)
    }

    @Test
    fun theDrawerShowsTheLogInState() {
        val controller = startMain()
        val nav = controller.get().findViewById<NavigationView>(R.id.nav_view)
        assertTrue(nav.menu.findItem(R.id.nav_register).isVisible)
        assertFalse(nav.menu.findItem(R.id.nav_member_content).isVisible)
        // The profile header is hidden while no member is signed in.
        assertEquals(View.GONE, nav.getHeaderView(0).visibility)

        logIn("test@example.com", "secret1")
        // The same activity is resumed after log-in, so the drawer must update without being
        // rebuilt.
        controller.pause().resume()
        assertFalse(nav.menu.findItem(R.id.nav_register).isVisible)
        assertTrue(nav.menu.findItem(R.id.nav_member_content).isVisible)
        assertEquals(View.VISIBLE, nav.getHeaderView(0).visibility)
        assertEquals("Test Member", nav.getHeaderView(0).findViewById<TextView>(R.id.profile_name).text.toString())
        assertEquals("test@example.com", nav.getHeaderView(0).findViewById<TextView>(R.id.profile_email).text.toString())
    }

    @Test
    fun aboutUsShowsTheOwnersProfileWithItsLinks() {
        val main = startMain().get()
        val about = open<ProfileActivity>(drawer(main, R.id.nav_about_us))
        StandIn.until { about.findViewById<TextView>(R.id.name).text.toString().ifEmpty { null } }
        assertEquals("Dr. Maya Chen", about.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Rest Well Clinic", about.findViewById<TextView>(R.id.business).text.toString())
        about.findViewById<View>(R.id.websiteIB).performClick()
        assertEquals("http://127.0.0.1/maya", shadowOf(about).nextStartedActivity.data.toString())
        about.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/maya/book", shadowOf(about).nextStartedActivity.data.toString())
    }

    @Test
    fun aboutUsWithNoProfileOnTheServerSaysSoAndIgnoresTaps() {
        val main = startMain().get()
        // An ID of "0" is passed so that the server returns no profile.
        val about = open<ProfileActivity>(drawer(main, R.id.nav_about_us).putExtra("intent_options", hashMapOf("ID" to "0")))
        dialog(about.getString(R.string.no_profile_data_text))
        about.findViewById<View>(R.id.websiteIB).performClick()
        about.findViewById<View>(R.id.callActionBar).performClick()
        // Neither tap may start any activity once the profile is missing.
        assertEquals(null, shadowOf(about).nextStartedActivity)
    }

    @Test
    fun aboutTheAppShowsTheScreenWithVersionAppsAndLink() {
        val main = startMain().get()
        val about = open<AboutActivity>(drawer(main, R.id.nav_about))
        StandIn.until { about.findViewById<TextView>(R.id.title).text.toString().ifEmpty { null } }
        assertEquals("About SiwiStore", about.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.db_version).text.toString().contains("3"))
        assertEquals("App version 1.0", about.findViewById<TextView>(R.id.app_version).text.toString())
        about.findViewById<View>(R.id.video_view).performClick()
        assertEquals("http://127.0.0.1/media/about.mp4", shadowOf(about).nextStartedActivity.data.toString())
        assertEquals("Wellness Journal", about.findViewById<TextView>(R.id.app1_title).text.toString())
        // The third app row is hidden.
        assertEquals(View.GONE, about.findViewById<View>(R.id.app3_LL).visibility)
        about.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/about", shadowOf(about).nextStartedActivity.data.toString())
    }

    /**
     * Evaluates StandIn.server for its getter's effect before building MainActivity.
     */
    private fun startMain(): ActivityController<MainActivity> {
        StandIn.server
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Fails on an intent for the wrong screen before building anything from it.
     */
    private inline fun <reified A : Activity> open(intent: Intent): A {
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Returns the intent captured from the drawer item's handler; the caller builds the activity.
     */
    private fun drawer(main: Activity, item: Int): Intent {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(main).nextStartedActivity
    }

    private fun Activity.field(id: Int): EditText = findViewById(id)

    /**
     * Waits until the toolbar menu holds the item, then invokes it as a tap would.
     */
    private fun menu(activity: Activity, item: Int) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        StandIn.until { toolbar.menu.findItem(item) }
        toolbar.menu.performIdentifierAction(item, 0)
    }

    /**
     * Waits for a showing AlertDialog whose message is exactly this text; the newest match is
     * used.
     */
    private fun dialog(message: String): AlertDialog = StandIn.until {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
    }

    private fun ok(message: String) {
        // The looper is idled after the click so the dialog's follow-up work has run before the
        // caller checks.
        dialog(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Signs in through RegisterActivity: waits for its description to load, taps log-in once
     * before filling the fields, taps it again, then confirms the success dialog.
     */
    private fun logIn(email: String, password: String) {
        StandIn.server
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, RegisterActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().get()
        StandIn.until { reg.findViewById<TextView>(R.id.descr).text.toString().ifEmpty { null } }
        reg.findViewById<View>(R.id.login).performClick()
        shadowOf(reg.mainLooper).idle()
        reg.field(R.id.emailET).setText(email)
        reg.field(R.id.passwordET).setText(password)
        reg.findViewById<View>(R.id.login).performClick()
        ok(reg.getString(R.string.login_successful_msg))
    }

    /**
     * Registers through RegisterActivity's submit menu item and confirms the success dialog.
     */
    private fun register(name: String, email: String, password: String) {
        StandIn.server
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, RegisterActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().get()
        StandIn.until { reg.findViewById<TextView>(R.id.descr).text.toString().ifEmpty { null } }
        reg.field(R.id.nameET).setText(name)
        reg.field(R.id.emailET).setText(email)
        reg.field(R.id.passwordET).setText(password)
        menu(reg, R.id.menu_item_submit)
        ok(reg.getString(R.string.registration_successful_msg))
    }
}
