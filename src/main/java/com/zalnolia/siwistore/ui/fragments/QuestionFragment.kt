/*
 * Shows one question with its author, answer and call-to-action bar, plus either an image with an
 * optional audio player or a video thumbnail that opens a full-screen player. When the host is
 * QuestionsActivity or QuestionActivity, the question comes from the activity-scoped
 * ContentViewModel's mContent. Otherwise it comes from this fragment's QuestionViewModel, which
 * makeAPICall asks to fetch on every resume and on pull-to-refresh. Both paths store the question
 * in the lateinit field and then call updateUI, so handlers that may run earlier check
 * isInitialized first. An ExoPlayer is built with each new view, stopped on pause and stop, and
 * released on destroy; updateUI prepares it with the question's audio URL.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Question
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.QuestionActivity
import com.zalnolia.siwistore.ui.activities.QuestionsActivity
import com.zalnolia.siwistore.ui.activities.SendEmailActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.QuestionViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

/**
 * Create instances through newInstance so that arguments can carry the optional "intent_options"
 * query that makeAPICall reads.
 */
class QuestionFragment : Fragment() {

    /**
     * Assigned in onCreate; every use goes through ?. so a null here skips the fetch or the
     * observation.
     */
    private var questionViewModel: QuestionViewModel? = null
    /**
     * Only the two LiveData observers set this; reading it before then throws, which is why the
     * menu and action bar handlers test isInitialized.
     */
    private lateinit var question: Question
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var questionTextView: TextView
    private lateinit var authorTextView: TextView
    private lateinit var answerTextView: TextView
    private lateinit var questionImage: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Null after releasePlayer until initializePlayer runs; updateUI skips preparing audio while
     * it is null.
     */
    private var mPlayer: SimpleExoPlayer? = null

    companion object {
        fun newInstance(bundle: Bundle): QuestionFragment {
            return QuestionFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag onCreateOptionsMenu is never called and the email item does not
        // appear.
        setHasOptionsMenu(true)
        // The instance and its fields, including question and mPlayer, survive configuration
        // changes, but the view is still rebuilt, so onCreateView runs again.
        retainInstance = true
        // Scoped to this fragment, unlike the ContentViewModel below, which is scoped to the
        // activity.
        questionViewModel = ViewModelProvider(this).get(QuestionViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_question, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        questionTextView = view.findViewById(R.id.title)
        authorTextView = view.findViewById(R.id.author)
        answerTextView = view.findViewById(R.id.answer)
        questionImage = view.findViewById(R.id.image_view)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        playerView = view.findViewById(R.id.audio_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // Because the instance is retained, a player from the previous view can still exist here;
        // releasing it first prevents two live players and lets the new one bind to the fresh
        // PlayerView.
        releasePlayer()
        initializePlayer()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        val visibleText: String

        // The host activity decides where the question comes from, either from shared content or
        // from a fetch by this fragment.
        if (activity is QuestionsActivity || activity is QuestionActivity) {

            visibleText = if (activity is QuestionsActivity) {
                val isSummit = activity.isSummit
                if (isSummit) {
                    getString(R.string.actionbar_summit_question_text)
                } else {
                    getString(R.string.actionbar_question_selected_text)
                }
            } else {
                getString(R.string.actionbar_question_selected_text)
            }

            (requireActivity() as BaseActivity).drawer!!.showBackButton(true)
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(visibleText)

            (requireActivity() as BaseActivity).supportActionBar?.title = visibleText

            // This path never fetches, so pull-to-refresh is turned off.
            swipeRefreshLayout.isEnabled = false

            // Activity scope returns the same ContentViewModel instance that the host activity
            // uses.
            val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            // The cast is unchecked; a value of another type only fails when the observer assigns
            // it to question.
            @Suppress("UNCHECKED_CAST")
            val liveData: LiveData<Question> = viewModel.mContent as LiveData<Question>


            // Tying observation to the view lifecycle removes the observer at view destruction, so
            // a rebuilt view does not stack observers; a null emission throws on q!!.
            liveData.observe(viewLifecycleOwner, Observer{ q ->
                question = q!!
                updateUI()
            })

        } else {

            // Receives the results of fetchQuestions, which makeAPICall triggers.
            questionViewModel?.questionLiveData?.observe(viewLifecycleOwner, Observer{ questions ->

                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }
                when {
                    questions.status == Content.Status.LOADING -> {
                        println("Data is loading...")
                    }
                    // Hides the loading overlay that onResume shows before the first load;
                    // exception must be non-null here.
                    questions.status == Content.Status.ERROR -> {
                        UtilMethods.hideLoading()
                        questions.exception!!.printStackTrace()
                        displayMessage(getString(R.string.error_title), getString(R.string.content_get_error))
                    }
                    // Only the first item is shown; a list of three questions displays index 0. An
                    // empty list clears the view and shows a no-content dialog.
                    questions.status == Content.Status.SUCCESS -> {
                        UtilMethods.hideLoading()
                        val questionData = questions.data!!
                        if (questionData.isNotEmpty()) {
                            question = questionData[0]
                            updateUI()
                        } else {
                            resetUI()
                            displayMessage(getString(R.string.no_content_title), getString(R.string.error_no_question_text))
                        }
                    }
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_question -> {
                // Until a question has loaded, the click is consumed and nothing happens.
                if (!::question.isInitialized) return true
                val activity = requireActivity()
                // The recipient is the question's own toEmail; the title, prompt, subject and body
                // are fixed strings from resources.
                val emailIntent = SendEmailActivity.newIntent(activity)
                emailIntent.putExtra("intent_title", getString(R.string.send_email_question_title))
                emailIntent.putExtra("intent_message_prompt", getString(R.string.send_email_question_message_prompt))
                emailIntent.putExtra("intent_email", question.toEmail)
                emailIntent.putExtra("intent_subject", getString(R.string.question_email_subject))
                emailIntent.putExtra("intent_body", getString(R.string.question_email_body))
                startActivity(emailIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Lets the player try again after playback was stopped or failed while the fragment was
        // paused.
        mPlayer?.retry()
        // The loading overlay appears only before the first question; later resumes refetch
        // without it.
        if (!::question.isInitialized) {
            UtilMethods.showLoading(requireContext())
        }
        // Runs on every resume whatever the host, although the QuestionViewModel results are
        // observed only when the host is neither question activity.
        makeAPICall()
    }

    override fun onStart() {
        super.onStart()

        // Listeners are set again on each start, replacing the earlier ones; the video opens in
        // VideoPlayerActivity only when a video URL exists.
        videoView.setOnClickListener {
            if (question.formatVideoUrl.isNotEmpty()) {
                val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(question.formatVideoUrl))
                startActivity(intent)
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            val ctx = requireContext()
            // When offline no emission will arrive to stop the spinner, so it is stopped here
            // after the toast.
            if (UtilMethods.isConnectedToInternet(ctx)) {
                makeAPICall()
            } else {
                UtilMethods.showLongToast(ctx, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            }
        }
        actionBarView.setOnClickListener {
            // Opens the browser only when both the URL and the bar text are present, so an
            // unlabeled bar does nothing.
            if (::question.isInitialized && !TextUtils.isEmpty(question.formatActionBarUrl) && !TextUtils.isEmpty(question.actionBarText)) {
                val ctx = requireContext()
                val intent = BrowserActivity.newIntent(ctx, Uri.parse(question.formatActionBarUrl))
                startActivity(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with retry in onResume, so audio does not keep playing while the fragment is in
        // the background.
        stopPlayer()
    }

    override fun onStop() {
        super.onStop()

        stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Released only when the fragment itself is destroyed, since the retained instance keeps
        // the player across view rebuilds.
        releasePlayer()
    }

    /**
     * With an "intent_options" key, the arguments are turned into a query by getQueryOptions;
     * otherwise the placeholder query is used.
     */
    private fun makeAPICall() {
        val optionArgs = arguments

        if (optionArgs != null && optionArgs.containsKey("intent_options")) {
            questionViewModel?.fetchQuestions(optionArgs.getQueryOptions())
        } else {
            // Without options, fetch with an empty placeholder query
            questionViewModel?.fetchQuestions(mapOf("" to ""))
        }
    }

    private fun updateUI() {
        questionTextView.text = question.question

        // Because of trim, an author made only of whitespace also hides the label.
        if (question.author.trim().isEmpty()) {
            authorTextView.visibility = View.GONE
        } else {
            authorTextView.visibility = View.VISIBLE
            authorTextView.text = String.format(getString(R.string.question_author_label), question.author)
        }

        answerTextView.text = question.answer
        actionBarTextView.text = question.actionBarText

        // A video URL takes precedence: if both video and audio URLs are set, only the video
        // thumbnail shows and the audio player is hidden.
        if (TextUtils.isEmpty(question.formatVideoUrl)) {

            questionImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            if (TextUtils.isEmpty(question.formatAudioUrl)) {
                playerView.visibility = View.GONE
            } else {
                playerView.visibility = View.VISIBLE
                playerView.useArtwork = false
                if (mPlayer != null) {
                    val uri: Uri = Uri.parse(question.formatAudioUrl)
                    val mediaSource: MediaSource = buildMediaSource(uri)

                    // Both reset flags start playback from the beginning and clear the previous
                    // item's state; playWhenReady false waits for the user to press play.
                    mPlayer?.prepare(mediaSource, true, true)
                    mPlayer?.playWhenReady = false
                }
            }

            loadImageFromUrl(questionImage, question.formatImageUrl, R.drawable.default_image)
        } else {
            questionImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            playerView.visibility = View.GONE
            UtilMethods.displayVideoImage(question.formatVideoUrl, videoPlayerImage)
        }
    }

    /**
     * Called when a fetch returns no questions; the image view keeps its visibility and gets the
     * default drawable as its placeholder.
     */
    private fun resetUI() {
        questionTextView.text = ""
        authorTextView.visibility = View.GONE
        authorTextView.text = ""
        answerTextView.text = ""
        actionBarTextView.text = ""

        playerView.visibility = View.GONE
        videoView.visibility = View.GONE
        loadImageFromUrl(questionImage, "", R.drawable.default_image)
    }

    /**
     * If the context is MainActivity, pressing OK switches it to the home tab.
     */
    private fun displayMessage(title: String, message: String) {
        val builder = AlertDialogHelper(requireContext(), title, message)
        builder.positiveButton("Ok") {
            if (context!! is MainActivity) {
                (context as MainActivity).setHomeTab()
            }
        }
        builder.create().show()
    }

    /**
     * Streams the URI over HTTP as a progressive file through an extractor source.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
                DefaultHttpDataSourceFactory("ua")).createMediaSource(uri)
    }

    private fun initializePlayer() {
        // Binds the new player to the PlayerView, and the controls stay visible when the user
        // touches them.
        mPlayer = ExoPlayerFactory.newSimpleInstance(activity!!, DefaultRenderersFactory(activity!!), DefaultTrackSelector(), DefaultLoadControl()).also {
            playerView.player = it
            playerView.controllerHideOnTouch = false
        }
    }

    /**
     * Setting the field to null after release makes later ?. calls skip the released player.
     */
    private fun releasePlayer() {
        mPlayer?.release()
        mPlayer = null
    }

    private fun stopPlayer() {
        mPlayer?.stop()
    }
}
