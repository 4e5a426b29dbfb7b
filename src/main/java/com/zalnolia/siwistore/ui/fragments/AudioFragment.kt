/*
 * Displays one audio item taken from the activity-scoped ContentViewModel, filling text views,
 * preparing an ExoPlayer stream, loading an image and making the action bar open a browser.
 * Because the instance is retained, onCreate runs once but onCreateView runs for every new view,
 * so the player is released and rebuilt there. After that, the player is stopped in onPause and
 * onStop, retried in onResume and released in onDestroy. updateUI relies on the views bound in
 * onCreateView and on the observer having set audio first.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Audio
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.google.android.exoplayer2.ui.PlayerView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class AudioFragment : Fragment() {

    /**
     * Nullable because releasePlayer clears it; every use goes through a null check or safe call,
     * so calls after release do nothing.
     */
    private var mPlayer: SimpleExoPlayer? = null

    /**
     * Set only by the LiveData observer, so code that can run before the first emission, such as
     * the click listener, must check isInitialized.
     */
    private lateinit var audio: Audio
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var authorTextView: TextView
    private lateinit var audioImage: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        fun newInstance(args: Bundle): AudioFragment {
            val fragment = AudioFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps mPlayer and audio across configuration changes while the view is still
        // destroyed and rebuilt.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_audio, container, false)
        titleTextView = v.findViewById(R.id.title)
        descrTextView = v.findViewById(R.id.descr)
        authorTextView = v.findViewById(R.id.author)
        audioImage = v.findViewById(R.id.image_view)
        playerView = v.findViewById(R.id.audio_view)
        actionBarView = v.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = v.findViewById(R.id.callActionBarText)
        // Release comes first so that a retained instance does not keep the previous view's player
        // alive. Initialization must follow the findViewById calls because it attaches the player
        // to playerView.
        releasePlayer()
        initializePlayer()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set current screen for analytics
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_audio_selected_text))

        // Set titlebar title text
        val actionBar: ActionBar? = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.actionbar_audio_selected_text))
        val drawer = (activity as BaseActivity).drawer
        drawer!!.showBackButton(true)
        val activity: FragmentActivity = activity!!
        val model: ContentViewModel = ViewModelProvider(activity).get(ContentViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The cast
        // throws if the shared content is not an Audio.
        model.mContent.observe(viewLifecycleOwner, Observer { content ->
            audio = content as Audio
            updateUI()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Asks the player to prepare again after the stop in onPause. If the player was released
        // or never created, nothing happens.
        mPlayer?.retry()
    }

    override fun onStart() {
        super.onStart()
        // Each onStart sets a fresh listener, which replaces the one from any earlier start.
        actionBarView.setOnClickListener {
            // Both URL and text must be non-empty; null counts as empty. Taps before content
            // arrives are ignored.
            if (::audio.isInitialized
                && !TextUtils.isEmpty(audio.formatActionBarUrl)
                && !TextUtils.isEmpty(audio.actionBarText)
            ) {
                val intent: Intent = BrowserActivity.newIntent(
                    requireContext(),
                    Uri.parse(audio.formatActionBarUrl)
                )
                startActivity(intent)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Builds a progressive extractor source read over HTTP. The string argument is the user
        // agent sent with requests.
        return ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("ua")).createMediaSource(uri)
    }

    private fun initializePlayer() {
        // activity!! throws if the fragment is detached. It is only called from onCreateView,
        // while attached.
        mPlayer = ExoPlayerFactory.newSimpleInstance(
            activity!!,
            DefaultRenderersFactory(activity!!),
            DefaultTrackSelector(),
            DefaultLoadControl()
        )
        playerView.setPlayer(mPlayer)
        // Keeps the playback controls visible when the user touches the view.
        playerView.setControllerHideOnTouch(false)
    }

    private fun releasePlayer() {
        mPlayer?.release()
        mPlayer = null
    }

    private fun stopPlayer() {
        mPlayer?.stop()
    }

    private fun updateUI() {
        titleTextView.text = audio.title
        descrTextView.text = audio.descr
        authorTextView.text = audio.author
        actionBarTextView.text = audio.actionBarText

        // set audio
        if (TextUtils.isEmpty(audio.formatAudioUrl)) {
            playerView.visibility = View.GONE
        } else {
            playerView.visibility = View.VISIBLE
            playerView.setUseArtwork(false)
            if (mPlayer != null) {
                val uri: Uri = Uri.parse(audio.formatAudioUrl)
                val mediaSource: MediaSource = buildMediaSource(uri)
                // Both reset flags restart from position zero and clear earlier player state each
                // time new content arrives. setPlayWhenReady(false) then leaves playback to the
                // user.
                mPlayer!!.prepare(mediaSource, true, true)
                mPlayer!!.setPlayWhenReady(false)
            }
        }

        // set image
        loadImageFromUrl(
            audioImage,
            audio.formatImageUrl,
            R.drawable.default_image
        )
    }
}
