/*
 * Shows one video's title, description, preview image, player thumbnail and call-to-action bar,
 * taking the video from one of two sources depending on the host activity. Inside VideosActivity
 * or VideoActivity it observes a ContentViewModel shared with that activity and turns off
 * pull-to-refresh. In any other activity it observes its own VideoViewModel and keeps the first
 * video of a successful result. makeAPICall runs on every resume in both cases. The lateinit video
 * is the state all handlers share: views are bound in onCreateView, then onViewCreated and onStart
 * attach observers and listeners that fill or test it.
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.VideoActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.VideoViewModel

class VideoFragment : Fragment() {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoImage: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Set only by the two observers, so it stays uninitialized until the first data arrives;
     * onResume and both click handlers test ::video.isInitialized before reading it.
     */
    lateinit var video: Video

    /**
     * Assigned in onCreate; calls go through ?. so a fetch is skipped while this is null.
     */
    private var videoViewModel: VideoViewModel? = null

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which makeAPICall later checks for an
         * "intent_options" key.
         */
        fun newInstance(bundle: Bundle): VideoFragment {
            val f = VideoFragment()
            f.arguments = bundle
            return f
        }
    }

    /**
     * Needs an attached context, since context!! throws otherwise; Ok sends MainActivity back to
     * its home tab, and in any other activity it only closes the dialog.
     */
    private fun displayMessage(title: String, message: String) {
        val alertDialogHelper = AlertDialogHelper(context!!, title, message)
        alertDialogHelper.positiveButton("Ok") {
            if (activity!! is MainActivity) {
                (activity as MainActivity).setHomeTab()
            }
        }
        val alertDialog = alertDialogHelper.create()
        alertDialog.show()
    }

    private fun makeAPICall() {
        // Query options come from the arguments through getQueryOptions when the key is present;
        // otherwise the fetch gets a map holding one pair with an empty key and value.
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            videoViewModel?.fetchVideos(arguments!!.getQueryOptions())
        } else {
            videoViewModel?.fetchVideos(mapOf("" to ""))
        }
    }

    /**
     * Used when a fetch succeeds with no videos; it blanks all texts and hands empty URLs to both
     * image loaders, with default_image as the preview fallback.
     */
    private fun resetUI() {
        titleTextView.text = ""
        descrTextView.text = ""
        actionBarTextView.text = ""
        UtilMethods.displayVideoImage("", videoPlayerImage)
        loadImageFromUrl(videoImage, "", R.drawable.default_image)
    }

    /**
     * Reads video directly, so it may only run after video is assigned, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private fun updateUI() {
        titleTextView.text = video.name
        descrTextView.text = video.descr
        actionBarTextView.text = video.actionBarText
        UtilMethods.displayVideoImage(video.formatVideoUrl, videoPlayerImage)
        loadImageFromUrl(videoImage, video.formatImageUrl, R.drawable.default_image)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps video and videoViewModel across configuration changes, while
        // onCreateView still rebuilds the views.
        retainInstance = true
        // Scoped to this fragment, unlike the activity-scoped ContentViewModel fetched in
        // onViewCreated.
        videoViewModel  = ViewModelProvider(this).get(VideoViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        // These lateinit views must be bound here, because onViewCreated and onStart use them
        // right after.
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        videoImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onResume() {
        super.onResume()

        // The loading indicator shows only before the first video arrives; the observer hides it
        // on ERROR or SUCCESS, and later resumes refresh without it.
        if (!::video.isInitialized) {
            UtilMethods.showLoading(context!!)
        }

        makeAPICall()
    }

    override fun onStart() {
        super.onStart()

        // When offline, the spinner is stopped here because no result will come to clear it; when
        // online, the observer clears it on the next emission.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false

            } else makeAPICall()
        }

        videoView.setOnClickListener {
            // Ignores taps before data has arrived or when the video URL is empty.
            if (::video.isInitialized && video.formatVideoUrl.isNotEmpty()) {
                startActivity(
                    VideoPlayerActivity.newIntent(
                        requireContext(),
                        Uri.parse(video.formatVideoUrl)
                    )
                )
            }
        }

        actionBarView.setOnClickListener {
            // Opens the browser only when both the URL and the bar text are non-empty;
            // TextUtils.isEmpty also treats null as empty.
            if (::video.isInitialized && !TextUtils.isEmpty(video.formatActionBarUrl) && !TextUtils.isEmpty(video.actionBarText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(video.formatActionBarUrl)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity!! !is VideosActivity && activity!! !is VideoActivity) {
            videoViewModel?.videoLiveData?.observe(viewLifecycleOwner, object :
                Observer<Content<List<Video>>> {
                override fun onChanged(content: Content<List<Video>>?) {
                    // Any emission, LOADING included, ends a pull-to-refresh spinner.
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }

                    when(content!!.status) {
                        Content.Status.LOADING -> {
                            println("Data is loading...")
                        }
                        Content.Status.ERROR -> {
                            UtilMethods.hideLoading()
                            content.exception!!.printStackTrace()
                            displayMessage(getString(R.string.error_title), getString(R.string.content_get_error))
                        }
                        Content.Status.SUCCESS -> {
                            UtilMethods.hideLoading()

                            // Only the first video of the list is used; an empty list clears the
                            // screen and shows a no-content dialog.
                            if (content.data!!.isNotEmpty()) {
                                video = content.data[0]
                                updateUI()
                            } else {
                                resetUI()
                                displayMessage(getString(R.string.no_content_title), getString(R.string.error_no_video_text))
                            }
                        }
                    }
                }
            })
        } else {
            (activity as BaseActivity).drawer!!.showBackButton(true)

            // The summit text is chosen only for a VideosActivity whose isSummit() is true; every
            // other case gets the selected-video text. The result feeds both the analytics event
            // and the toolbar title.
            val screenText: String = if (activity!! is VideosActivity) {
                if ((activity as VideosActivity).isSummit()) {
                    getString(R.string.actionbar_summit_interview_text)
                } else {
                    getString(R.string.actionbar_video_selected_text)
                }
            } else {
                getString(R.string.actionbar_video_selected_text)
            }

            (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(screenText)

            (activity as BaseActivity).supportActionBar?.title = screenText

            // Refresh is off because the video here comes from the activity's ViewModel, not from
            // this fragment's fetch.
            swipeRefreshLayout.isEnabled = false

            // Scoped to the activity, so this is the same ContentViewModel instance the activity
            // and its other fragments see.
            val videoData = ViewModelProvider(activity!!).get(ContentViewModel::class.java)

            (videoData.mContent as LiveData<Video>).observe(viewLifecycleOwner, object : Observer<Video> {
                override fun onChanged(v: Video?) {
                    // A null emission throws here; each non-null video replaces the shown one.
                    video = v!!
                    updateUI()
                }
            })
        }
    }
}
