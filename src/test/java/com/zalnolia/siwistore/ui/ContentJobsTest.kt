/*
 * Drives each content screen through Robolectric the way a user reaches it: from the drawer, a
 * topic's sub-topic, the member content screen or a hand-built intent. The helpers chain screens:
 * next takes the intent a screen started, and open builds the activity it names. Waiting is done
 * by stepping the main looper 20 ms at a time inside StandIn.until until a text, view, dialog or
 * player address appears. Tests that need member-only content first give the member a tag through
 * UserPreferences.replaceMemberTag.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.StandIn.find
import com.zalnolia.siwistore.StandIn.texts
import com.zalnolia.siwistore.data.JournalRecord
import com.zalnolia.siwistore.data.Resource
import com.zalnolia.siwistore.data.SubTable
import com.zalnolia.siwistore.ui.activities.*
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.UserPreferences
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The content lists and their detail screens, reached as the app reaches them. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {

    @Test
    fun articlesOfATopicOpenTheArticleWithItsAudioAndItsLink() {
        // The article list must show the article but leave out the entry titled Coming Soon. The
        // opened article is then checked three ways: its body, the audio address handed to the
        // player, and the address its call-to-action bar starts.
        val list = open(topicSub("Nutrition", "Articles"))
        waitText(list, "Five Morning Habits")
        assertFalse(texts(list).contains("Coming Soon: Summer Plan"))
        clickText(list, "Five Morning Habits")
        waitText(list, "Drink water, stretch, step outside, eat protein, plan your day.")
        assertEquals("http://127.0.0.1/media/article1.mp3", playing(list))
        list.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/habits", next(list).data.toString())
    }

    @Test
    fun audiosOfATopicOpenTheAudioInItsPlayer() {
        // waitText returns the text it waited for, so it can be passed straight to clickText.
        val list = open(topicSub("Sleep", "Podcast/Audio"))
        clickText(list, waitText(list, "Wind-Down Meditation"))
        waitText(list, "Ten minutes before bed.")
        assertEquals("http://127.0.0.1/media/episode1.mp3", playing(list))
    }

    @Test
    fun videosOfATopicOfMembersAndOfASummitAndTheVideoPlayed() {
        val list = open(topicSub("Nutrition", "Videos"))
        clickText(list, waitText(list, "Intro to SiwiStore"))
        waitText(list, "A two-minute tour.")
        // Tapping the video area starts a player screen, whose web view must have loaded the
        // video's file address.
        list.findViewById<View>(R.id.video_view).performClick()
        val player = open(next(list))
        assertEquals("http://127.0.0.1/media/intro.mp4", shadowOf(player.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // This sub-topic opens a single video's detail directly, so the test waits for that
        // video's description with no list click in between.
        val single = open(topicSub("Nutrition", "Watch the intro"))
        waitText(single, "What a balanced plate looks like.")

        // Once the member is tagged, the member videos button lists the members' video but not the
        // public intro video.
        UserPreferences.replaceMemberTag(listOf(SubTable("5101", "Free")))
        val member = open(memberButton(R.id.videos_btn))
        waitText(member, "Members Stretch Class")
        assertFalse(texts(member).contains("Intro to SiwiStore"))

        // The summit list is built by hand: options carry the summit tag, with list type 3 and the
        // summit flag as extras. The result must hold the keynote and not the public intro video.
        val summit = open(Intent(member, VideosActivity::class.java).putExtra("intent_options", hashMapOf("summit_tags" to "SpringSummit"))
            .putExtra("intent_list_type", 3).putExtra("intent_summit", true))
        waitText(summit, "Summit Keynote")
        assertFalse(texts(summit).contains("Intro to SiwiStore"))
    }

    @Test
    fun tipsFromTheDrawerAndARandomTipFromHome() {
        // The drawer's tips list must not show the retired tip, and the tapped tip must show its
        // text.
        val list = open(drawer(R.id.nav_tips))
        clickText(list, waitText(list, "Take the stairs"))
        assertFalse(texts(list).contains("Retired tip"))
        waitText(list, "Small steps add up.")

        // RT_HOME_BTN is global state in AppType, so it is saved here and restored in finally;
        // other tests then see the default right home button.
        val before = AppType.RT_HOME_BTN
        try {
            AppType.RT_HOME_BTN = "Tips"
            val home = main()
            // The right home button is polled for rather than looked up once, because it may only
            // appear after the home screen has processed looper work.
            StandIn.until { step(); home.findViewById<View>(R.id.right_btn) }.performClick()
            val tip = open(next(home))
            waitText(tip, "Small steps add up.")
        } finally {
            AppType.RT_HOME_BTN = before
        }
    }

    @Test
    fun galleriesFromTheDrawerShowAGalleryAndAPhotoFullScreen() {
        // The cast gives access to supportFragmentManager, where the photo viewer is looked up by
        // its tag.
        val list = open(drawer(R.id.nav_galleries)) as AppCompatActivity
        clickText(list, waitText(list, "Healthy Plates"))
        // Waits until the opened gallery's grid has exactly two photo cells. Clicking the second
        // must show the viewer counting 2 of 2.
        val grid = StandIn.until { step(); list.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
        grid.getChildAt(1).performClick()
        val viewer = StandIn.until { step(); list.supportFragmentManager.findFragmentByTag("photoviewer")?.view }
        assertEquals("2 of 2", viewer.findViewById<TextView>(R.id.count).text.toString())
    }

    /** A row reused for a gallery without photos shows the placeholder, not the thumbnail it held. */
    @Test
    fun aGalleryWithoutPhotosDoesNotKeepAnEarlierThumbnail() {
        val list = open(drawer(R.id.nav_galleries))
        waitText(list, "Empty Album")
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each row's first shown text is taken as its gallery title, so titles.indexOf gives the
        // adapter position of each gallery. This only works while every gallery row is laid out as
        // a child.
        val titles = (0 until rows.childCount).map { texts(rows.getChildAt(it)).first() }
        // A separate holder is bound outside the list, first to a gallery with photos, and then
        // given a known bitmap after twenty steps of load time. Rebinding it to the empty gallery
        // must replace that drawable.
        val row = adapter.createViewHolder(rows, 0)
        adapter.bindViewHolder(row, titles.indexOf("Healthy Plates"))
        val image = row.itemView.findViewById<ImageView>(R.id.image)
        repeat(20) { step() }
        val thumbnail = BitmapDrawable(list.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        image.setImageDrawable(thumbnail)
        adapter.bindViewHolder(row, titles.indexOf("Empty Album"))
        StandIn.until { step(); image.drawable.takeIf { it !== thumbnail } }
    }

    @Test
    fun aJournalKeepsItsAnswersOnTheDeviceAndMyEntryIsEmailed() {
        // journal() opens the member journals list, opens the reflection journal and waits for its
        // first question. It runs twice, so the second opening shows what the first one saved.
        UserPreferences.replaceMemberTag(listOf(SubTable("5101", "Free")))
        fun journal(): AppCompatActivity {
            val list = open(memberButton(R.id.journals_btn)) as AppCompatActivity
            clickText(list, waitText(list, "Summit Reflection"))
            waitText(list, "Which session stood out?")
            return list
        }
        var screen = journal()
        screen.findViewById<EditText>(R.id.answer1).setText("The keynote")
        // The journal is saved twice with different answers. Afterwards Realm must hold exactly
        // one record with id 1302, and reopening must show the later answer.
        shadowOf(screen).clickMenuItem(R.id.menu_item_journal)
        screen.findViewById<EditText>(R.id.answer1).setText("The breathing session")
        shadowOf(screen).clickMenuItem(R.id.menu_item_journal)
        screen = journal()
        assertEquals("The breathing session", StandIn.until { step(); screen.findViewById<EditText>(R.id.answer1).text.toString().ifEmpty { null } })
        assertEquals(1, Realm.getDefaultInstance().where(JournalRecord::class.java).equalTo("id", "1302").findAll().size)

        // The saved entry appears under journal entries. Its email item starts an intent that
        // wraps the mail in EXTRA_INTENT, and the mail's text must contain the answer.
        val entries = open(drawer(R.id.nav_journal_entries))
        clickText(entries, waitText(entries, "Summit Reflection"))
        waitText(entries, "The breathing session")
        shadowOf(entries).clickMenuItem(R.id.menu_item_email)
        val mail = next(entries).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The breathing session"))
    }

    @Test
    fun questionsOfATopicOpenTheQuestionWithItsAnswer() {
        // The question's answer must show, and its audio address must reach the player; the member
        // tag is set first.
        UserPreferences.replaceMemberTag(listOf(SubTable("5101", "Free")))
        val list = open(topicSub("Sleep", "Questions"))
        clickText(list, waitText(list, "Is napping good for me?"))
        waitText(list, "Short naps under 30 minutes help most people.")
        assertEquals("http://127.0.0.1/media/answer2.mp3", playing(list))
    }

    @Test
    fun profilesOfASummitAndTheAppProfileWithTheirLinks() {
        // Summit profiles are opened directly with summit options. The guest's YouTube button must
        // start a view of its link, and the about-us screen's website button must do the same.
        val list = open(Intent(main(), ProfilesActivity::class.java).putExtra("intent_options", hashMapOf("summit_tags" to "SpringSummit"))
            .putExtra("intent_summit", true))
        clickText(list, waitText(list, "Guest Speaker"))
        waitText(list, "Wellness Week guest.")
        list.findViewById<View>(R.id.youtubeIB).performClick()
        assertEquals("http://127.0.0.1/yt/guest", next(list).data.toString())

        val app = open(drawer(R.id.nav_about_us))
        waitText(app, "Helps busy people sleep better.")
        app.findViewById<View>(R.id.websiteIB).performClick()
        assertEquals("http://127.0.0.1/maya", next(app).data.toString())
    }

    @Test
    fun productsAndResourcesOfATopicAndTheFeaturedOffer() {
        val products = open(topicSub("Nutrition", "Products"))
        clickText(products, waitText(products, "Wellness Journal Book"))
        // The product detail must show the price as text.
        waitText(products, "$19.99")

        val offers = open(topicSub("Nutrition", "Resources"))
        clickText(offers, waitText(offers, "10% off the Wellness Journal"))
        waitText(offers, "Use code SPRING10 at checkout.")
        offers.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/shop", next(offers).data.toString())

        // The drawer's offers screen must list the featured offer without any topic chosen.
        val featured = open(drawer(R.id.nav_offers))
        waitText(featured, "10% off the Wellness Journal")

        // The event offer list is opened with the member tagged for that event, a virtual_event
        // option, list type 4 and the event flag.
        UserPreferences.replaceMemberTag(listOf(SubTable("5105", "WellnessWeek")))
        val event = open(Intent(featured, OffersActivity::class.java).putExtra("intent_options", hashMapOf("virtual_event" to "Wellness Week"))
            .putExtra("intent_list_type", 4).putExtra("intent_event", true))
        clickText(event, waitText(event, "Wellness Week bundle"))
        waitText(event, "Event-only bundle price.")

        // a lesson's resource, opened as the course lessons screen opens it
        val resource = Resource("", "Meal planner", "Leo Park", "A printable weekly planner.", "", "http://127.0.0.1/media/planner.mp3",
            "", "Download", "http://127.0.0.1/planner")
        // The Resource goes into the intent as a whole extra. Its detail screen must show the
        // description, prepare the audio and start the call-to-action address.
        val detail = open(Intent(event, ResourceActivity::class.java).putExtra("intent_resource", resource))
        waitText(detail, "A printable weekly planner.")
        assertEquals("http://127.0.0.1/media/planner.mp3", playing(detail))
        detail.findViewById<View>(R.id.callActionBar).performClick()
        assertEquals("http://127.0.0.1/planner", next(detail).data.toString())
    }

    @Test
    fun theBrowserOpensACallToActionAndRefreshesGoesBackAndForward() {
        val home = main()
        // Waits until the bar's text is non-empty, so the bar has its target before it is tapped.
        StandIn.until { step(); home.findViewById<TextView>(R.id.callActionBarText)?.text?.toString()?.ifEmpty { null } }
        home.findViewById<View>(R.id.callActionBar).performClick()
        val browser = open(next(home))
        val web = shadowOf(browser.findViewById<WebView>(R.id.web_view))
        assertEquals("http://127.0.0.1/topics", web.lastLoadedUrl)
        // Refresh, back and forward are each checked through the shadow web view's invocation
        // counts, and each is expected exactly once.
        shadowOf(browser).clickMenuItem(R.id.menu_item_refresh)
        assertEquals(1, web.reloadInvocations)
        // the page, then a link followed on it, as the web view records them
        web.pushEntryToHistory("http://127.0.0.1/topics")
        web.pushEntryToHistory("http://127.0.0.1/topics/sleep")
        shadowOf(browser).clickMenuItem(R.id.menu_item_back)
        assertEquals(1, web.goBackInvocations)
        shadowOf(browser).clickMenuItem(R.id.menu_item_forward)
        assertEquals(1, web.goForwardInvocations)
    }

    @Test
    fun theEmailFormChecksItsFieldsBeforeSending() {
        UserPreferences.replaceMemberTag(listOf(SubTable("5101", "Free")))
        val list = open(topicSub("Sleep", "Questions"))
        clickText(list, waitText(list, "Is napping good for me?"))
        waitText(list, "Short naps under 30 minutes help most people.")
        // The question menu item opens the email form that is checked below.
        shadowOf(list).clickMenuItem(R.id.menu_item_question)
        val form = open(next(list))
        val name = form.findViewById<EditText>(R.id.nameET)
        val email = form.findViewById<EditText>(R.id.emailET)
        val body = form.findViewById<EditText>(R.id.bodyET)
        name.setText("Sam")
        email.setText("sam@")
        // Submitting with an incomplete address and an empty body must put errors on both fields
        // and start nothing.
        shadowOf(form).clickMenuItem(R.id.menu_item_submit)
        assertEquals(form.getString(R.string.registration_email_validation_error), email.error)
        assertEquals(form.getString(R.string.item_track_add_no_message), body.error)
        assertEquals(null, shadowOf(form).nextStartedActivity)
        email.setText("sam@example.com")
        body.setText("Does tea count?")
        // With valid fields the form starts a chooser-style intent. Its wrapped mail must be
        // addressed to the answers mailbox and carry the body.
        shadowOf(form).clickMenuItem(R.id.menu_item_submit)
        val mail = next(form).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("answers@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Does tea count?"))
    }

    /** Every list: a pull fetches again, a pull without a connection says so, and a report the server refuses shows its error. */
    @Test
    fun eachListRefreshesOnPullSaysNoConnectionAndShowsTheServersError() {
        // The home screen only serves as the context for the intents, the strings and the
        // connectivity service.
        val ctx = main()
        val lists = listOf(ArticlesActivity::class.java, AudiosActivity::class.java, VideosActivity::class.java, TipsActivity::class.java,
            GalleriesActivity::class.java, JournalsActivity::class.java, QuestionsActivity::class.java, ProfilesActivity::class.java,
            ProductsActivity::class.java, OffersActivity::class.java)
        // The shadow ConnectivityManager lets the loop switch the default network off and back on.
        val cm = shadowOf(ctx.getSystemService(ConnectivityManager::class.java))
        for (kind in lists) {
            // Each list opens with list type 0 and must show at least one row before it is pulled.
            val list = open(Intent(ctx, kind).putExtra("intent_list_type", 0))
            val swipe = StandIn.until { step(); list.findViewById<SwipeRefreshLayout>(R.id.swipeContainer) }
            StandIn.until { step(); list.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount > 0 } }
            // A pull with a connection must finish with the spinner stopped; the loop waits for
            // that.
            pull(swipe)
            StandIn.until { step(); kind.takeIf { !swipe.isRefreshing } }
            // With the network off, a pull must toast the no-connection message and stop the
            // spinner straight away. The network is turned back on in finally, so later lists and
            // tests fetch normally.
            cm.setDefaultNetworkActive(false)
            try {
                pull(swipe)
                assertEquals(kind.simpleName, ctx.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast())
                assertFalse(swipe.isRefreshing)
            } finally {
                cm.setDefaultNetworkActive(true)
            }
            // A list whose criteria option is ?? must show the content error text in a dialog. The
            // list's class name is given in each assertion message to show which list failed.
            open(Intent(ctx, kind).putExtra("intent_list_type", 0).putExtra("intent_options", hashMapOf("criteria" to "??")))
            assertEquals(kind.simpleName, ctx.getString(R.string.content_get_error), dialogText())
        }
    }

    // ---------------------------------------------------------------------------------------

    /** Member content's button, as a signed-in member taps it. */
    private fun memberButton(id: Int): Intent {
        // Starts the server before the activity is built, as every helper that builds a screen
        // does.
        StandIn.server
        // MemberContentActivity is built with no intent. The intent started by tapping the given
        // button is returned.
        val member = Robolectric.buildActivity(MemberContentActivity::class.java).setup().get()
        member.findViewById<View>(id).performClick()
        return next(member)
    }

    private fun pull(swipe: SwipeRefreshLayout) {
        // Setting isRefreshing does not call the listener, so the private mListener is read by
        // reflection and called the way a user's pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        step()
    }

    private fun main(): MainActivity {
        StandIn.server
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The drawer item runs through the navigation menu's performIdentifierAction, and the intent
     * the home screen then starts is returned.
     */
    private fun drawer(id: Int): Intent {
        val main = main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        return next(main)
    }

    /** The topic list from the drawer, the topic opened, and the intent its sub-topic starts. */
    private fun topicSub(topic: String, sub: String): Intent {
        // Both the topic and the sub-topic are reached by waiting for their text and clicking it
        // on the same topics screen.
        val topics = open(drawer(R.id.nav_topics))
        waitText(topics, topic)
        clickText(topics, topic)
        waitText(topics, sub)
        clickText(topics, sub)
        return next(topics)
    }

    /**
     * Builds and fully sets up the activity named by the intent's component, passing the intent on
     * so its extras are present. An intent with no component fails at component!!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each started intent is
     * handed out once; the helper fails if nothing was started.
     */
    private fun next(activity: Activity): Intent =
        shadowOf(activity).nextStartedActivity ?: throw AssertionError("nothing started from $activity")

    /**
     * Moves the main looper's clock forward 20 ms and runs whatever falls due, so posted delays
     * make progress between polls.
     */
    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * Matches the text as a substring of any shown text, and returns the searched text, not the
     * longer text that is shown.
     */
    private fun waitText(activity: Activity, text: String): String =
        StandIn.until { step(); text.takeIf { texts(activity).any { it.contains(text) } } }

    /** Clicks the nearest clickable view that holds the text, as a tap on it does. */
    private fun clickText(activity: Activity, text: String) {
        // find needs an exact match, unlike waitText. The walk then climbs to the nearest ancestor
        // with a click listener, because the text view itself may have none.
        var view: View? = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts(activity)}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        step()
    }

    /** The address the screen's player was prepared with. */
    private fun playing(activity: Activity): String =
        StandIn.until {
            // Polls until the player view has a player with a current media item, and returns that
            // item's URI as a string.
            step()
            (activity.findViewById<PlayerView>(R.id.audio_view).player?.currentMediaItem?.playbackProperties?.uri)?.toString()
        }

    /**
     * Returns the latest dialog's message only while the dialog is showing and the message is
     * non-empty.
     */
    private fun dialogText(): String = StandIn.until {
        step()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.ifEmpty { null }
    }
}
