/*
 * Shows a single Resource taken from the activity-scoped ContentViewModel, filling in its title,
 * optional creator, description and call-to-action text. When the resource has a video URL, a
 * thumbnail is shown and tapping it opens VideoPlayerActivity. Otherwise the image is shown, plus
 * an inline ExoPlayer audio player when an audio URL exists. The player is built in onCreateView,
 * stopped on pause and stop, retried on resume and released in onDestroy. The click listeners set
 * in onStart read the resource field, which only the view-model observer assigns.
 */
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
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Resource
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class ResourceFragment : Fragment() {
    private lateinit var titleTextView: TextView
    private lateinit var creatorTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var resourceImage: ImageView
    private lateinit var videoView: View
    private lateinit var playerView: PlayerView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Assigned only by the mContent observer in onViewCreated; updateUI and both click listeners
     * read it.
     */
    private lateinit var resource: Resource
    /**
     * Null before initializePlayer and again after releasePlayer, so every use goes through a safe
     * call.
     */
    private var mPlayer: SimpleExoPlayer? = null

    companion object {
        fun newInstance(args: Bundle): ResourceFragment {
            val fragment = ResourceFragment()

            fragment.arguments = args

            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance and its fields survive configuration changes, while views are recreated and
        // onCreateView runs again on the same object.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_resource, container, false)

        titleTextView = rootView.findViewById(R.id.title)
        creatorTextView = rootView.findViewById(R.id.creator)
        descrTextView = rootView.findViewById(R.id.descr)
        resourceImage = rootView.findViewById(R.id.image_view)
        videoView = rootView.findViewById(R.id.video_view)
        videoPlayerImage = rootView.findViewById(R.id.video_image)
        playerView = rootView.findViewById(R.id.audio_view)
        actionBarView = rootView.findViewById(R.id.callActionBar)
        actionBarTextView = rootView.findViewById(R.id.callActionBarText)

        // Releasing first keeps a retained instance from holding an old player when onCreateView
        // builds a new one and binds it to the freshly inflated playerView.
        releasePlayer()
        initializePlayer()

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // When user taps on the video button we open the video player
        videoView.setOnClickListener {

            // An empty video URL makes the tap do nothing.
            if (resource.formatVideoUrl.isNotEmpty()) {
                val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(resource.formatVideoUrl))
                startActivity(intent)
            }
        }

        actionBarView.setOnClickListener {

            // The browser opens only when both the URL and the label text are non-empty.
            if (!TextUtils.isEmpty(resource.formatActionBarUrl) && !TextUtils.isEmpty(resource.actionBarText)) {
                val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(resource.formatActionBarUrl))
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Undoes stopPlayer from onPause: if the player is idle and still holds a media source, it
        // is prepared again.
        mPlayer?.retry()
    }

    override fun onPause() {
        super.onPause()

        // stop the player
        stopPlayer()
    }

    override fun onStop() {
        super.onStop()

        // stop the player
        stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()

        // release the player
        releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics - Setup current screen name
        val screenName = getString(R.string.actionbar_resource_selected_text)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(screenName)

        // Set back button and title for AppBar
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_resource_selected_text)

        val model = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed, even though the
        // fragment itself is retained; a null value fails the !! cast.
        model.mContent.observe(viewLifecycleOwner, Observer { resource ->
            this.resource = (resource as Resource?)!!

            updateUI()
        })
    }

    private fun updateUI() {
        titleTextView.text = resource.title

        // Set author/creator of Resource
        if (resource.creator.trim().isEmpty()) {
            creatorTextView.visibility = View.GONE
        } else {
            creatorTextView.visibility = View.VISIBLE
            creatorTextView.text = String.format(getString(R.string.resource_author_label), resource.creator)
        }

        descrTextView.text = resource.descr
        actionBarTextView.text = resource.actionBarText

        // The video URL decides the layout: for example, no video plus an audio URL shows the
        // image and the audio player, while any video URL hides both of them in favour of the
        // thumbnail.
        if (TextUtils.isEmpty(resource.formatVideoUrl)) {
            resourceImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            if (TextUtils.isEmpty(resource.formatAudioUrl)) {
                playerView.visibility = View.GONE
            } else {
                // Set visible player
                playerView.visibility = View.VISIBLE
                // hide audio player artwork
                playerView.setUseArtwork(false)
                mPlayer?.apply {
                    val mediaSource = buildMediaSource(Uri.parse(resource.formatAudioUrl))
                    // Both flags reset position and state, so a new resource starts from the
                    // beginning instead of the old track's position.
                    prepare(mediaSource, true, true)
                    // Audio is loaded but waits for the user to press play.
                    playWhenReady = false
                }
            }

            // Load resource image
            resourceImage.loadImageFromUrl(resource.formatImageUrl, R.drawable.default_image)
        } else {
            resourceImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // hide audio player
            playerView.visibility = View.GONE

            // The video thumbnail is drawn into videoPlayerImage, the image inside the clickable
            // videoView.
            UtilMethods.displayVideoImage(resource.formatVideoUrl, videoPlayerImage)
        }
    }


    /**
     * Initialize the media player
     * 1. mPlayer: media player
     * 2. Bind the player to the view
     * 3. Keep the controller from hiding on touch
     */
    private fun initializePlayer() {
        // Uses the host activity as context; called from onCreateView, when the fragment is
        // attached.
        mPlayer = ExoPlayerFactory.newSimpleInstance(activity!!, DefaultRenderersFactory(activity!!), DefaultTrackSelector(), DefaultLoadControl())
        playerView.player = mPlayer
        // Keeps the audio controls visible, since the artwork is hidden and the controls are the
        // only visible part of the player.
        playerView.controllerHideOnTouch = false
    }

    /**
     * Media source is the media to be played
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        // Progressive source fetches one file over HTTP, with "ua" passed as the user agent
        // string.
        return ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory("ua")).createMediaSource(uri)
    }


    /**
     * release the media player, free up its resource
     */
    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlayer?.release()
            // Clearing the reference makes later calls do nothing, since onCreateView and
            // onDestroy both release.
            mPlayer = null
        }
    }

    /**
     * Stop the player
     */
    private fun stopPlayer() {

        // Keeps the media source so a later retry in onResume can prepare it again.
        mPlayer?.stop()
    }
}
