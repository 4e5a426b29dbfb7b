package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Tip
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.TipsActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.drawer.Drawer
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.TipListViewModel
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

/**
 * Shows one tip. Inside TipsActivity the tip comes from the activity's shared ContentViewModel; in
 * any other activity it is fetched from the server and can be refreshed by swiping.
 */
class TipFragment : Fragment() {

    private var mPlayer: SimpleExoPlayer? = null

    private lateinit var titleTextView: TextView
    private lateinit var tipImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var videoView: View
    private lateinit var descrTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var tip: Tip

    private lateinit var tipViewModel: TipListViewModel

    /**
     * Because the instance is retained, this flag keeps its value across rotation, so a recreated
     * view neither fetches again nor shows the loading spinner again.
     */
    private var firstQuery = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep this fragment instance across configuration changes
        retainInstance = true

        tipViewModel = ViewModelProvider(this).get(TipListViewModel::class.java)

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tip, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        tipImage = view.findViewById(R.id.image_view)
        playerView = view.findViewById(R.id.audio_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // Must run after playerView is looked up, because initializePlayer assigns the player to
        // it.
        releasePlayer()
        initializePlayer()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling mPlayer in releasePlayer turns the later null checks in onResume, stopPlayer and
        // updateUI into no-ops.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onResume() {
        super.onResume()
        if (mPlayer != null) {
            mPlayer!!.retry()
        }
    }

    override fun onStart() {
        super.onStart()

        swipeRefreshLayout.setOnRefreshListener {

            // Show a message to user to connect to the network if not already connected
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }

        }

        videoView.setOnClickListener {
            // Play video when video view is clicked and video url string is not empty
            if (tip.formatVideoUrl.isNotEmpty()) {
                val startIntent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(tip.formatVideoUrl))
                startActivity(startIntent)
            }
        }

        actionBarView.setOnClickListener {
            // Open the link in an in-app browser when the action bar is clicked
            if (::tip.isInitialized && !TextUtils.isEmpty(tip.formatActionBarUrl) && !TextUtils.isEmpty(tip.actionBarText)) {
                val startIntent =
                    BrowserActivity.newIntent(requireContext(), Uri.parse(tip.formatActionBarUrl))
                startActivity(startIntent)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the back button on the drawer icon bar
        val drawer: Drawer = (requireActivity() as BaseActivity).drawer!!
        drawer.showBackButton(true)

        if (requireActivity() is TipsActivity) {
            // If shown from the list of tips, set the action bar title to the selected tip
            // screen and display the tip selected in the list
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_tip_selected_text))
            (requireActivity() as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_tip_selected_text)
            // The tip here comes from the activity's ViewModel, so a swipe has nothing to refetch.
            swipeRefreshLayout.isEnabled = false
            // Get a reference to the ViewModel scoped to this Activity
            val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            // The activity must put a Tip into mContent, or the cast throws a ClassCastException.
            viewModel.mContent.observe(viewLifecycleOwner, { contentList ->
                tip = contentList as Tip
                updateUI()
            })
        } else {
            // Otherwise set the action bar title to the random tip screen, display the
            // loading spinner on the first query and display a tip fetched from the server
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_tip_random_text))
            (requireActivity() as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_tip_random_text)
            if (firstQuery) {
                firstQuery = false
                UtilMethods.showLoading(requireContext())
                makeAPICall()
            }
            // Re-observing after rotation delivers the latest value held by the LiveData, so the
            // retained tip is redrawn without a new request.
            val contentListObserver = Observer<Content<List<Tip>?>> { contentList ->

                // Stop the swipe refresh spinner on refreshing the list of content
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (contentList.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (contentList.status == Content.Status.ERROR) {
                    // Matches the showLoading call in the first query. A swipe refresh never calls
                    // showLoading, but this still runs.
                    UtilMethods.hideLoading()
                    // An ERROR status must carry an exception, or this throws.
                    val exception = contentList.exception!!
                    exception.printStackTrace()
                    displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                } else if (contentList.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // A SUCCESS status must carry non-null data. Only the first tip is shown; for
                    // example, with 5 tips returned, index 0 is displayed.
                    if (contentList.data!!.isEmpty()) {
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_tip_data_text))
                    } else {
                        tip = contentList.data!![0]
                        updateUI()
                    }
                }
            }

            // Observe the LiveData list with contentListObserver
            tipViewModel.tipListLiveData.observe(viewLifecycleOwner, contentListObserver)
        }
    }

    private fun initializePlayer() {
        mPlayer = ExoPlayerFactory.newSimpleInstance(
                activity!!,
                DefaultRenderersFactory(activity!!),
                DefaultTrackSelector(), DefaultLoadControl())
        playerView.player = mPlayer
        // Don't hide media controllers when player is touched
        playerView.controllerHideOnTouch = false
    }

    private fun makeAPICall() {
        // Make an API call for Tip content
        val args = arguments
        // Query options are used only when the bundle given to newInstance has the
        // "intent_options" key; otherwise a fixed single-entry map is sent.
        if (args != null && args.containsKey("intent_options")) {
            // If the args bundle includes query options, make the API call with the
            // content query options from the bundle
            val queryOptions = args.getQueryOptions()
            tipViewModel.fetchTips(queryOptions)
        } else {
            val queryOptions = mapOf("" to "")
            tipViewModel.fetchTips(queryOptions)
        }
    }

    private fun updateUI() {
        // Set the common text values for all Tip types
        titleTextView.text = tip.title
        descrTextView.text = tip.descr
        actionBarTextView.text = tip.actionBarText

        // Set the image, audio or video view based on the Tip type
        if (TextUtils.isEmpty(tip.formatVideoUrl)) {
            // Display tipImageView and hide videoView
            tipImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            // Display the audio player only if there is a tip formatAudioUrl value
            if (TextUtils.isEmpty(tip.formatAudioUrl)) {
                playerView.visibility = View.GONE
            } else {
                // If tipAudioUrl is not empty, display an audio player view
                // and load the sound file from its url without starting playback
                playerView.visibility = View.VISIBLE
                playerView.useArtwork = false
                // mPlayer is null after onDestroy, in which case the audio is not loaded.
                if (mPlayer != null) {
                    val audioUri = Uri.parse(tip.formatAudioUrl)
                    val audioSource: MediaSource = buildMediaSource(audioUri)
                    mPlayer!!.prepare(audioSource, true, true)
                    mPlayer!!.playWhenReady = false
                }
            }
            // Load the tipImageUrl into the ImageView
            tipImage.loadImageFromUrl(tip.formatImageUrl, R.drawable.default_image)
        } else {
            // Display tipVideoView and hide tipImageView
            tipImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            playerView.visibility = View.GONE
            // Load videoMediaThumbnail
            UtilMethods.displayVideoImage(tip.formatVideoUrl, videoPlayerImage)
        }
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        return ProgressiveMediaSource.Factory(
                DefaultHttpDataSourceFactory("ua")).createMediaSource(uri)
    }

    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlayer!!.release()
            // Setting this to null makes a second release call do nothing.
            mPlayer = null
        }
    }

    private fun stopPlayer() {
        if (mPlayer != null) {
            mPlayer!!.stop()
        }
    }

    companion object {
        /**
         * makeAPICall reads the "intent_options" key from this bundle.
         */
        fun newInstance(bundle: Bundle): TipFragment {
            val fragment = TipFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
