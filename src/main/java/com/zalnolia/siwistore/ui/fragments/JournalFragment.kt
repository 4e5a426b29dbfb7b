/*
 * Shows one journal (image, title, description, optional audio, up to five question and answer
 * rows, and a call-to-action bar) and saves the typed answers to Realm from the options menu.
 * Which data path is used is decided in onViewCreated. Inside JournalsActivity the journal comes
 * from the activity-scoped ContentViewModel. In any other host it comes from JournalViewModel's
 * LiveData, which makeAPICall refreshes on each resume and on swipe. Both paths assign the journal
 * field and call updateUI, which first restores answers from a saved JournalRecord with the same
 * id. The ExoPlayer is created in onCreateView, stopped in onPause and onStop, retried in onResume
 * and released in onDestroy.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Journal
import com.zalnolia.siwistore.data.JournalRecord
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.JournalsActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.JournalViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import io.realm.Realm

class JournalFragment : Fragment() {

    private lateinit var actionBarTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var answer1EditText: EditText
    private lateinit var answer2EditText: EditText
    private lateinit var answer3EditText: EditText
    private lateinit var answer4EditText: EditText
    private lateinit var answer5EditText: EditText
    private lateinit var descrTextView: TextView
    /**
     * Assigned only by the two observers in onViewCreated; saving and onResume check isInitialized
     * before relying on it.
     */
    private lateinit var journal: Journal
    private lateinit var journalImage: ImageView
    /**
     * Fragment-scoped view model created in onCreate; nullable, so makeAPICall reaches it through
     * let.
     */
    private var journalViewModel: JournalViewModel? = null
    /**
     * Null before initializePlayer and after releasePlayer; the uses in onResume, stopPlayer and
     * updateUI are all null-guarded.
     */
    private var mPlayer: SimpleExoPlayer? = null
    private lateinit var playerView: PlayerView
    /**
     * Row container for one question and its answer; updateUI hides it when that question's text
     * is null or empty.
     */
    private lateinit var question1LL: View
    private lateinit var question1TextView: TextView
    private lateinit var question2LL: View
    private lateinit var question2TextView: TextView
    private lateinit var question3LL: View
    private lateinit var question3TextView: TextView
    private lateinit var question4LL: View
    private lateinit var question4TextView: TextView
    private lateinit var question5LL: View
    private lateinit var question5TextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var titleTextView: TextView

    /**
     * Lets the scroll view's children take focus again, then focuses the given field.
     */
    private fun allowEditTextFocus(editText: EditText) {
        // Switching the parent to FOCUS_BEFORE_DESCENDANTS lets the answer fields receive focus.
        // If scrollview_parent is not found, only the requestFocus call below takes effect.
        val parent = view?.findViewById<ViewGroup>(R.id.scrollview_parent)
        parent?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        editText.requestFocus()
    }

    /**
     * Builds a progressive source that fetches the single audio file over HTTP; the constant
     * string is passed to the factory as its user-agent argument.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ProgressiveMediaSource.Factory(
            DefaultHttpDataSourceFactory("ua")
        ).createMediaSource(uri)
    }

    /**
     * One-button dialog used for load errors and empty results. Pressing Ok switches MainActivity
     * to its home tab; in other hosts it only dismisses.
     */
    private fun displayMessage(title: String, message: String) {
        AlertDialogHelper(context!!, title, message).apply {
            positiveButton("Ok") {
                if (activity!! is MainActivity) {
                    (activity as MainActivity).setHomeTab()
                }
            }
        }.create().show()
    }

    /**
     * Releases any existing player first, so a second onCreateView on this retained instance
     * replaces the old player instead of keeping two alive.
     */
    private fun initializePlayer() {
        releasePlayer()
        mPlayer = ExoPlayerFactory.newSimpleInstance(
            activity!!,
            DefaultRenderersFactory(activity!!),
            DefaultTrackSelector(),
            DefaultLoadControl()
        )
        playerView.player = mPlayer
        // Keeps the playback controls showing when the user taps the player view.
        playerView.controllerHideOnTouch = false
    }

    /**
     * Picks the query options and asks the view model to fetch. The result arrives later through
     * journalLiveData, whose observer is registered in onViewCreated.
     */
    private fun makeAPICall() {
        when {
            // When the arguments contain intent_options, getQueryOptions turns the bundle into the
            // map sent with the fetch.
            this.arguments != null && this.arguments!!.containsKey("intent_options") -> {
                journalViewModel?.let {

                    val queryOptions = this.arguments!!.getQueryOptions()

                    it.fetchJournals(queryOptions)
                }
            }
            else -> {
                journalViewModel?.let {

                    // Without intent_options, a fixed single-entry map is sent instead.
                    val queryOptions = mapOf("" to "")

                    it.fetchJournals(queryOptions)
                }
            }
        }
    }

    /**
     * Nulls the field after release, so guarded calls skip the dead player and initializePlayer
     * can create a fresh one.
     */
    private fun releasePlayer() {
        mPlayer?.let {
            it.release()
            mPlayer = null
        }
    }

    /**
     * Called when a fetch succeeds with an empty list. It hides the player and every question row
     * and clears all texts and answers, so no earlier journal's content stays on screen.
     */
    private fun resetUI() {
        playerView.visibility = View.GONE
        titleTextView.text = ""
        descrTextView.text = ""
        actionBarTextView.text = ""

        journalImage.loadImageFromUrl("", R.drawable.default_image)

        question1TextView.text = ""
        question2TextView.text = ""
        question3TextView.text = ""
        question4TextView.text = ""
        question5TextView.text = ""

        answer1EditText.setText("")
        answer2EditText.setText("")
        answer3EditText.setText("")
        answer4EditText.setText("")
        answer5EditText.setText("")

        question1LL.visibility = View.GONE
        question2LL.visibility = View.GONE
        question3LL.visibility = View.GONE
        question4LL.visibility = View.GONE
        question5LL.visibility = View.GONE
    }

    /**
     * Stops playback but keeps the instance, unlike releasePlayer, so onResume can call retry on
     * the same player.
     */
    private fun stopPlayer() {
        mPlayer?.let { it.stop() }
    }

    /**
     * Fills the screen from the journal field. Saved answers are looked up first by journal.id in
     * the default Realm. If no record matches, the answer fields are left as they were.
     */
    private fun updateUI() {
        val realm = Realm.getDefaultInstance()
        val query = realm.where(JournalRecord::class.java)
        query.equalTo("id", journal.id)
        val journalRecord = query.findFirst()

        if (journalRecord != null) {
            answer1EditText.setText(journalRecord.answer1)
            answer2EditText.setText(journalRecord.answer2)
            answer3EditText.setText(journalRecord.answer3)
            answer4EditText.setText(journalRecord.answer4)
            answer5EditText.setText(journalRecord.answer5)
        }
        // The answers have already been copied into the EditTexts as plain strings, because a
        // managed Realm object cannot be read after its Realm is closed.
        realm.close()

        // Show audio player
        when {
            // TextUtils.isEmpty treats null the same as an empty string, so both hide the player.
            TextUtils.isEmpty(journal.formatAudioUrl) -> playerView.visibility = View.GONE
            else -> {
                playerView.visibility = View.VISIBLE
                playerView.setUseArtwork(false)

                if (mPlayer != null) {
                    val uri = Uri.parse(journal.formatAudioUrl)
                    val mediaSource = buildMediaSource(uri)
                    // The two true flags reset position and state, so a newly shown journal starts
                    // its audio from zero. playWhenReady false makes it wait for the user to press
                    // play.
                    mPlayer!!.prepare(mediaSource, true, true)
                    mPlayer!!.playWhenReady = false
                }
            }
        }

        titleTextView.text = journal.title
        descrTextView.text = journal.descr
        actionBarTextView.text = journal.actionBarText

        journalImage.loadImageFromUrl(journal.formatImageUrl, R.drawable.default_image)

        // Each of the five blocks below follows the same rule. A null or empty question hides its
        // row. Otherwise the row is shown with the text built from the journal_question_label
        // string and the question. For example, if question1 is empty and question2 has text, row
        // 1 is hidden and row 2 is shown.
        when {
            TextUtils.isEmpty(journal.question1) -> question1LL.visibility = View.GONE
            else -> {
                question1LL.visibility = View.VISIBLE
                question1TextView.text = UtilMethods.customizeJournalQuestion(
                    this.context!!,
                    getString(R.string.journal_question_label),
                    journal.question1
                )

                // Tapping the answer field first lets the scroll view's children take focus, then
                // focuses that field.
                answer1EditText.setOnClickListener { allowEditTextFocus(answer1EditText) }
            }
        }
        when {
            TextUtils.isEmpty(journal.question2) -> question2LL.visibility = View.GONE
            else -> {
                question2LL.visibility = View.VISIBLE
                question2TextView.text = UtilMethods.customizeJournalQuestion(
                    this.context!!,
                    getString(R.string.journal_question_label),
                    journal.question2
                )

                answer2EditText.setOnClickListener { allowEditTextFocus(answer2EditText) }
            }
        }

        when {
            TextUtils.isEmpty(journal.question3) -> question3LL.visibility = View.GONE
            else -> {
                question3LL.visibility = View.VISIBLE
                question3TextView.text = UtilMethods.customizeJournalQuestion(
                    this.context!!,
                    getString(R.string.journal_question_label),
                    journal.question3
                )

                answer3EditText.setOnClickListener { allowEditTextFocus(answer3EditText) }
            }
        }

        when {
            TextUtils.isEmpty(journal.question4) -> question4LL.visibility = View.GONE
            else -> {
                question4LL.visibility = View.VISIBLE
                question4TextView.text = UtilMethods.customizeJournalQuestion(
                    this.context!!,
                    getString(R.string.journal_question_label),
                    journal.question4
                )

                answer4EditText.setOnClickListener { allowEditTextFocus(answer4EditText) }
            }
        }

        when {
            TextUtils.isEmpty(journal.question5) -> question5LL.visibility = View.GONE
            else -> {
                question5LL.visibility = View.VISIBLE
                question5TextView.text = UtilMethods.customizeJournalQuestion(
                    this.context!!,
                    getString(R.string.journal_question_label),
                    journal.question5
                )

                answer5EditText.setOnClickListener { allowEditTextFocus(answer5EditText) }
            }
        }
    }

    /**
     * retainInstance keeps this object, with its journal, view model and player field, across
     * configuration changes, while the view is rebuilt through onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which supplies the save item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        retainInstance = true
        journalViewModel = ViewModelProvider(this).get(JournalViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_journal, menu)
    }

    /**
     * Binds every lateinit view field. onViewCreated, onStart and updateUI all read these, so each
     * id must exist in fragment_journal.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_journal, container, false)

        // Swipe refresh layout
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)

        // Fragment views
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

        question1LL = view.findViewById<LinearLayout>(R.id.question1LL)
        question2LL = view.findViewById<LinearLayout>(R.id.question2LL)
        question3LL = view.findViewById<LinearLayout>(R.id.question3LL)
        question4LL = view.findViewById<LinearLayout>(R.id.question4LL)
        question5LL = view.findViewById<LinearLayout>(R.id.question5LL)

        journalImage = view.findViewById(R.id.image_view)
        playerView = view.findViewById(R.id.audio_view)

        // Call action bar
        actionBarView = view.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // Must come after playerView is bound, because initializePlayer attaches the new player to
        // it.
        initializePlayer()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * The save item builds a fresh JournalRecord from the journal's fields plus the current text
     * of the five answer fields.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.menu_item_journal -> {

                // Save data
                if (!this::journal.isInitialized) return true
                val realm = Realm.getDefaultInstance()
                val journalRecord = JournalRecord()
                journalRecord.id = journal.id
                journalRecord.title = journal.title
                journalRecord.descr = journal.descr
                journalRecord.imageUrl = journal.imageUrl
                journalRecord.question1 = journal.question1
                journalRecord.question2 = journal.question2
                journalRecord.question3 = journal.question3
                journalRecord.question4 = journal.question4
                journalRecord.question5 = journal.question5
                journalRecord.answer1 = answer1EditText.text.toString()
                journalRecord.answer2 = answer2EditText.text.toString()
                journalRecord.answer3 = answer3EditText.text.toString()
                journalRecord.answer4 = answer4EditText.text.toString()
                journalRecord.answer5 = answer5EditText.text.toString()
                journalRecord.actionBarText = journal.actionBarText
                journalRecord.actionBarUrl = journal.actionBarUrl

                // Realm only allows writes inside a transaction; it is committed and the Realm
                // closed before the toast confirms the save.
                realm.beginTransaction()
                // Keyed by the journal id, so a save replaces that journal's earlier record and
                // updateUI reads back the latest answers.
                realm.copyToRealmOrUpdate(journalRecord)
                realm.commitTransaction()
                realm.close()

                UtilMethods.showLongToast(this.context!!, getString(R.string.journal_saved))

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    /**
     * The loading indicator is shown only until a first journal has been assigned; later resumes
     * refetch without it. hideLoading runs in the observer on SUCCESS or ERROR.
     */
    override fun onResume() {
        super.onResume()
        // Re-prepares playback on the player kept through onPause and onStop.
        mPlayer?.retry()

        if (!this::journal.isInitialized) {
            UtilMethods.showLoading(this.context!!)
        }

        makeAPICall()
    }

    /**
     * The listeners are set again on every start, replacing earlier ones; both read lateinit views
     * bound in onCreateView.
     */
    override fun onStart() {
        super.onStart()

        swipeRefreshLayout.setOnRefreshListener {
            when {
                // When online, the spinner is cleared by the LiveData observer once a result
                // arrives. When offline, no fetch runs, so the spinner is cleared here.
                UtilMethods.isConnectedToInternet(this.context!!) -> makeAPICall()
                else -> {
                    UtilMethods.showLongToast(
                        this.context!!,
                        getString(R.string.error_no_connection)
                    )
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        }

        // The browser opens only when both formatActionBarUrl and actionBarText are non-empty; if
        // either is missing, the tap does nothing.
        actionBarView.setOnClickListener {
            when {
                TextUtils.isEmpty(journal.formatActionBarUrl) -> // Empty
                    Unit
                TextUtils.isEmpty(journal.actionBarText) -> Unit // Empty
                else -> {
                    val uri = Uri.parse(journal.formatActionBarUrl)
                    startActivity(BrowserActivity.newIntent(this.requireContext(), uri))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    /**
     * Chooses the data path by host. JournalsActivity supplies a journal through a shared view
     * model; any other host observes this fragment's own fetch results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when {
            // The screen name comes from isSummit and is used both for the analytics event and as
            // the action bar title.
            activity!! is JournalsActivity -> {

                val screenName =
                    when ((activity as JournalsActivity).isSummit()) {
                        true -> getString(R.string.actionbar_summit_journal_text)
                        else -> getString(R.string.actionbar_journal_selected_text)
                    }

                // Update analytics
                (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(screenName)

                // Set the title
                (activity as BaseActivity).supportActionBar?.title = screenName

                // Swipe-to-refresh is turned off here because this path does not use makeAPICall's
                // results.
                swipeRefreshLayout.isEnabled = false

                val viewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)

                // Scoped to the activity, so the content selected there reaches this fragment.
                // Each emission is cast to Journal and rendered.
                viewModel.mContent.observe(viewLifecycleOwner, Observer { content ->
                    journal = content as Journal
                    updateUI()
                })
            }
            else -> {
                // Observed with viewLifecycleOwner, so the observer is removed with the view and
                // registered again when the retained fragment's view is recreated.
                journalViewModel?.journalLiveData?.let { liveData ->
                    liveData.observe(viewLifecycleOwner,
                        Observer<Content<List<Journal>>> { content ->
                            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false

                            when (content.status) {
                                Content.Status.LOADING -> println("Data is loading...")
                                // On failure the stack trace is printed and an error dialog is
                                // shown; the fields keep whatever they showed before.
                                Content.Status.ERROR -> {
                                    UtilMethods.hideLoading()

                                    content.exception!!.printStackTrace()
                                    displayMessage(
                                        getString(R.string.error_title),
                                        getString(R.string.content_get_error)
                                    )
                                }
                                Content.Status.SUCCESS -> {
                                    UtilMethods.hideLoading()
                                    when {
                                        // Only the first item is shown. For example, a list of
                                        // three journals displays data[0] and ignores the other
                                        // two.
                                        content.data!!.isNotEmpty() -> {
                                            journal = content.data!![0]
                                            updateUI()
                                        }
                                        else -> {
                                            // An empty list clears the screen before showing the
                                            // no-content dialog.
                                            resetUI()
                                            displayMessage(
                                                getString(R.string.no_content_title),
                                                getString(R.string.error_no_journal_text)
                                            )
                                        }
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments; include intent_options to have makeAPICall send those
         * options with its fetch.
         */
        fun newInstance(bundle: Bundle): JournalFragment {
            return JournalFragment().apply {
                this.arguments = bundle
            }
        }
    }
}
