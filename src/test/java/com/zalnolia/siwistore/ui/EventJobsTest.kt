/*
 * Robolectric tests for events, virtual events and summits, opened from the drawer or from a push
 * prompt preference. fromDrawer optionally calls the app's foreground listener and waits for a
 * section's activation preference before checking that the drawer item is visible and tapping it.
 * Each screen is built from the intent the previous screen started. click and next keep the main
 * looper idle after each step and check the target class. The summit test also recreates each
 * sub-screen to check that its title survives recreation.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.StandIn.clickRow
import com.zalnolia.siwistore.StandIn.find
import com.zalnolia.siwistore.StandIn.shown
import com.zalnolia.siwistore.StandIn.texts
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.EventActivity
import com.zalnolia.siwistore.ui.activities.EventsActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.OffersActivity
import com.zalnolia.siwistore.ui.activities.ProfilesActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.ui.activities.SummitsActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.ui.activities.VirtualEventsActivity
import com.zalnolia.siwistore.utilities.ForegroundBackgroundListener
import com.zalnolia.siwistore.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Events, virtual events and summits, from the drawer and from push prompts. */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    /**
     * Clicks a view and runs the main looper, so work posted by the click finishes before the next
     * check.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(activity.mainLooper).idle()
    }

    private fun next(activity: Activity, kind: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(kind.name, it.component!!.className) }

    private fun logIn(email: String, password: String) {
        StandIn.server
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.showLogin(Bundle())
        shadowOf(register.mainLooper).idle()
        register.findViewById<EditText>(R.id.emailET).setText(email)
        register.findViewById<EditText>(R.id.passwordET).setText(password)
        register.findViewById<View>(R.id.login).performClick()
        // takeIf { it } turns false into null, so until waits until the login has been stored.
        StandIn.until { UserPreferences.loginStatus().takeIf { it } }
    }

    /** The drawer item, once the section's activation, read from the server, has shown it. */
    private fun fromDrawer(item: Int, activation: String? = null): Intent {
        // The value is not used. The read only evaluates StandIn.server before the foreground call
        // and MainActivity.
        StandIn.server
        // With no activation key, the section is one the drawer shows without a server flag, so
        // the foreground call is skipped.
        if (activation != null) {
            // Robolectric does not start ProcessLifecycleOwner, so the test delivers the app's
            // foreground event, which reads the activations from the server.
            ForegroundBackgroundListener().onMoveToForeground()
            // Waits until the named activation preference reads true; false is turned into null so
            // until keeps trying.
            StandIn.until { UserPreferences.getBooleanPreference(activation).takeIf { it } }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val menu = controller.get().findViewById<NavigationView>(R.id.nav_view).menu
        // The item must be visible before it is tapped; otherwise the section's activation has not
        // reached the drawer.
        assertTrue(menu.findItem(item).isVisible)
        menu.performIdentifierAction(item, 0)
        return shadowOf(controller.get()).nextStartedActivity
    }

    @Test
    fun eventsAreListedByKindAndOpenTheirDetailAndLink() {
        val all = Robolectric.buildActivity(EventsActivity::class.java, fromDrawer(R.id.nav_events)).setup().get()
        shown(all, "Cooking Class")
        shown(all, "Community Walk")
        // Past events must be left out of the list.
        assertTrue("Past Meetup" !in texts(all.window.decorView))

        // The prompt preference is set before MainActivity is built, so the main screen opens
        // EventActivity on start.
        UserPreferences.setPreference("notification_prompt_key", "personevent")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val live = Robolectric.buildActivity(EventActivity::class.java, next(main, EventActivity::class.java)).setup().get()
        shown(live, "Community Walk")
        // The live-event screen lists only the event that is running, so "Cooking Class" must be
        // absent.
        assertTrue("Cooking Class" !in texts(live.window.decorView))
        clickRow(live, "Community Walk")
        shown(live, "A 5 km walk for all levels.")
        click(live, R.id.callActionBar)
        assertEquals("http://127.0.0.1/walk", next(live, BrowserActivity::class.java).data.toString())
    }

    @Test
    fun aVirtualEventShowsItsInfoSchedulesSpeakersAndOffers() {
        // The plus signs and the space in the credentials must arrive intact for the login to
        // succeed.
        logIn("plus+1@example.com", "pa+ss word")
        val intent = fromDrawer(R.id.nav_virtual_events, "virtual_event_activation_key")
        val events = Robolectric.buildActivity(VirtualEventsActivity::class.java, intent).setup().get()
        clickRow(events, "Wellness Week")
        shown(events, "You're in!")
        click(events, R.id.speakerBtn)
        // The speakers button opens ProfilesActivity with intent_event set.
        assertTrue(next(events, ProfilesActivity::class.java).getBooleanExtra("intent_event", false))
        click(events, R.id.callActionBar)
        val offers = next(events, OffersActivity::class.java)
        assertTrue(offers.getBooleanExtra("intent_event", false))
        // The offers screen gets a serializable option map that filters by the event's title.
        assertEquals(mapOf("virtual_event" to "Wellness Week"), offers.getSerializableExtra("intent_options"))
        click(events, R.id.scheduleBtn)
        shown(events, "Day 1")
        shown(events, "Meal prep live")

        // An event that has not started keeps its access bar off.
        events.onBackPressed()
        // Two back presses leave the schedule and then the event detail, returning to the list.
        events.onBackPressed()
        clickRow(events, "Future Forum")
        shown(events, "Save the date")
        // The access bar of an event that has not started stays disabled.
        assertEquals(false, events.findViewById<View>(R.id.callActionBar).isEnabled)
    }

    @Test
    fun aSummitOpensItsContentHubAndItsInterviews() {
        logIn("plus+1@example.com", "pa+ss word")
        val intent = fromDrawer(R.id.nav_summits, "summit_activation_key")
        val summits = Robolectric.buildActivity(SummitsActivity::class.java, intent).setup().get()
        shown(summits, "Spring Wellness Summit")
        assertTrue("Summit placeholder" !in texts(summits.window.decorView))
        // Placeholder and non-current summits must not appear in the list.
        assertTrue("Autumn Summit" !in texts(summits.window.decorView))
        clickRow(summits, "Spring Wellness Summit")
        click(summits, R.id.callActionBar)
        StandIn.until { summits.findViewById<View>(R.id.interviewsIB) }
        click(summits, R.id.interviewsIB)
        val interviews = next(summits, VideosActivity::class.java)
        assertEquals(3, interviews.getIntExtra("intent_list_type", 0))
        // The interviews list is filtered by the summit's tag through the option map.
        assertEquals(mapOf("summit_tags" to "SpringSummit"), interviews.getSerializableExtra("intent_options"))
        val videos = Robolectric.buildActivity(VideosActivity::class.java, interviews).setup().get()
        shown(videos, "Summit Keynote")
        // Videos without the summit tag must be left out.
        assertTrue("Intro to SiwiStore" !in texts(videos.window.decorView))

        // Each summit screen keeps its summit title when it is recreated, as on a rotation.
        for ((button, row, title) in listOf(Triple(R.id.interviewsIB, "Summit Keynote", "Summit Interview"),
                Triple(R.id.journalsIB, "Summit Reflection", "Summit Journal"),
                Triple(R.id.offersIB, "Wellness Week bundle", "Summit Offer"), Triple(R.id.profilesIB, null, "Summit Experts"))) {
            // Each button starts the summit's sub-screen. Its intent is taken straight from the
            // shadow, because the screen classes differ.
            click(summits, button)
            @Suppress("UNCHECKED_CAST")
            val screen = shadowOf(summits).nextStartedActivity.let {
                // The class named in the intent is loaded by reflection, and recreate destroys and
                // rebuilds the screen through saved state before the title is read.
                Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<BaseActivity>, it).setup().recreate().get()
            }
            // The experts screen has no row to open, so its title is checked as is.
            row?.let { clickRow(screen, it) }
            assertEquals(title, screen.supportActionBar!!.title)
        }
    }
}
