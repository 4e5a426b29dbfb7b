/*
 * Robolectric tests for the main screen: the five home tabs, the navigation drawer, opening a
 * screen from a notification, in-app updates through Play's FakeAppUpdateManager, the refresh on
 * coming to the foreground, and the setup screen that picks the app type. AppType holds global
 * settings that the setup test changes, so resetAppType restores them after every test. The
 * helpers build MainActivity on a chosen tab, wait for a fragment's view or a text, take the next
 * started intent, and run the drawer's slide frame by frame until it settles.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.zalnolia.siwistore.ExpertApplication
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.ui.activities.*
import com.zalnolia.siwistore.ui.fragments.*
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.Constants
import com.zalnolia.siwistore.utilities.UserPreferences
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The home tabs, the drawer, push routing, updates, foreground refresh and setup. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * A getter, so each use reads the current test's application object.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ExpertApplication>()

    @After
    fun resetAppType() {
        // AppType's fields are shared across tests. They are put back to the values the other
        // tests here expect, so the setup test's changes do not carry over.
        AppType.APPTYPE = AppType.Type.PRO
        AppType.ISDIRECTORY = false
        AppType.DIRECTORYLABEL = "Directory"
        AppType.HASCONTEST = true
        AppType.HASSUMMITS = true
        AppType.HASVIRTUALEVENTS = true
        AppType.LT_HOME_BTN = Constants.HOMEBTNS[0]
        AppType.RT_HOME_BTN = Constants.HOMEBTNS[1]
    }

    private fun main(tab: Int? = null): MainActivity {
        StandIn.server
        // The optional tab_select extra makes MainActivity start on that tab.
        val intent = MainActivity.newIntent(app).apply { tab?.let { putExtra("tab_select", it) } }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Waits until a fragment of type F is attached and has created its view, then returns that
     * view.
     */
    private inline fun <reified F : Fragment> MainActivity.page(): View =
        StandIn.until { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view }

    /**
     * Waits until the view's text equals the expected text exactly. Partial or earlier text keeps
     * it waiting.
     */
    private fun View.waitText(id: Int, text: String) =
        StandIn.until { findViewById<TextView>(id).text.toString().takeIf { it == text } }

    /**
     * Throws an AssertionError, not a null-pointer failure, when the activity started nothing.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity ?: throw AssertionError("nothing started")

    /**
     * Keeps only the simple class name, so "a.b.AccountActivity" becomes "AccountActivity".
     */
    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    /**
     * computeScroll advances the drawer's slide by one step and idleFor moves the clock 20 ms.
     * This repeats until the drawer's open state matches open.
     */
    private fun settle(main: Activity, drawer: DrawerLayout, open: Boolean) = StandIn.until {
        drawer.computeScroll()
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(20))
        drawer.isDrawerOpen(GravityCompat.START).takeIf { it == open }
    }

    private fun <A : Activity> open(intent: Intent, type: Class<A>): A {
        // Fails unless the intent targets the class about to be built.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun homeTabShowsTheWelcomeRefreshesAndItsButtonsOpenTheirScreens() {
        val main = main()
        val home = main.page<HomeFragment>()
        home.waitText(R.id.welcome_title, "Welcome to SiwiStore")
        assertEquals("Start with today's featured video.", home.findViewById<TextView>(R.id.welcome_msg).text.toString())
        assertEquals("Spring Wellness Summit is live.", home.findViewById<TextView>(R.id.whatnew_msg).text.toString())
        assertEquals("Browse topics", home.findViewById<TextView>(R.id.callActionBarText).text.toString())

        home.findViewById<View>(R.id.callActionBar).performClick()
        // The home call-to-action opens BrowserActivity with the topics link as data.
        assertEquals("http://127.0.0.1/topics", open(main.next(), BrowserActivity::class.java).intent.dataString)

        // Pull to refresh fetches the welcome again.
        home.findViewById<TextView>(R.id.welcome_title).text = ""
        // The title was just cleared, so the waitText below can only pass once the refresh writes
        // it again. The refresh listener is read from SwipeRefreshLayout's private mListener field
        // and called directly, in place of a swipe gesture.
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        home.waitText(R.id.welcome_title, "Welcome to SiwiStore")

        val left = home.findViewById<Button>(R.id.left_btn)
        // With the default AppType, the left home button is the register button.
        assertEquals(main.getString(R.string.home_register_btn_text), left.text.toString())
        left.performClick()
        open(main.next(), RegisterActivity::class.java)
        home.findViewById<Button>(R.id.right_btn).performClick()
        open(main.next(), TopicListActivity::class.java)
    }

    @Test
    fun videoTabPlaysTheFeaturedVideoOrOpensItsLink() {
        val main = main(1)
        val page = main.page<VideoFragment>()
        page.waitText(R.id.title, "Intro to SiwiStore")
        page.findViewById<View>(R.id.video_view).performClick()
        assertEquals("http://127.0.0.1/media/intro.mp4", open(main.next(), VideoPlayerActivity::class.java).intent.dataString)
        page.findViewById<View>(R.id.callActionBar).performClick()
        // The video's link is checked only by its data; the started screen is not built.
        assertEquals("http://127.0.0.1/start", main.next().dataString)
    }

    @Test
    fun articleTabShowsTheFeaturedArticleAndOpensItsLink() {
        val main = main(2)
        val page = main.page<ArticleFragment>()
        page.waitText(R.id.title, "Five Morning Habits")
        assertEquals("Drink water, stretch, step outside, eat protein, plan your day.",
            page.findViewById<TextView>(R.id.content).text.toString())
        page.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/habits", open(main.next(), BrowserActivity::class.java).intent.dataString)
    }

    @Test
    fun journalTabAnswersAreSavedOnTheDevice() {
        val main = main(3)
        val page = main.page<JournalFragment>()
        page.waitText(R.id.title, "Gratitude Journal")
        assertTrue(page.findViewById<TextView>(R.id.question1).text.endsWith("What went well today?"))
        page.findViewById<EditText>(R.id.answer1).setText("A long walk")
        // The journal menu item saves the typed answer on the device.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_journal))

        // A fresh MainActivity on the journal tab must load the saved answer into answer1.
        val again = main(3).page<JournalFragment>()
        again.waitText(R.id.title, "Gratitude Journal")
        again.waitText(R.id.answer1, "A long walk")
    }

    @Test
    fun questionTabShowsTheAnswerAndAsksByEmail() {
        val main = main(4)
        val page = main.page<QuestionFragment>()
        page.waitText(R.id.title, "How much water should I drink?")
        assertEquals("About eight glasses, more when active.", page.findViewById<TextView>(R.id.answer).text.toString())

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_question))
        val email = open(main.next(), SendEmailActivity::class.java)
        // Submitting with empty fields sets errors on name and email, and no activity starts.
        assertTrue(shadowOf(email).clickMenuItem(R.id.menu_item_submit))
        assertNotNull(email.findViewById<EditText>(R.id.nameET).error)
        assertNotNull(email.findViewById<EditText>(R.id.emailET).error)
        assertNull(shadowOf(email).nextStartedActivity)

        email.findViewById<EditText>(R.id.nameET).setText("Sam")
        email.findViewById<EditText>(R.id.emailET).setText("sam@example.com")
        email.findViewById<EditText>(R.id.bodyET).setText("Is tea water?")
        shadowOf(email).clickMenuItem(R.id.menu_item_submit)
        // The started intent is a chooser; the email intent inside it is read from EXTRA_INTENT
        // and must have one recipient.
        val chooser = email.next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("answers@example.com", chooser.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(email.isFinishing)
    }

    @Test
    fun tabsSetTheActionBarTitleAndTabSelectPicksTheFirst() {
        // The title array is indexed by tab position.
        val titles = app.resources.getStringArray(R.array.actionbar_main_tab_text)
        val main = main()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        // Selecting a tab posts the title change, so the looper runs before the title is read.
        ShadowLooper.idleMainLooper()
        assertEquals(titles[2], main.supportActionBar!!.title)

        // Starting with tab_select 3 must select tab 3 and set its title without a manual tap.
        val started = main(3)
        ShadowLooper.idleMainLooper()
        assertEquals(3, started.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        assertEquals(titles[3], started.supportActionBar!!.title)
    }

    @Test
    fun anOpenedNotificationOpensItsScreenOnce() {
        // The notification is reported to the application before MainActivity is built, and the
        // main screen then opens OfferActivity.
        app.notificationOpened(JSONObject().put("category", "offer"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app).also { StandIn.server }).setup()
        open(controller.get().next(), OfferActivity::class.java)
        // After a pause and resume, nothing is started again, so the opened notification is
        // handled only once.
        controller.pause().resume()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun anUpdateStartsTheImmediateFlowAndADownloadedOneAsksForARestart() {
        StandIn.server
        // The factory is expected to return Play's FakeAppUpdateManager here; the cast fails
        // otherwise. setUpdateAvailable takes the available version code.
        val store = AppUpdateManagerFactory.create(ApplicationProvider.getApplicationContext()) as FakeAppUpdateManager
        store.setUpdateAvailable(2)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity is expected to start the immediate flow on its own once an update is
        // available.
        StandIn.until { store.isImmediateFlowVisible.takeIf { it } }
        store.userRejectsUpdate()
        // An update the store downloaded in the background (a flexible one) waits to be installed.
        var info: AppUpdateInfo? = null
        // appUpdateInfo is a Task; its success listener stores the result, and until waits for it.
        store.appUpdateInfo.addOnSuccessListener { info = it }
        store.startUpdateFlowForResult(StandIn.until { info }, AppUpdateType.FLEXIBLE, controller.get(), 0)
        store.userAcceptsUpdate()
        store.downloadStarts()
        // The flexible update is driven by hand until its download completes.
        store.downloadCompletes()
        // On resume, the main screen is expected to find the downloaded update and show a snackbar
        // asking for a restart.
        controller.pause().resume()
        val bar = StandIn.until { controller.get().findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView? }
        assertEquals(controller.get().getString(R.string.app_update_text), bar.text.toString())
    }

    @Test
    fun comingToTheForegroundRefreshesTheMemberAndTheDrawerFlags() {
        StandIn.server
        // A stale token and saved credentials let the foreground refresh log in again and replace
        // the token.
        UserPreferences.setPreference("authkey", "old-token")
        UserPreferences.setPreference("username_key", "test@example.com")
        UserPreferences.setPreference("password_key", "secret1")
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The host's process events (this host installs no manifest providers, so it sends none).
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Each wait ends once the refresh has stored the member's name and set each of the three
        // section flags.
        StandIn.until { UserPreferences.getPreference("namefield_key").takeIf { it == "Test Member" } }
        StandIn.until { UserPreferences.getBooleanPreference("contest_activation_key").takeIf { it } }
        StandIn.until { UserPreferences.getBooleanPreference("summit_activation_key").takeIf { it } }
        StandIn.until { UserPreferences.getBooleanPreference("virtual_event_activation_key").takeIf { it } }
        assertNotEquals("old-token", UserPreferences.getPreference("authkey"))
        // ON_STOP moves the process lifecycle back down, so a later ON_START is again a real
        // transition.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

        // A MainActivity built after the refresh shows the contest item with its title from the
        // server.
        val menu = main().findViewById<NavigationView>(R.id.nav_view).menu
        assertTrue(menu.findItem(R.id.nav_contest).isVisible)
        assertTrue(menu.findItem(R.id.nav_contest).title.toString().contains("Story Contest"))
    }

    @Test
    fun setupSetsTheAppTypeAndStartsTheApp() {
        val setup = Robolectric.buildActivity(AppSetupActivity::class.java).setup().get()
        setup.findViewById<RadioButton>(R.id.basicRB).isChecked = true
        setup.findViewById<CheckBox>(R.id.directoryCB).isChecked = true
        setup.findViewById<EditText>(R.id.directorylabelET).setText("Clinics")
        setup.findViewById<CheckBox>(R.id.contestsCB).isChecked = false
        // The two home buttons are set by spinner position; the main screen's buttons below
        // reflect these choices.
        setup.findViewById<Spinner>(R.id.lthomebtnSP).setSelection(7)
        setup.findViewById<Spinner>(R.id.rthomebtnSP).setSelection(3)
        // The start button writes the choices into AppType and finishes the setup screen.
        setup.findViewById<Button>(R.id.startappBTN).performClick()
        assertEquals(AppType.Type.BASIC, AppType.APPTYPE)
        assertFalse(AppType.HASCONTEST)
        assertTrue(setup.isFinishing)

        StandIn.server
        // The main screen started by setup uses the new AppType: a gallery button, a right button
        // labelled with the directory label, and the directory item without the contest.
        val main = open(setup.next(), MainActivity::class.java)
        val home = main.page<HomeFragment>()
        assertEquals(main.getString(R.string.home_gallery_btn_text), home.findViewById<Button>(R.id.left_btn).text.toString())
        home.findViewById<Button>(R.id.left_btn).performClick()
        assertEquals(GalleriesActivity::class.java.name, main.next().component!!.className)
        assertEquals("Clinics", home.findViewById<Button>(R.id.right_btn).text.toString())
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        assertTrue(menu.findItem(R.id.nav_directories).isVisible)
        assertTrue(menu.findItem(R.id.nav_directories).title.toString().contains("Clinics"))
        assertFalse(menu.findItem(R.id.nav_contest).isVisible)
    }

    @Test
    fun drawerShowsTheMemberOpensScreensAndBackClosesItFirst() {
        // issueToken gives a valid token, so the drawer shows the member without going through the
        // login screens.
        UserPreferences.setPreference("authkey", StandIn.server.issueToken())
        UserPreferences.setPreference("namefield_key", "Test Member")
        UserPreferences.setPreference("username_key", "test@example.com")
        val main = main()
        val nav = main.findViewById<NavigationView>(R.id.nav_view)
        val header = nav.getHeaderView(0)
        assertEquals(View.VISIBLE, header.visibility)
        assertEquals("Test Member", header.findViewById<TextView>(R.id.profile_name).text.toString())
        // When logged in, the drawer hides registration and shows the member content item.
        assertFalse(nav.menu.findItem(R.id.nav_register).isVisible)
        assertTrue(nav.menu.findItem(R.id.nav_member_content).isVisible)
        assertFalse(nav.menu.findItem(R.id.nav_directories).isVisible)
        header.performClick()
        // Tapping the header opens the account screen.
        assertEquals("AccountActivity", main.next().screen())

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toolbar's home button opens the drawer; the slide runs frame by frame.
        shadowOf(main).clickMenuItem(android.R.id.home)
        // Opening the drawer through the toolbar's home button is animated, so settle waits until
        // it is fully open.
        settle(main, drawer, open = true)
        // With the drawer open, back closes the drawer and leaves the activity running.
        main.onBackPressed()
        settle(main, drawer, open = false)
        assertFalse(main.isFinishing)

        // Each drawer item must start its screen. Because next pops each intent, every assert sees
        // only that item's start.
        mapOf(R.id.nav_member_content to "MemberContentActivity", R.id.nav_offers to "OfferActivity",
            R.id.nav_tips to "TipsActivity", R.id.nav_topics to "TopicListActivity",
            R.id.nav_journal_entries to "JournalEntriesActivity", R.id.nav_track to "ItemTrackActivity",
            R.id.nav_events to "EventsActivity", R.id.nav_virtual_events to "VirtualEventsActivity",
            R.id.nav_galleries to "GalleriesActivity", R.id.nav_courses to "CoursesActivity",
            R.id.nav_contest to "ContestVoteParticipantListActivity", R.id.nav_summits to "SummitsActivity",
            R.id.nav_about_us to "ProfileActivity", R.id.nav_about to "AboutActivity").forEach { (id, screen) ->
            nav.menu.performIdentifierAction(id, 0)
            assertEquals(screen, main.next().screen())
        }
        // The About screen is also built to check that its intent starts it.
        nav.menu.performIdentifierAction(R.id.nav_about, 0)
        open(main.next(), AboutActivity::class.java)

        // With the drawer closed, back finishes the main screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
