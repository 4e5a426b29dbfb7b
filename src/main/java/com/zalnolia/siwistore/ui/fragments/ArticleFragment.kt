/*
 * Shows one article (title, author, body, image, an optional audio clip and a tappable action bar
 * that opens a link) inside a swipe-to-refresh layout. When hosted by ArticlesActivity or
 * ArticleActivity, the article comes from the activity-scoped ContentViewModel and swiping is
 * turned off. Otherwise the fragment observes its own ArticleViewModel, which makeAPICall asks to
 * fetch on every resume and on each swipe. An ExoPlayer is built with each view, stopped on pause
 * and stop, and released on destroy. Error and empty results open a dialog whose button, inside
 * MainActivity, returns to the home tab.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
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
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.ui.activities.ArticleActivity
import com.zalnolia.siwistore.ui.activities.ArticlesActivity
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ArticleViewModel
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class ArticleFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var authorTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var articleImage: ImageView
    private lateinit var playerView: PlayerView
    private var mPlayer: SimpleExoPlayer? = null
    private var articleViewModel:ArticleViewModel? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        /**
         * The bundle becomes the fragment's arguments; makeAPICall later checks it for the
         * "intent_options" key to decide which query options to send.
         */
        fun newInstance(bundle: Bundle): ArticleFragment {
            val fragInfo = ArticleFragment()
            fragInfo.arguments = bundle
            return fragInfo
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the instance retained, the fields (article, mPlayer, the view model) outlive a
        // configuration change while the views are rebuilt, which is why onCreateView releases any
        // old player before creating a new one.
        retainInstance = true
        // Scoped to this fragment, so each ArticleFragment fetches its own articles, unlike the
        // activity-scoped ContentViewModel used below.
        articleViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_article, container, false)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer)
        titleTextView = rootView.findViewById(R.id.title)
        authorTextView = rootView.findViewById(R.id.author)
        contentTextView = rootView.findViewById(R.id.content)
        articleImage = rootView.findViewById(R.id.image_view)
        playerView = rootView.findViewById(R.id.audio_view)
        actionBarView = rootView.findViewById(R.id.callActionBar)
        actionBarTextView = rootView.findViewById(R.id.callActionBarText)
        // A player is built each time the view is created, after playerView is bound. Any earlier
        // player is released first, and the last one is released in onDestroy.
        releasePlayer()
        initializePlayer()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Both host activities are cast to BaseActivity, and drawer is forced non-null, so either
        // cast or a missing drawer throws here.
        if(activity!! is ArticlesActivity || activity!! is ArticleActivity){
            (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_article_selected_text))
            (activity as BaseActivity).drawer!!.showBackButton(true)
            (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_article_selected_text)
            // Disables swiping
            swipeRefreshLayout.isEnabled = false

            // the article is handed over by the hosting activity
            val sharedViewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)

            // Observing with viewLifecycleOwner drops the observer when the view is destroyed; the
            // cast throws if the shared content is not an Article.
            sharedViewModel.mContent.observe(viewLifecycleOwner, Observer {
                article = it as Article
                updateUI()
            })
            // Returning here means the ArticleViewModel results fetched in onResume are never
            // observed in these hosts.
            return
        }

        articleViewModel?.articleLiveData?.observe(

            viewLifecycleOwner,
            Observer { content ->

                // Makes the loading icon disappear when screen
                // is swiped
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }

                // LOADING only logs, so the loading dialog shown in onResume stays up until
                // SUCCESS or ERROR hides it.
                if (content!!.status === Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content!!.status === Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                    displayMessage(
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else if (content!!.status === Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // Only the first item is shown; for example, a result of three articles
                    // displays data[0] and ignores the other two.
                    if (content.data!!.isNotEmpty()) {
                        article = content.data!![0]
                        updateUI()
                    } else {
                        // Clears the views but leaves the article field as it was.
                        resetUI()
                        displayMessage(
                            getString(R.string.no_content_title),
                            getString(R.string.error_no_article_text)
                        )
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()

        swipeRefreshLayout.setOnRefreshListener {

            // context!! throws if the fragment is detached when the swipe fires.
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }

        }

        actionBarView.setOnClickListener {
            // open url action if actionBarView is clicked && url and text exist
            if (!this::article.isInitialized || article.formatActionBarUrl.isNullOrEmpty()) {
                //do nothing
            } else if (article.actionBarText.isNullOrEmpty()) {
                //do nothing
            } else {
                val context = requireContext()
                val url = Uri.parse(article.formatActionBarUrl)
                val openBrowserIntent = BrowserActivity.newIntent(context, url)
                startActivity(openBrowserIntent)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        mPlayer?.retry()
        // The loading dialog appears only before the first article; later resumes refetch without
        // it.
        if(!this::article.isInitialized) {
            // show the loading dialog until the first article has arrived
            UtilMethods.showLoading(this.context!!)
        }
        // Runs on every resume, so coming back to the screen always reloads the article.
        makeAPICall()
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    private fun initializePlayer() {

        // activity!! requires an attached activity; this is called from onCreateView, where one
        // exists.
        val renderersFactory = DefaultRenderersFactory(activity!!)
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()

        mPlayer = ExoPlayerFactory.newSimpleInstance(
            activity!!,
            renderersFactory,
            trackSelector,
            loadControl
        )
        playerView!!.player = mPlayer
        // Keeps the playback controls on screen when the player is touched.
        playerView!!.controllerHideOnTouch = false
    }

    /**
     * Setting mPlayer to null makes a second call a no-op and lets stopPlayer and updateUI skip a
     * released player.
     */
    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
    }

    /**
     * stop keeps the player reusable, unlike release; both onPause and onStop call this when the
     * fragment leaves the screen.
     */
    private fun stopPlayer() {
        if (mPlayer != null) {
            mPlayer!!.stop()
        }
    }

    private lateinit var article: Article

    /**
     * Requires article to be initialized; both callers assign it first.
     */
    private fun updateUI() {

        // hide the audio player if there is no audio url
        if (article.formatAudioUrl.isNullOrEmpty()) {
            playerView.visibility = View.GONE
        } else {
            playerView.visibility = View.VISIBLE
            playerView.useArtwork = false
            // If no player exists, the audio view is still shown but nothing is prepared.
            if (mPlayer != null) {
                val audio = Uri.parse(article.formatAudioUrl)
                val mediaSource = buildMediaSource(audio)
                // Both reset flags start playback from the beginning and drop the previous clip;
                // playWhenReady false waits for the user to press play.
                mPlayer!!.prepare(mediaSource, true, true)
                mPlayer!!.playWhenReady = false
            }
        }

        titleTextView.text = article.title
        authorTextView!!.text = article.author
        contentTextView!!.text = article.content
        actionBarTextView!!.text = article.actionBarText
        // default_image is passed as the fallback drawable for the article image.
        loadImageFromUrl(articleImage, article.formatImageUrl, R.drawable.default_image)
    }

    private fun resetUI() {
        playerView!!.visibility = View.GONE
        titleTextView.text = ""
        authorTextView!!.text = ""
        contentTextView.text = ""
        actionBarTextView!!.text = ""
        // An empty URL is passed, so only the default image can be shown.
        loadImageFromUrl(articleImage, "", R.drawable.default_image)
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Sent as the User-Agent header of every HTTP request for the audio clip.
        val userAgent = "ua"
        // ExtractorMediaSource plays a single progressive file read over HTTP through this data
        // source factory.
        val mediaSource = ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory(userAgent))
            .createMediaSource(uri)
        return mediaSource
    }

    private fun makeAPICall() {


        val bundle = arguments
        if (bundle != null) {
            // Query options are built from the bundle only when this key is present; otherwise the
            // generic request below is made.
            if (bundle!!.containsKey("intent_options")) {
                articleViewModel?.fetchArticles(getQueryOptions(bundle))
                return
            }
        }
        // Without options the fetch receives a one-entry map whose key and value are both empty.
        articleViewModel?.fetchArticles(mapOf(Pair("", "")))

    }

    private fun displayMessage(title: String, message: String) {
        val alertBuilder = AlertDialogHelper(context!!, title, message)
        // Only MainActivity reacts to the button by switching to its home tab; in other hosts the
        // dialog just closes.
        alertBuilder.positiveButton("Ok") {
            if (activity!! is MainActivity) {
                (activity as MainActivity).setHomeTab()  // return to homepage of MainActivity
            }
        }
        val alert = alertBuilder.create()
        alert.show()
    }

}
