/*
 * Robolectric tests that drive the item tracking screens end to end. Each test builds an activity,
 * waits for a fragment found by its tag to resume, types or scans an item id and presses track,
 * then checks the dialogs, started intents and the records that StandIn.server returns. A member
 * is signed in only by login, which writes preference keys directly, so it must run before an
 * activity is opened for tracking to pass the login dialog. Activities started by a click are
 * never launched on their own; a test takes the captured intent from the shadow and builds the
 * next activity from it.
 */
package com.zalnolia.siwistore.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.util.SparseArray
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackMyListActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.MemberContentActivity
import com.zalnolia.siwistore.ui.activities.ScanBarcodeActivity
import com.zalnolia.siwistore.ui.activities.SendEmailActivity
import com.zalnolia.siwistore.ui.activities.SummitsActivity
import com.zalnolia.siwistore.ui.activities.TopicListActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Item tracking: typing or scanning an id, its routing, book/card tracks, offers, unlocking, my tracks. */
@RunWith(RobolectricTestRunner::class)
class ItemTrackJobsTest {
    /**
     * Used for string lookups in assertions, for ItemTrackActivity.newIntent, and through its
     * shadow to grant the camera permission.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun anIdTypedFromTheDrawerIsCheckedAndTheInfoShowsVideoAndLink() {
        // Evaluated only for its getter's effect, before any activity exists; no member is signed
        // in during this test.
        StandIn.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Triggers the drawer item's handler as a tap would; the intent it records is what open
        // then builds into the tracking activity.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_track, 0)
        val a = open(shadowOf(main).nextStartedActivity)
        // The lambda gives null until ItemTrackFragment is resumed and its title text has arrived,
        // so the assertions below see loaded content.
        val v = StandIn.until { view(a, "ItemTrackFragment")?.takeIf { it.text(R.id.title) == "Track your item" } }
        assertEquals("How it works", v.text(R.id.callActionBarText))

        // assertStarted consumes the next captured intent, so each click must be followed by its
        // own check before the next click.
        v.findViewById<View>(R.id.video_view).performClick()
        assertStarted(a, VideoPlayerActivity::class.java, "http://127.0.0.1/media/track.mp4")
        v.findViewById<View>(R.id.callActionBar).performClick()
        assertStarted(a, BrowserActivity::class.java, "http://127.0.0.1/track")

        val field = v.findViewById<EditText>(R.id.itemIdET)
        // Both the empty id and "100" must set the id error on the field and open no dialog.
        for (bad in listOf("", "100")) {
            track(a, bad)
            assertEquals(app.getString(R.string.item_track_id_error_text), field.error?.toString())
            assertNull(shownDialog())
        }
        // A valid id clears the error, and with no member signed in the login prompt appears
        // instead of a track list.
        track(a, "100120")
        assertNull(field.error)
        assertTrue(shownDialog(app.getString(R.string.item_track_login_message)) != null)
    }

    @Test
    fun aScannedCodeFillsTheIdAndTracksAsIfTyped() {
        login("5001", "test@example.com", "Test Member")
        val a = open()
        val v = StandIn.until { view(a, "ItemTrackFragment")?.takeIf { it.text(R.id.title) == "Track your item" } }
        v.findViewById<View>(R.id.scanTV).performClick()
        // The captured request keeps the request code that is needed later to deliver the
        // scanner's result to this activity.
        val request = shadowOf(a).nextStartedActivityForResult
        // On the camera grant the scanner relaunches itself and hands its result on to tracking.
        val asking = Robolectric.buildActivity(ScanBarcodeActivity::class.java, request.intent).setup().get()
        // Granted on the application shadow first, so any permission check the scanner makes
        // during the callback sees it as held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        asking.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val relaunch = shadowOf(asking).nextStartedActivity
        // Without this flag the second scanner's result would go back to the first scanner rather
        // than to the tracking activity that asked for it.
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val scan = Robolectric.buildActivity(ScanBarcodeActivity::class.java, relaunch).setup().get()

        // The detector the activity built hands its processor what the engine found in a frame.
        val callback = shadowOf(scan.findViewById<SurfaceView>(R.id.caera_preview)).fakeSurfaceHolder.callbacks.first()
        // reach first pulls the CameraSource out of the preview's surface callback, then the
        // Detector out of that CameraSource.
        val detector = reach(reach(callback, CameraSource::class.java), Detector::class.java)
        @Suppress("UNCHECKED_CAST")
        val processor = reach(detector, Detector.Processor::class.java) as Detector.Processor<Barcode>
        // One barcode at key 0 whose raw and display values are both the tracked id.
        val found = SparseArray<Barcode>().apply { put(0, Barcode().apply { rawValue = "100120"; displayValue = "100120" }) }
        // Delivering the detections as the engine would must make the scanner finish with the id
        // as its result.
        processor.receiveDetections(Detector.Detections(found, Frame.Metadata(), true))
        assertTrue(scan.isFinishing)

        // Hands the scanner's result code and intent to the tracking activity under the original
        // request code.
        shadowOf(a).callOnActivityResult(request.requestCode, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertEquals("100120", v.text(R.id.itemIdET))
        v.findViewById<Button>(R.id.trackBtn).performClick()
        // Pressing track on the filled id must reach the same book list as typing it.
        StandIn.until { view(a, "ItemTrackListFragment")?.takeIf { it.text(R.id.title) == "Book #100120" } }

        // Backing out of the scanner returns no barcode: the error, and its Ok closes tracking.
        val b = open()
        StandIn.until { view(b, "ItemTrackFragment")?.takeIf { it.text(R.id.title) == "Track your item" } }
        view(b, "ItemTrackFragment")!!.findViewById<View>(R.id.scanTV).performClick()
        // A cancelled result with no data intent.
        shadowOf(b).receiveResult(shadowOf(b).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shownDialog(app.getString(R.string.item_track_invalid_barcode_text))!!.ok()
        assertTrue(b.isFinishing)
    }

    @Test
    fun theIdRoutesToContestCourseTagOfferOrBookCard() {
        // Evaluated only for its getter's effect before the first activity is built; no member is
        // signed in.
        StandIn.server
        val contest = open()
        // This id is expected to open the contest vote list in the same activity rather than a
        // dialog.
        track(contest, "600000")
        StandIn.until { contest.supportFragmentManager.findFragmentByTag("ContestVoteListFragment") }
        // Each id is paired with the login message that its route must show; a fresh activity is
        // opened for each, and shownDialog takes the newest match, so earlier dialogs do not hide
        // a failure.
        mapOf(
            "700000" to R.string.course_unlock_login_message,
            "800000" to R.string.content_unlock_login_message,
            "900000" to R.string.item_track_offer_tracking_login_message,
            "100120" to R.string.item_track_login_message
        ).forEach { (id, message) ->
            track(open(), id)
            // The id is the assertion message, so a failure names the route that broke.
            assertTrue(id, shownDialog(app.getString(message)) != null)
        }
    }

    @Test
    fun aStartedBookShowsItsHistoryMailsTheOwnerAndIsEdited() {
        login("5001", "test@example.com", "Test Member")
        val a = open()
        track(a, "100120")
        val v = StandIn.until { view(a, "ItemTrackListFragment")?.takeIf { it.text(R.id.title) == "Book #100120" } }
        val list = v.findViewById<RecyclerView>(R.id.recyclerview)
        // The lambda is null until position 1 has a bound holder, so at least two history rows are
        // laid out before they are read.
        StandIn.until { list.findViewHolderForAdapterPosition(1) }
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.name_locationTV) }
        // containsAll is used because the rows' order is not fixed.
        assertTrue(rows.toString(), rows.containsAll(listOf("Alice - Portland, OR", "Bob - Denver, CO")))

        val alice = rows.indexOf("Alice - Portland, OR")
        val row = list.findViewHolderForAdapterPosition(alice)!!.itemView as ViewGroup
        // The row's first child is tapped to expand it; the wait below holds until the send button
        // is shown.
        row.getChildAt(0).performClick()
        val child = StandIn.until { row.takeIf { it.findViewById<View>(R.id.sendMsgBtn)?.isShown == true } }
        child.findViewById<View>(R.id.sendMsgBtn).performClick()
        val mail = shadowOf(a).nextStartedActivity
        assertEquals(SendEmailActivity::class.java.name, mail.component!!.className)
        // The mail screen must receive the owner's email in its intent_email extra.
        assertEquals("test@example.com", mail.getStringExtra("intent_email"))

        child.findViewById<View>(R.id.editBtn).performClick()
        val u = StandIn.until { view(a, "ItemTrackUpdateFragment") }
        u.findViewById<EditText>(R.id.messageET).setText("Left it at the library.")
        shadowOf(a).clickMenuItem(R.id.menu_item_update)
        // The confirmation fragment resuming means the update request has finished, so the server
        // record can be read.
        StandIn.until { a.supportFragmentManager.findFragmentByTag("ItemTrackConfirmationFragment")?.takeIf { it.isResumed } }
        assertEquals("Left it at the library.", record("Tracks_Report", "3101")["message"].asString)
    }

    @Test
    fun anUntrackedCardStartsTrackingThroughTheCheckedAddForm() {
        login("5004", "tracker@example.com", "Track Tester")
        val a = open()
        track(a, "100240")
        // The start-tracking prompt must be confirmed before the add form is shown.
        StandIn.until { shownDialog(app.getString(R.string.item_track_starting_text)) }.ok()
        val f = StandIn.until { view(a, "ItemTrackAddFragment")?.takeIf { it.text(R.id.msgPromtTV).isNotEmpty() } }
        assertEquals("Who gave you this card?", f.text(R.id.msgPromtTV))

        // Submitting the empty form must flag both name and location at once.
        shadowOf(a).clickMenuItem(R.id.menu_item_submit)
        assertEquals(app.getString(R.string.item_track_add_no_name), f.findViewById<EditText>(R.id.nameET).error?.toString())
        assertEquals(app.getString(R.string.item_track_add_no_location), f.findViewById<EditText>(R.id.locationET).error?.toString())
        f.findViewById<EditText>(R.id.nameET).setText("Dana")
        f.findViewById<EditText>(R.id.locationET).setText("Austin, TX")
        f.findViewById<EditText>(R.id.messageET).setText("Got it at a fair.")
        shadowOf(a).clickMenuItem(R.id.menu_item_submit)
        StandIn.until { a.supportFragmentManager.findFragmentByTag("ItemTrackConfirmationFragment")?.takeIf { it.isResumed } }
        // single throws unless exactly one record carries this item id, so a duplicate add also
        // fails the test.
        val added = StandIn.server.records("Tracks_Report").single { it["item_id"].asString == "100240" }
        assertEquals("Dana", added["name"].asString)
        assertEquals("Card", added["item_type"].asString)
        assertEquals("tracker@example.com", added["member"].asString)
    }

    @Test
    fun theAddFormStaysOnScreenWhenTheActivityIsRecreated() {
        login("5004", "tracker@example.com", "Track Tester")
        val controller = Robolectric.buildActivity(ItemTrackActivity::class.java, ItemTrackActivity.newIntent(app)).setup()
        // The controller is kept so that the same activity can be recreated after the form is up.
        track(controller.get(), "100230")
        StandIn.until { shownDialog(app.getString(R.string.item_track_starting_text)) }.ok()
        StandIn.until { view(controller.get(), "ItemTrackAddFragment") }
        controller.recreate()
        StandIn.until { view(controller.get(), "ItemTrackAddFragment") }
        // view returns null for a fragment that is missing or not resumed, so the id entry screen
        // must not be back on top.
        assertEquals(null, view(controller.get(), "ItemTrackFragment"))
    }

    @Test
    fun anOfferIsShownAndRecordedOnTheMemberOnce() {
        login("5004", "tracker@example.com", "Track Tester")
        val a = open()
        track(a, "900000")
        val v = StandIn.until { view(a, "ItemTrackOfferFragment")?.takeIf { it.text(R.id.title) == "Spring Offer" } }
        assertEquals("Thanks for scanning! Here is 10% off your next order.", v.text(R.id.descr))
        // ifEmpty turns an unset preference into null, so the wait lasts until the offer id has
        // been stored.
        StandIn.until { UserPreferences.getPreference("item_offer_id_key").ifEmpty { null } }
        assertEquals("900000", record("Members_Report", "5004")["offer_id"].asString)
    }

    @Test
    fun aTagCodeTurnsOnContentOrASummitForTheMember() {
        login("5004", "tracker@example.com", "Track Tester")
        val a = open()
        track(a, "800000")
        StandIn.until { shownDialog(app.getString(R.string.content_unlock_message)) }.ok()
        assertStarted(a, TopicListActivity::class.java, null)
        // member_tags is read as raw JSON text, so the check only asks that the tag name appears
        // in it.
        assertTrue(record("Members_Report", "5004")["member_tags"].toString().contains("Premium"))
        assertTrue(StandIn.server.records("Unlocked_Tag_Users_Report").any { it["tag"].asString == "Premium" && it["email"].asString == "tracker@example.com" })

        val s = open()
        // A second tag code, on a fresh activity, must lead to the summit list instead of the
        // topic list.
        track(s, "801000")
        StandIn.until { shownDialog(app.getString(R.string.content_unlock_summit_message)) }.ok()
        assertStarted(s, SummitsActivity::class.java, null)
    }

    @Test
    fun myTracksOpenTheTrackListAndItsInstructions() {
        login("5001", "test@example.com", "Test Member")
        val member = Robolectric.buildActivity(MemberContentActivity::class.java).setup().get()
        member.findViewById<View>(R.id.trackings_btn).performClick()
        val my = Robolectric.buildActivity(ItemTrackMyListActivity::class.java, shadowOf(member).nextStartedActivity).setup().get()
        // The lambda is null until both of the member's tracks are laid out as children.
        val list = StandIn.until { my.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
        val titles = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        // Both lists are sorted so that the order of the rows does not matter.
        assertEquals(listOf("Book #100120", "Card #100250").sorted(), titles.sorted())

        // indexOf finds the card's row, wherever it sits, so that row is the one tapped.
        list.getChildAt(titles.indexOf("Card #100250")).performClick()
        val a = open(shadowOf(my).nextStartedActivity)
        StandIn.until { view(a, "ItemTrackListFragment")?.takeIf { it.text(R.id.title) == "Card #100250" } }
        shadowOf(a).clickMenuItem(R.id.menu_item_instruction)
        val i = StandIn.until { view(a, "ItemTrackListInstructionsFragment")?.takeIf { it.text(R.id.instructionsTV).isNotEmpty() } }
        assertEquals("Numbers 100100-100299 are books and cards; 900000 is an offer.", i.text(R.id.instructionsTV))
        i.findViewById<View>(R.id.video_view).performClick()
        assertStarted(a, VideoPlayerActivity::class.java, "http://127.0.0.1/media/track-howto.mp4")
    }

    /**
     * Signs in by writing the three preference keys directly rather than through the log-in
     * screen; the server is touched first.
     */
    private fun login(id: String, email: String, name: String) {
        StandIn.server
        UserPreferences.setPreference("authkey", id)
        UserPreferences.setPreference("username_key", email)
        UserPreferences.setPreference("namefield_key", name)
    }

    /**
     * setup takes the activity through create, start and resume, so its fragments can attach.
     */
    private fun open(intent: Intent = ItemTrackActivity.newIntent(app)): ItemTrackActivity =
        Robolectric.buildActivity(ItemTrackActivity::class.java, intent).setup().get()

    private fun track(a: ItemTrackActivity, id: String) {
        // Waits for a loaded title so the id is typed into a ready screen.
        val v = StandIn.until { view(a, "ItemTrackFragment")?.takeIf { it.text(R.id.title).isNotEmpty() } }
        v.findViewById<EditText>(R.id.itemIdET).setText(id)
        v.findViewById<Button>(R.id.trackBtn).performClick()
        // Runs the work that the click posted, so dialogs or fragment changes are in place when
        // the caller checks.
        shadowOf(a.mainLooper).idle()
    }

    /**
     * Null when no fragment has the tag, when it is not resumed, or when it has no view.
     */
    private fun view(a: FragmentActivity, tag: String): View? =
        a.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }?.view

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * lastOrNull makes the newest matching dialog win; dialogs without a message text are skipped,
     * and a null message accepts any dialog that is showing.
     */
    private fun shownDialog(message: String? = null): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            val shown = it.findViewById<TextView>(android.R.id.message)?.text?.toString()
            it.isShowing && !shown.isNullOrEmpty() && (message == null || shown == message)
        }

    /**
     * Presses the positive button and runs the main looper, so the button's follow-up work has
     * happened on return.
     */
    private fun AlertDialog.ok() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Consumes the next captured intent; the data URI is checked only when one is given.
     */
    private fun assertStarted(a: Activity, type: Class<*>, data: String?) {
        val next = shadowOf(a).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        if (data != null) assertEquals(data, next.data.toString())
    }

    /**
     * single throws when the report holds no record with this ID or more than one.
     */
    private fun record(report: String, id: String) = StandIn.server.records(report).single { it["ID"].asString == id }

    /** The object of [type] held by a field of [from]. */
    private fun reach(from: Any, type: Class<*>): Any {
        // Walks the class and then its superclasses, opening each declared field and returning the
        // first non-null value of the wanted type.
        var c: Class<*>? = from.javaClass
        while (c != null) {
            for (f in c.declaredFields) {
                f.isAccessible = true
                val value = f.get(from)
                if (value != null && type.isInstance(value)) return value
            }
            c = c.superclass
        }
        // One level further, as CameraSource keeps its detector inside its frame runner.
        return from.javaClass.declaredFields.mapNotNull { f -> f.isAccessible = true; f.get(from) }
            .filter { it.javaClass.name.startsWith(type.`package`!!.name) }
            .firstNotNullOf { runCatching { reach(it, type) }.getOrNull() }
    }
}
