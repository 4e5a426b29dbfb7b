/*
 * Shows one event held in the activity-scoped ContentViewModel. onCreateView inflates the layout
 * and binds the view references. onViewCreated sets up the action bar and analytics screen, then
 * observes the shared content. Each emitted value is stored as the current event and rendered by
 * updateUI. onStart attaches tap handlers that open the video player or the browser for the
 * current event.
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
import com.zalnolia.siwistore.data.Event
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class EventFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var timeLocationTextView: TextView
    private lateinit var videoView: View
    private lateinit var eventImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Set from each ContentViewModel emission. updateUI and both tap handlers read it, so they
     * depend on at least one emission having arrived.
     */
    private lateinit var event: Event

    private fun updateUI() {
        titleTextView.text = event.name
        descrTextView.text = event.descr
        // The day is converted to text so both values passed into the event_date_line format are
        // strings.
        dateTextView.text = String.format(getString(R.string.event_date_line), event.month, event.day.toString())
        timeLocationTextView.text = String.format(getString(R.string.event_time_location_line), event.time, event.location)
        actionBarTextView.text = event.actionBarText

        // Without a video URL the static image is shown instead of the video preview
        val isImage = event.formatVideoUrl.isEmpty()
        if (isImage) {
            eventImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            eventImage.loadImageFromUrl(event.formatImageUrl, R.drawable.default_image)
        } else {
            eventImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // UtilMethods draws only a preview image from the video URL into videoPlayerImage.
            // Playback starts on a tap handled in onStart.
            UtilMethods.displayVideoImage(event.formatVideoUrl, videoPlayerImage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_event, container, false)
        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        dateTextView = view.findViewById(R.id.date)
        timeLocationTextView = view.findViewById(R.id.time_location)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        eventImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Handlers are attached in onStart, after onCreateView has bound the views. The empty-URL
        // check mirrors updateUI's choice, so a tap does nothing when there is no video URL.
        videoView.setOnClickListener {
            if (event.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(event.formatVideoUrl)))
            }
        }
        actionBarView.setOnClickListener {
            // The browser opens only when both the link URL and its label text are non-empty.
            if (!TextUtils.isEmpty(event.formatActionBarUrl) && !TextUtils.isEmpty(event.actionBarText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(event.formatActionBarUrl)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_calendar_event_text))
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_calendar_event_text)

        // The view model is scoped to the activity, so content set by another screen is shared
        // here. Observing with viewLifecycleOwner stops delivery once this fragment's view is
        // destroyed, and every emission is cast to Event before rendering.
        ViewModelProvider(activity!!).get(ContentViewModel::class.java).mContent.observe(viewLifecycleOwner, Observer<Any?> {
            event = it as Event
            updateUI()
        })
    }

    companion object {
        fun newInstance(bundle: Bundle): EventFragment {
            // Attaches the caller's bundle as the new fragment's arguments.
            return EventFragment().apply {
                arguments = bundle
            }
        }
    }
}
