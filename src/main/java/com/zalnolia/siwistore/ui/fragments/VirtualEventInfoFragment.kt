/*
 * Shows one virtual event's details, taken from the ContentViewModel shared with the hosting
 * activity. onCreateView binds the views, and onViewCreated sets the action bar title and starts
 * observing the view model. Each VirtualEvent that arrives is stored in event and passed to
 * updateUI, which fills the views and picks the video and call-to-action URLs. The click listeners
 * set in onStart read those fields only when tapped, so they always act on the event delivered
 * most recently. What is shown depends on whether UtilMethods.hasMemberTag accepts the event's
 * tags.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.OffersActivity
import com.zalnolia.siwistore.ui.activities.ProfilesActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.activities.VirtualEventsActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import org.threeten.bp.LocalDate

class VirtualEventInfoFragment : Fragment() {

    private lateinit var nameTextView: TextView
    private lateinit var headlineTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var speakerBtn: Button
    private lateinit var scheduleBtn: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Only the content observer sets this. Until the first event arrives, any listener that reads
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var event: VirtualEvent
    /**
     * When this is empty, tapping the video area does nothing.
     */
    private var videoUrl: String = ""
    /**
     * When this is empty, the call-to-action bar opens OffersActivity instead of BrowserActivity.
     */
    private var callToActionUrl: String = ""

    /**
     * Rebuilds every event-dependent view from event and resets both URL fields, so no value from
     * an earlier event carries over.
     */
    private fun updateUI() {

        nameTextView.text = event.name
        videoView.visibility = View.VISIBLE
        // The call-to-action bar is enabled again first, so a bar disabled for an event not yet
        // started does not stay disabled when the content changes.
        actionBarView.isEnabled = true

        if (!UtilMethods.hasMemberTag(event.eventTags)) {
            // EVENT HEADLINE
            headlineTextView.text = event.headline
            // EVENT DESCRIPTION
            descrTextView.text = event.descr
            // VIDEO
            videoUrl = event.formatVideoUrl
            // CALL TO ACTION
            actionBarTextView.text = getString(R.string.virtual_event_access_no_enrolled)
            // Without the tag, the bar opens this access URL in the browser.
            callToActionUrl = event.formatAccessUrl
        } else {
            // EVENT HEADLINE
            headlineTextView.text = event.enrolledHeadline
            // EVENT DESCRIPTION
            descrTextView.text = event.enrolledDescr
            // VIDEO
            videoUrl = event.formatEnrolledVideoUrl
            // CALL TO ACTION
            val today = LocalDate.now()
            // Example: an event that starts tomorrow shows the start-date text and a disabled bar,
            // so taps on it are ignored. On the start day itself isBefore is false, so the
            // enrolled text appears and the bar stays enabled.
            if (today.isBefore(event.getStartDate)) {
                val start = getString(R.string.virtual_event_access_start_date)
                val txt = String.format(start, event.displayStartDate)
                actionBarTextView.text = txt
                actionBarView.isEnabled = false
            } else {
                actionBarTextView.text = getString(R.string.virtual_event_access_enrolled)
            }
            // Clearing the URL makes every enrolled tap go to OffersActivity.
            callToActionUrl = ""
        }

        // The thumbnail comes from whichever video URL the branch above chose.
        UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)
    }

    companion object {

        fun newInstance(): VirtualEventInfoFragment {
            return VirtualEventInfoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance survives configuration changes, so event and the URL fields are kept while
        // the views are inflated again.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All lateinit views are bound here, before onViewCreated registers the observer that
        // calls updateUI.
        val view = inflater.inflate(R.layout.fragment_virtual_event, container, false)
        nameTextView = view.findViewById(R.id.title)
        headlineTextView = view.findViewById(R.id.headline)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById<FrameLayout>(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        speakerBtn = view.findViewById(R.id.speakerBtn)
        scheduleBtn = view.findViewById(R.id.scheduleBtn)
        actionBarView = view.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    /**
     * The listeners are set again on every start, and each new one replaces the previous one.
     */
    override fun onStart() {
        super.onStart()

        // VIDEO
        videoView.setOnClickListener { _ ->
            if (videoUrl.isNotEmpty()) {
                val playerIntent =
                    VideoPlayerActivity.newIntent(requireContext(), Uri.parse(videoUrl))
                startActivity(playerIntent)
            }
        }

        // SPEAKER PROFILES
        speakerBtn.setOnClickListener { _ ->
            val speakerIntent = ProfilesActivity.newIntent(activity!!)
            // The profiles screen receives the event by name, together with the intent_event flag.
            speakerIntent.putExtra("intent_options", hashMapOf<String, Any?>().apply {
                put("virtual_event", event.name)
            })
            speakerIntent.putExtra("intent_event", true)
            startActivity(
                speakerIntent
            )
        }

        // SCHEDULE BTN
        scheduleBtn.setOnClickListener { _ ->
            if (event.scheduleList.isNotEmpty()) {
                // Show the schedules
                val myActivity = activity as VirtualEventsActivity
                // The cast assumes the host is a VirtualEventsActivity, which then displays the
                // schedules itself.
                myActivity.showSchedules(event.scheduleList)
            } else {
                // Show a toast notice
                UtilMethods.showToast(activity!!, "No Schedules have been setup yet...")
            }
        }

        // CALL TO ACTION BAR
        actionBarView.setOnClickListener { _ ->
            // Redirect to call to action source
            val callIntent: Intent
            // A non-empty URL, set only for events without the tag, opens the browser. An empty
            // one opens the offers list for this event.
            if (!TextUtils.isEmpty(callToActionUrl)) {
                callIntent = BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl))
            } else {
                callIntent = OffersActivity.newIntent(activity!!)
                callIntent.putExtra("intent_options", hashMapOf<String, Any?>().apply {
                    put("virtual_event", event.name)
                })
                callIntent.putExtra("intent_list_type", 4)
                callIntent.putExtra("intent_event", true)
            }
            startActivity(
                callIntent
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_info_text))

        val myActivity = (activity as BaseActivity)
        var supportActionBar: ActionBar? = myActivity.supportActionBar
        supportActionBar?.setTitle(getString(R.string.actionbar_virtual_event_info_text))

        // The provider is scoped to the activity, so this fragment gets the same ContentViewModel
        // instance as its host. Because viewLifecycleOwner is passed, the observer is removed when
        // the view is destroyed, and updates never reach views that no longer exist.
        ViewModelProvider(activity!!).get(ContentViewModel::class.java).also {

            it.mContent.observe(
                viewLifecycleOwner,
                Observer<Any> { content ->
                    // Update the UI
                    this.event = content as VirtualEvent
                    updateUI()
                }
            )
        }
    }
}
