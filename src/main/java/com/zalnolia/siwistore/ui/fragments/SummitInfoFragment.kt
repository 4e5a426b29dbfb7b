/*
 * Shows one summit's details, which it takes from a ViewModel shared with the host activity, and
 * handles taps on its video area and call-to-action bar. onCreateView inflates the layout and
 * binds the view fields. onViewCreated sets the action bar title and analytics screen, then
 * observes the shared content and redraws through updateUI each time a summit arrives. The click
 * listeners set in onStart read the summit and callToActionUrl fields that updateUI last wrote.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.SummitsActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel

import org.threeten.bp.LocalDate

class SummitInfoFragment() : Fragment() {
    /**
     * Assigned only by the content observer, so reading it before the first value is delivered
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var summit: Summit
    /**
     * Empty means a bar tap opens the summit content in the host activity; otherwise the bar opens
     * this URL in the browser.
     */
    private var callToActionUrl: String = ""

    private lateinit var actionBarTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var summitImage: ImageView
    private lateinit var videoView: View
    private lateinit var hostImage: ImageView


    /**
     * For example, a summit the user is not enrolled in gets the not-enrolled text and its access
     * URL. An enrolled summit starting tomorrow shows its start date and a disabled bar. One
     * starting today or earlier shows the enrolled text, because isBefore is strict. Both enrolled
     * cases clear the URL.
     */
    private fun updateUI() {
        titleTextView.text = summit.title
        descrTextView.text = summit.descr
        noteTextView.text = summit.note

        // If available, display Video otherwise show image
        if (TextUtils.isEmpty(summit.formatVideoUrl)) {
            summitImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            summitImage.loadImageFromUrl(summit.formatImageUrl, R.drawable.default_not_available)
        } else {
            summitImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(summit.formatVideoUrl, videoPlayerImage)
        }
        hostImage.loadImageFromUrl(summit.formatHostUrl, R.drawable.default_profile)

        // Set call to action and url. The bar is enabled again first, so a bar disabled for a
        // summit not yet started does not stay disabled when the content changes.
        actionBarView.isEnabled = true
        if (!summit.isEnrolled) {
            actionBarTextView.text = getString(R.string.summit_access_no_enrolled)
            callToActionUrl = summit.formatAccessUrl
        } else {
            // Summit has not started yet: show the start date and disable the action bar
            if (LocalDate.now().isBefore(summit.getStartDate)) {
                actionBarTextView.text = String.format(getString(R.string.summit_access_start_date), summit.displayStartDate)
                actionBarView.isEnabled = false
            } else {
                actionBarTextView.text = getString(R.string.summit_access_enrolled)
            }
            callToActionUrl = ""
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, so summit and
        // callToActionUrl persist, while onCreateView binds the view fields again.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_summit_info, container, false)
        titleTextView = v.findViewById(R.id.title)
        descrTextView = v.findViewById(R.id.descr)
        noteTextView = v.findViewById(R.id.note)
        videoView = v.findViewById<FrameLayout>(R.id.video_view)
        videoPlayerImage = v.findViewById(R.id.video_image)
        summitImage = v.findViewById(R.id.image_view)
        hostImage = v.findViewById(R.id.profile_image)
        actionBarView = v.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = v.findViewById(R.id.callActionBarText)
        return v
    }

    override fun onStart() {
        super.onStart()

        // The listeners are attached on every start and replace any earlier ones; each reads
        // summit when tapped, not when attached.
        videoView.setOnClickListener {
            val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(summit.formatVideoUrl))
            startActivity(intent)
        }

        actionBarView.setOnClickListener {
            // An empty URL is the enrolled case from updateUI. A disabled bar, for a summit that
            // has not started, does not dispatch clicks.
            if (!TextUtils.isEmpty(callToActionUrl)) {
                val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl))
                startActivity(intent)
            } else {
                (activity as SummitsActivity).showSummitContent(summit)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_summit_info_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_summit_info_text))

        // Setup the shared ViewModel
        val viewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Observing with viewLifecycleOwner ties the subscription to the view. A recreated view
        // gets the current content again and refills itself.
        viewModel.mContent.observe(viewLifecycleOwner, Observer { content ->
            summit = content as Summit
            updateUI()
        })
    }

    companion object {
        /**
         * The fragment takes no arguments because its data comes from the shared ViewModel.
         */
        fun newInstance(): SummitInfoFragment {
            // Construct a new fragment instance
            return SummitInfoFragment()
        }
    }
}
