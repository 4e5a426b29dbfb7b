/*
 * Robolectric tests for contest voting: the participant list reached from the main drawer, one
 * participant's vote screen with its profile and rules, and a vote cast by a logged-out user who
 * registers first. Each screen is built from the Intent the previous screen started, so a test
 * follows the same path a user would. openParticipantList must come first, because the drawer's
 * contest item is shown only after the contest activation preference has been set. Every wait in
 * this file goes through the private until, which advances the main looper by 20 ms before each
 * check. Server effects are checked by reading report records back from StandIn.server.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.ui.activities.ContestVoteParticipantListActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.utilities.UserPreferences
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

/** Contest voting — the participant list, a participant's votes, voting. */
@RunWith(RobolectricTestRunner::class)
class ContestJobsTest {

    @Test
    fun theParticipantListIsSearchedAndATapOpensTheParticipant() {
        val list = openParticipantList()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows are bound only after the data arrives, so ifEmpty { null } treats an empty list as
        // "not ready yet" and until keeps polling.
        assertEquals(listOf("Jordan Lee", "Sam Rivera"), until { names(recycler).ifEmpty { null } })

        // The SearchView is the action view of the toolbar's search item. The query is set without
        // submitting, so the list is expected to filter as the text changes. The upper-case "SAM"
        // also checks that matching ignores case.
        val search = list.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item_search).actionView as SearchView
        search.setQuery("SAM", false)
        // takeIf { it.size == 1 } waits until filtering has removed the other row, not just until
        // some rows exist.
        assertEquals(listOf("Sam Rivera"), until { names(recycler).takeIf { it.size == 1 } })

        // After filtering, only one row is left, so row 0 is Sam Rivera.
        val next = tap(list, recycler, 0)
        assertEquals(ItemTrackActivity::class.java.name, next.component!!.className)
        // single fails the test if the report holds zero or several records named Sam Rivera. The
        // parcelable extra must carry that record's participant_id.
        val sam = StandIn.server.records("Contest_Participants_Report").single { it["name"].asString == "Sam Rivera" }
        assertEquals(sam["participant_id"].asString, next.getParcelableExtra<ContestParticipant>("intent_contest_participant")!!.participantId)
    }

    @Test
    fun aParticipantsVotesShowWithTheProfileAndTheRules() {
        val votes = openParticipant("Jordan Lee")
        assertEquals("Jordan Lee", votes.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Plus Member", "Anonymous"), until { names(votes.findViewById(R.id.recyclerview)).ifEmpty { null } })
        // Before any vote, the voted label is empty.
        assertTrue(votes.findViewById<TextView>(R.id.votedTV).text.isEmpty())

        menu(votes, R.id.menu_item_profile)
        // The profile view appears after the menu action, so the safe calls keep returning null
        // until bioTV exists and until keeps waiting.
        assertEquals("Jordan Lee shares a wellness story.", until { votes.findViewById<TextView>(R.id.bioTV)?.text?.toString() })
        votes.onBackPressed()
        // The back press comes before the rules item, so the rules are opened from the vote screen
        // and not from the profile.
        menu(votes, R.id.menu_item_contest_rules)
        assertEquals("Enter a participant number to read their story and vote.",
            until { votes.findViewById<TextView>(R.id.instructionsTV)?.text?.toString()?.ifEmpty { null } })
    }

    @Test
    fun aMemberVotesOnceWithACommentAndTheVoteShows() {
        // The controller is kept, not just the activity, so the vote screen can be paused and
        // resumed after registration, as it would be when returning to it.
        val controller = Robolectric.buildActivity(ItemTrackActivity::class.java, participantIntent("Sam Rivera")).setup()
        val votes = controller.get()
        // Waits for the votes list to load before the vote button is used.
        until { names(votes.findViewById(R.id.recyclerview)).ifEmpty { null } }

        // Logged out: the vote asks to register first.
        votes.findViewById<View>(R.id.voteBtn).performClick()
        // ok waits for the login-required dialog and presses its positive button. The test expects
        // this to start RegisterActivity.
        ok(votes.getString(R.string.contest_vote_login_message))
        val toRegister = shadowOf(votes).nextStartedActivity
        // The intent_contest flag marks this registration as coming from the contest flow.
        assertTrue(toRegister.getBooleanExtra("intent_contest", false))
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, toRegister).setup().get()
        // System.nanoTime makes the address differ on each run, so registration does not reuse an
        // earlier email.
        val email = "voter${System.nanoTime()}@example.com"
        reg.findViewById<EditText>(R.id.nameET).setText("Vote Member")
        reg.findViewById<EditText>(R.id.emailET).setText(email)
        reg.findViewById<EditText>(R.id.passwordET).setText("pw1")
        menu(reg, R.id.menu_item_submit)
        ok(reg.getString(R.string.registration_successful_msg))
        assertTrue(reg.isFinishing)
        // Pausing and resuming the vote screen stands for returning from registration, so it picks
        // up the logged-in state before voting again.
        controller.pause().resume()

        votes.findViewById<View>(R.id.voteBtn).performClick()
        // Submitting with an empty comment must set an error on commentET instead of posting a
        // vote.
        menu(votes, R.id.menu_item_submit)
        // The comment field appears only after the vote button is pressed, hence the wait.
        val comment = until { votes.findViewById<EditText>(R.id.commentET) }
        assertEquals(votes.getString(R.string.contest_vote_no_comment), comment.error)
        comment.setText("My vote for Sam")
        // Ticking publicCB is expected to post the vote with private set to false, as checked
        // below.
        votes.findViewById<CheckBox>(R.id.publicCB).isChecked = true
        menu(votes, R.id.menu_item_submit)
        assertEquals("Thanks for voting!", until { votes.findViewById<TextView>(R.id.messageTV)?.text?.toString()?.ifEmpty { null } })
        val posted = StandIn.server.records("Contest_Votes_Report").single { it["comment"].asString == "My vote for Sam" }
        // The posted vote refers to the participant through a nested object's ID field, not
        // through a plain value.
        assertEquals("4002", posted["contest_participant"].asJsonObject["ID"].asString)
        assertFalse(posted["private"].asBoolean)

        // contestBtn brings back the votes list, which should now include the new member's name.
        votes.findViewById<View>(R.id.contestBtn).performClick()
        assertTrue(until { names(votes.findViewById(R.id.recyclerview)).takeIf { "Vote Member" in it } }.isNotEmpty())
        // A second vote is refused with a toast, and the server must still hold exactly one vote
        // whose member ID equals the stored authkey.
        votes.findViewById<View>(R.id.voteBtn).performClick()
        assertEquals(votes.getString(R.string.contest_vote_already_voted), ShadowToast.getTextOfLatestToast())
        assertEquals(1, StandIn.server.records("Contest_Votes_Report").count { it["member"].asJsonObject["ID"].asString == UserPreferences.getPreference("authkey") })
    }

    /** The list from the drawer, shown once the app has found the contest active. */
    private fun openParticipantList(): ContestVoteParticipantListActivity {
        // The value is not used. The read only evaluates StandIn.server before MainActivity is
        // built.
        StandIn.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The host's process events (it installs no manifest providers, so it sends none): the
        // app comes to the foreground and checks the contest.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_STOP first moves the registry down, so ON_START is a real transition. A
        // LifecycleRegistry already at STARTED would notify no observer.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // takeIf { it } turns false into null, so until waits until the foreground check has
        // stored the contest as active.
        until { UserPreferences.getBooleanPreference("contest_activation_key").takeIf { it } }
        // The drawer was built before the flag was set. Pausing and resuming the main screen lets
        // it show nav_contest, which the next assertion requires.
        controller.pause().resume()
        val nav = controller.get().findViewById<NavigationView>(R.id.nav_view)
        assertTrue(nav.menu.findItem(R.id.nav_contest).isVisible)
        // performIdentifierAction runs the item as if it were tapped. The resulting intent is then
        // taken from the activity's shadow.
        nav.menu.performIdentifierAction(R.id.nav_contest, 0)
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ContestVoteParticipantListActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ContestVoteParticipantListActivity::class.java, intent).setup().get()
    }

    private fun participantIntent(name: String): Intent {
        val list = openParticipantList()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        // indexOf returns -1 while the name is not yet listed, and takeIf turns that into null so
        // until keeps polling.
        return tap(list, recycler, until { names(recycler).indexOf(name).takeIf { it >= 0 } })
    }

    private fun openParticipant(name: String): ItemTrackActivity =
        Robolectric.buildActivity(ItemTrackActivity::class.java, participantIntent(name)).setup().get()

    /** Taps participant [row], then its "Tap Here" line. */
    private fun tap(list: Activity, recycler: RecyclerView, row: Int): Intent {
        // The click goes to nameTV's parent, the row view, which is expected to expand the row.
        recycler.getChildAt(row).findViewById<View>(R.id.nameTV).let { (it.parent as View).performClick() }
        // The wait ends when subNameTV is both present and shown, meaning the expansion has
        // finished. Its parent is then clicked to open the participant.
        until { recycler.getChildAt(row).findViewById<View>(R.id.subNameTV)?.takeIf { it.isShown } }
            .let { (it.parent as View).performClick() }
        // nextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        return shadowOf(list).nextStartedActivity
    }

    /** The names shown in the rows of an expandable list. */
    private fun names(recycler: RecyclerView): List<String> =
        (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.nameTV)?.text?.toString() }

    /**
     * The toolbar menu may be inflated after setup, so the item is waited for first. The final
     * until { true } advances the looper once more, so posted work from the action runs.
     */
    private fun menu(activity: Activity, item: Int) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        until { toolbar.menu.findItem(item) }
        toolbar.menu.performIdentifierAction(item, 0)
        until { true }
    }

    /**
     * Picks the last showing AlertDialog whose message text matches exactly and presses its
     * positive button. The closing until { true } lets the click's posted work run.
     */
    private fun ok(message: String) {
        until {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { true }
    }

    /** Like StandIn.until, but lets the clock run, so layout passes and posted work happen. */
    private fun <T : Any> until(check: () -> T?): T = StandIn.until {
        // idleFor advances the paused main looper by 20 ms, running anything due, before each call
        // to check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        check()
    }
}
