/*
 * Shows one lesson's journal (title, description, image, optional audio, up to five question rows
 * and a tappable action bar) and saves the typed answers to Realm as a JournalRecord. Each
 * onResume takes the current lesson from the hosting CourseLessonsActivity and keys the journal by
 * that lesson's id. populateFields then restores any saved answers with the same id and fills the
 * views. The save menu item copies the journal content and the five EditText texts into a record
 * written with copyToRealmOrUpdate. One ExoPlayer is built with the view, stopped on pause and
 * stop, retried on resume and released on destroy.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Journal
import com.zalnolia.siwistore.data.JournalRecord
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import io.realm.Realm

class CourseLessonJournalFragment : Fragment() {
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var question1TextView: TextView
    private lateinit var question2TextView: TextView
    private lateinit var question3TextView: TextView
    private lateinit var question4TextView: TextView
    private lateinit var question5TextView: TextView

    private lateinit var answer1EditText: EditText
    private lateinit var answer2EditText: EditText
    private lateinit var answer3EditText: EditText
    private lateinit var answer4EditText: EditText
    private lateinit var answer5EditText: EditText

    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View
    private lateinit var journalImage: ImageView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Assigned on every onResume. populateFields, the save menu item and the action bar click all
     * read it, so they must run after the first onResume.
     */
    private lateinit var journal: Journal

    private lateinit var playerView: PlayerView
    /**
     * Null before initializePlayer and after releasePlayer, which is why every use checks for null
     * first.
     */
    private var mPlayer: SimpleExoPlayer? = null

    private lateinit var actionBarTextView: TextView
    private lateinit var actionBarView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true)
        // The fragment object survives configuration changes, so onCreate is skipped on recreation
        // but onCreateView runs again, rebinding views and building a new player.
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_journal, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return when (itemId) {
            R.id.menu_item_journal -> {
                val realm = Realm.getDefaultInstance()

                // A new record is filled on each save, with content copied from journal, so the
                // stored record holds the questions next to the answers.
                val obj = JournalRecord()
                obj.id = journal.id
                obj.title = journal.title
                obj.descr = journal.descr
                obj.imageUrl = journal.imageUrl

                obj.question1 = journal.question1
                obj.question2 = journal.question2
                obj.question3 = journal.question3
                obj.question4 = journal.question4
                obj.question5 = journal.question5

                // All five fields are read whether or not their question row is visible.
                obj.answer1 = answer1EditText.text.toString()
                obj.answer2 = answer2EditText.text.toString()
                obj.answer3 = answer3EditText.text.toString()
                obj.answer4 = answer4EditText.text.toString()
                obj.answer5 = answer5EditText.text.toString()

                obj.actionBarText = journal.actionBarText
                obj.actionBarUrl = journal.actionBarUrl

                realm.beginTransaction()
                // copyToRealmOrUpdate matches on the primary key, so saving the same lesson again
                // replaces its earlier answers instead of adding a second record.
                realm.copyToRealmOrUpdate(obj)
                realm.commitTransaction()
                realm.close()
                UtilMethods.showLongToast(context!!, getString(R.string.journal_saved))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_journal, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)

        question1TextView = view.findViewById(R.id.question1)
        question2TextView = view.findViewById(R.id.question2)
        question3TextView = view.findViewById(R.id.question3)
        question4TextView = view.findViewById(R.id.question4)
        question5TextView = view.findViewById(R.id.question5)

        answer1EditText = view.findViewById(R.id.answer1)
        answer2EditText = view.findViewById(R.id.answer2)
        answer3EditText = view.findViewById(R.id.answer3)
        answer4EditText = view.findViewById(R.id.answer4)
        answer5EditText = view.findViewById(R.id.answer5)

        question1LL = view.findViewById(R.id.question1LL)
        question2LL = view.findViewById(R.id.question2LL)
        question3LL = view.findViewById(R.id.question3LL)
        question4LL = view.findViewById(R.id.question4LL)
        question5LL = view.findViewById(R.id.question5LL)

        journalImage = view.findViewById(R.id.image_view)
        playerView = view.findViewById(R.id.audio_view)

        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // This must come after playerView is bound, because initializePlayer assigns
        // playerView.player.
        initializePlayer()

        // The pull-to-refresh gesture is turned off, so the layout only wraps the content.
        swipeRefreshLayout.isEnabled = false
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release happens here, not in onStop, because onStop only stops playback so that the same
        // player can be reused on the next onResume.
        releasePlayer()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Builds a single-file source fetched over HTTP, sending "ua" as the user-agent header.
        return ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory("ua"))
            .createMediaSource(uri)
    }

    private fun initializePlayer() {
        // With a retained instance, onCreateView can run again while an older player still exists.
        // Releasing it first keeps just one player alive.
        releasePlayer()
        val renderersFactory = DefaultRenderersFactory(activity!!)
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        mPlayer = ExoPlayerFactory.newSimpleInstance(activity!!, renderersFactory, trackSelector, loadControl)
        playerView.player = mPlayer
        // The playback controls stay on screen when the user taps the player.
        playerView.controllerHideOnTouch = false
    }

    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
    }

    private fun stopPlayer() {
        if (mPlayer != null) {
            // stop keeps the player object and its renderers, unlike releasePlayer, so onResume
            // can call retry on it.
            mPlayer!!.stop()
        }
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onResume() {
        super.onResume()

        if (mPlayer != null) {
            // retry asks the stopped player to reload its last source. populateFields below may
            // then prepare it again with the journal's audio URL.
            mPlayer!!.retry()
        }

        // The cast and !! assume the host is a CourseLessonsActivity and the fragment is attached;
        // otherwise this throws.
        val lesson = (activity as CourseLessonsActivity?)!!.currentLesson
        journal = lesson.getLessonJournal
        // getLessonJournal leaves the id empty, so the saved answers are keyed by the lesson's id.
        journal.id = lesson.id
        populateFields()
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    private fun populateFields() {
        // Looks the record up by the lesson id set in onResume. If no record exists, the answer
        // fields keep whatever text they already hold.
        val realm = Realm.getDefaultInstance()
        val result =
            realm.where(JournalRecord::class.java)
                .equalTo("id", journal.id)
                .findFirst()

        if (result != null) {
            answer1EditText.setText(result.answer1)
            answer2EditText.setText(result.answer2)
            answer3EditText.setText(result.answer3)
            answer4EditText.setText(result.answer4)
            answer5EditText.setText(result.answer5)
        }
        realm.close()

        // An empty formatAudioUrl hides the whole player and prepares nothing, so any earlier
        // source stays loaded but out of sight.
        if (TextUtils.isEmpty(journal.formatAudioUrl)) {
            playerView.visibility = View.GONE
        } else {
            playerView.visibility = View.VISIBLE

            playerView.useArtwork = false

            if (mPlayer != null) {
                val uri = Uri.parse(journal.formatAudioUrl)
                val mediaSource = buildMediaSource(uri)
                // Passing true, true restarts from position zero with fresh state. playWhenReady
                // false lets the audio buffer but waits for the user to press play.
                mPlayer!!.prepare(mediaSource, true, true)
                mPlayer!!.playWhenReady = false
            }
        }

        titleTextView.text = journal.title
        descrTextView.text = journal.descr

        actionBarTextView.text = journal.actionBarText

        journalImage.loadImageFromUrl(journal.formatImageUrl, R.drawable.default_image)

        // All five rows follow this pattern. An empty question, for example question1 = "", hides
        // the row; otherwise customizeJournalQuestion combines the label string with the question
        // text.
        if (TextUtils.isEmpty(journal.question1)) {
            question1LL.visibility = View.GONE
        } else {
            question1LL.visibility = View.VISIBLE
            question1TextView.text = UtilMethods.customizeJournalQuestion(
                context!!,
                getString(R.string.journal_question_label),
                journal.question1
            )
            // The tap goes through this listener, which lets the field take focus; the listener is
            // set again on each populateFields call, replacing the previous one.
            answer1EditText.setOnClickListener {
                allowEditTextFocus(answer1EditText)
            }
        }

        if (TextUtils.isEmpty(journal.question2)) {
            question2LL.visibility = View.GONE
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(
                context!!,
                getString(R.string.journal_question_label),
                journal.question2
            )
            answer2EditText.setOnClickListener {
                allowEditTextFocus(answer2EditText)
            }
        }

        if (TextUtils.isEmpty(journal.question3)) {
            question3LL.visibility = View.GONE
        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(
                context!!,
                getString(R.string.journal_question_label),
                journal.question3
            )
            answer3EditText.setOnClickListener {
                allowEditTextFocus(answer3EditText)
            }
        }

        if (TextUtils.isEmpty(journal.question4)) {
            question4LL.visibility = View.GONE
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(
                context!!,
                getString(R.string.journal_question_label),
                journal.question4
            )
            answer4EditText.setOnClickListener {
                allowEditTextFocus(answer4EditText)
            }
        }

        if (TextUtils.isEmpty(journal.question5)) {
            question5LL.visibility = View.GONE
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(
                context!!,
                getString(R.string.journal_question_label),
                journal.question5
            )
            answer5EditText.setOnClickListener {
                allowEditTextFocus(answer5EditText)
            }
        }
    }

    // Lets the scroll container's children take focus so the tapped field can be edited
    private fun allowEditTextFocus(editText: EditText) {
        val scrollviewParent = view?.findViewById<ViewGroup>(R.id.scrollview_parent)
        // FOCUS_BEFORE_DESCENDANTS lets children of the container receive focus. Nothing here sets
        // it back, so after the first tap every field inside stays focusable.
        scrollviewParent?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        editText.requestFocus()
    }

    override fun onStart() {
        super.onStart()

        // The listener reads journal only when clicked, so it always uses the journal from the
        // latest onResume. The browser opens only when both the URL and the bar text are
        // non-empty; otherwise the tap does nothing.
        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(journal.formatActionBarUrl)
                && !TextUtils.isEmpty(journal.actionBarText)
            ) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(journal.formatActionBarUrl)
                    )
                )
            }
        }
    }
}
