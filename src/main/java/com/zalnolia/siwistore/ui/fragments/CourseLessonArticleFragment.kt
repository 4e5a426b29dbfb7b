/*
 * Shows a lesson article taken from the hosting CourseLessonsActivity: title, author, body, image,
 * and a tappable bar that opens a browser. It also shows an audio player when the article has an
 * audio URL. One ExoPlayer is created with each new view and loaded with the article's audio in
 * onResume without autoplay. The player is stopped in onPause and onStop and released in
 * onDestroy. The article is fetched again on every resume, so the screen follows whichever lesson
 * the activity currently holds.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.google.android.exoplayer2.ui.PlayerView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import java.util.Objects

/**
 * A simple [Fragment] subclass.
 */
class CourseLessonArticleFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var authorTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var articleImage: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Assigned first in onResume; the bar's click handler set in onStart reads it only when
     * tapped, after resume has run.
     */
    private lateinit var article: Article
    /**
     * Null before onCreateView and after release, so player calls here go through ?. or a null
     * check.
     */
    private var mPlayer: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        authorTextView = view.findViewById(R.id.author)
        contentTextView = view.findViewById(R.id.content)
        articleImage = view.findViewById(R.id.image_view)
        playerView = view.findViewById(R.id.audio_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // Because the instance is retained, onCreateView can run again for the same fragment.
        // Releasing first drops the player made for the previous view before a fresh one is bound
        // to the new PlayerView.
        releasePlayer()
        initializePlayer()

        swipeRefreshLayout.isEnabled = false

        return view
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
        // After stopPlayer has left the player idle, retry asks it to prepare its last source
        // again; populateFields below then prepares the current article's audio anyway.
        mPlayer?.retry()
        article = (Objects.requireNonNull(activity) as CourseLessonsActivity).currentLesson.getLessonArticle
        populateFields()
    }

    override fun onStart() {
        super.onStart()
        actionBarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The URL and the label must both be non-empty, so a bar with text but no link
                // does nothing on tap.
                if (!TextUtils.isEmpty(article.formatActionBarUrl) &&
                    !TextUtils.isEmpty(article.actionBarText)) {
                    val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(article.formatActionBarUrl))
                    startActivity(intent)
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    private fun initializePlayer() {
        // Needs an attached activity, which holds during onCreateView; it uses the default
        // renderers, track selector and load control.
        mPlayer = ExoPlayerFactory.newSimpleInstance(activity!!, DefaultRenderersFactory(activity!!), DefaultTrackSelector(), DefaultLoadControl())
        playerView.player = mPlayer
        playerView.controllerHideOnTouch = false
    }

    private fun populateFields() {
        // Without an audio URL the player is hidden but still exists, so the lifecycle stop and
        // release calls still apply to it.
        if (TextUtils.isEmpty(article.formatAudioUrl)) {
            playerView.visibility = View.GONE
        } else {
            playerView.visibility = View.VISIBLE
            playerView.setUseArtwork(false)
            if (mPlayer != null) {
                val mediaSource: MediaSource = buildMediaSource(Uri.parse(article.formatAudioUrl))
                // The two true flags reset position and state, so each resume starts the audio
                // from the beginning; setPlayWhenReady(false) then waits for the user to press
                // play.
                mPlayer?.prepare(mediaSource, true, true)
                mPlayer?.setPlayWhenReady(false)
            }
        }

        titleTextView.text = article.title
        authorTextView.text = article.author
        contentTextView.text = article.content
        actionBarTextView.text = article.actionBarText
        loadImageFromUrl(articleImage, article.formatImageUrl, R.drawable.default_image)
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Build a media source for the audio URI
        val dataSourceFactory = DefaultHttpDataSourceFactory("ua")

        return ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun releasePlayer() {
        // Setting the field to null after release makes a second call a no-op, which matters
        // because both onCreateView and onDestroy call this.
        if (mPlayer != null) {
            mPlayer?.release()
            mPlayer = null
        }
    }

    private fun stopPlayer() {
        // Unlike releasePlayer, stop keeps the player object, so onResume can reuse it; it is
        // called from both onPause and onStop.
        if (mPlayer != null) {
            mPlayer?.stop()
        }
    }

}
