/*
 * Shows a course's info screen: title, description, note, an intro video or a fallback image, the
 * creator's image, and an optional call-to-action link. Like the home screen, it reads the course
 * from the activity-scoped ContentViewModel. The observer registered in onViewCreated assigns
 * `course` and calls updateUI. The listeners set in onStart open the video player or a browser for
 * the current course.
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
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class CourseInfoFragment: Fragment() {

    /**
     * Written only by the mContent observer; updateUI and the click listeners read it.
     */
    private lateinit var course: Course

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var courseImage: ImageView
    private lateinit var creatorImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        fun newInstance()
                = CourseInfoFragment()
    }

    /**
     * Must run after onCreateView has bound the views, which is why only the observer calls it.
     */
    private fun updateUI() {

        titleTextView.text = course.title
        descrTextView.text = course.descr
        noteTextView.text = course.note
        // The call-to-action text comes from the course, so an empty value leaves the bar blank.
        // The click listener treats that case as a no-op.
        actionBarTextView.text = course.actionBarText

        /* Show / Hide course video */
        if (TextUtils.isEmpty(course.formatVideoUrl)) {
            courseImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            courseImage.loadImageFromUrl(
                    course.formatImageUrl,
                    R.drawable.default_not_available)
        } else {
            courseImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(course.formatVideoUrl, videoPlayerImage)
        }

        // default_profile is the fallback when the creator image cannot be loaded.
        creatorImage.loadImageFromUrl(
                course.formatCreatorImageUrl,
                R.drawable.default_profile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retains the instance across configuration changes while the views are still rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater!!.inflate(R.layout.fragment_course_info, container, false)

        titleTextView = v.findViewById(R.id.title) as TextView
        descrTextView = v.findViewById(R.id.descr) as TextView
        noteTextView = v.findViewById(R.id.note) as TextView
        videoView = v.findViewById(R.id.video_view) as FrameLayout
        videoPlayerImage = v.findViewById(R.id.video_image) as ImageView
        courseImage = v.findViewById(R.id.image) as ImageView
        creatorImage = v.findViewById(R.id.course_image) as ImageView
        actionBarView = v.findViewById(R.id.callActionBar) as LinearLayout
        actionBarTextView = v.findViewById(R.id.callActionBarText) as TextView

        return v
    }

    override fun onStart () {
        super.onStart()
        // Checks the video URL again at click time, so an empty URL opens nothing.
        videoView.setOnClickListener {
            if (course.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(course.formatVideoUrl)))
            }
        }
        /* Set course info action bar click listener */
        actionBarView.setOnClickListener {
            // Opens the browser only when both the URL and the label are non-empty, so a bar that
            // shows no text never navigates.
            if (!TextUtils.isEmpty(course.formatActionBarUrl) && !TextUtils.isEmpty(course.actionBarText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(course.formatActionBarUrl)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log current screen analytics event
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_info_text))

        /* Show screen text in the actionbar */
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.actionbar_course_info_text))

        /* Initialize the Course */
        val contentViewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Bound to the view lifecycle, so each recreated view gets exactly one observer and
        // receives the current course once it is started.
        contentViewModel.mContent.observe(viewLifecycleOwner, Observer { content ->
            //observe changes to the course object
            course = content as Course

            /* Update UI with course data */
            updateUI()
        })
    }

}
