/*
 * Shows the current lesson's video as a title, a description, preview images and a call-to-action
 * bar. Tapping the video opens a player, and tapping the bar opens a browser. onCreateView only
 * looks up the views. onResume fetches the Video from CourseLessonsActivity and fills them, and
 * onStart attaches click listeners that read the video only when clicked. onStart runs before
 * onResume, so the listeners must not touch video until a click happens, and by then onResume has
 * set it.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class CourseLessonVideoFragment : Fragment() {
    /**
     * This is reassigned on every resume, so the screen shows whatever lesson the host holds at
     * that moment. Reading it before the first onResume throws.
     */
    private lateinit var video: Video

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var videoImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across activity recreation, but onCreateView and onResume still
        // rerun and rebind the new views.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        videoImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        // There is nothing to reload here, so pull-to-refresh is turned off.
        swipeRefreshLayout.isEnabled = false

        return view
    }

    override fun onResume() {
        super.onResume()
        // activity!! throws when the fragment is detached, and the cast throws when the host is
        // not CourseLessonsActivity.
        video = (activity!! as CourseLessonsActivity).currentLesson.getLessonVideo
        populateFields()
    }

    private fun populateFields() {
        titleTextView.text = video.name
        descrTextView.text = video.descr
        actionBarTextView.text = video.actionBarText
        // The video URL goes to the helper for the player thumbnail, while the separate image URL
        // is loaded into videoImage with default_image as the fallback.
        UtilMethods.displayVideoImage(video.formatVideoUrl, videoPlayerImage)
        loadImageFromUrl(videoImage, video.formatImageUrl, R.drawable.default_image)
    }

    override fun onStart() {
        super.onStart()

        // The listeners are set again on every start, and setOnClickListener replaces the previous
        // one, so they do not pile up.
        videoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty URL makes the tap do nothing. Only the length is checked, so a URL made
                // only of spaces would still be parsed and sent to the player.
                if (video.formatVideoUrl.isNotEmpty()) {
                    val intent = VideoPlayerActivity.newIntent(requireContext(),
                        Uri.parse(video.formatVideoUrl))
                    startActivity(intent)
                }
            }
        })

        actionBarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Both the link and the bar text must be non-empty, and TextUtils.isEmpty also
                // counts null as empty. For example, a link with an empty label makes the tap do
                // nothing.
                if (!TextUtils.isEmpty(video.formatActionBarUrl)
                    && !TextUtils.isEmpty(video.actionBarText)) {
                    val intent = BrowserActivity.newIntent(requireContext(),
                        Uri.parse(video.formatActionBarUrl))
                    startActivity(intent)
                }
            }
        })
    }
}
