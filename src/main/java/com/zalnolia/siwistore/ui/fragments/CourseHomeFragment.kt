/*
 * Shows a course's home screen and lets the user open its instructions or its lessons. The course
 * comes from the activity-scoped ContentViewModel, so this fragment shares it with the hosting
 * activity and with any other fragment that uses that view model. onCreateView binds the views
 * first. onViewCreated then observes mContent, and each emitted value replaces `course` and
 * refreshes the screen through updateUI. The click listeners set in onStart read `course` when the
 * user taps, so they act on whatever value was observed most recently.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.ui.activities.CoursesActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class CourseHomeFragment: Fragment() {

    /**
     * Assigned only by the mContent observer; updateUI and both click listeners read it.
     */
    private lateinit var course: Course

    private lateinit var titleTextView: TextView
    private lateinit var creatorTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var courseImage: ImageView
    private lateinit var instructionBarView: View
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        /**
         * Takes no arguments because the course is delivered through the shared view model, not
         * through a Bundle.
         */
        fun newInstance()
                = CourseHomeFragment()
    }

    /**
     * Needs the view fields bound by onCreateView and `course` assigned, which is why it is called
     * only from the observer.
     */
    private fun updateUI() {

        titleTextView.text = course.title
        creatorTextView.text = course.creator
        noteTextView.text = course.note
        descrTextView.text = course.descr
        // Unlike the other fields, this label is a fixed string resource and does not depend on
        // the course.
        actionBarTextView.text = getString(R.string.course_home_actionbar_title)

        // Shows default_not_available in place of the course image when the URL cannot be loaded.
        courseImage.loadImageFromUrl(
                course.formatImageUrl,
                R.drawable.default_not_available)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this fragment instance across configuration changes, but its views are still
        // recreated, so onCreateView binds the fields again each time.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater!!.inflate(R.layout.fragment_course_home, container, false)

        titleTextView = v.findViewById(R.id.title) as TextView
        creatorTextView = v.findViewById(R.id.creator) as TextView
        noteTextView = v.findViewById(R.id.note) as TextView
        descrTextView = v.findViewById(R.id.descr) as TextView
        courseImage = v.findViewById(R.id.course_image) as ImageView
        instructionBarView = v.findViewById(R.id.instructionBar) as LinearLayout
        actionBarView = v.findViewById(R.id.callActionBar) as LinearLayout
        actionBarTextView = v.findViewById(R.id.callActionBarText) as TextView

        return v
    }

    override fun onStart() {
        super.onStart()
        /* Set instruction bar click listener */
        instructionBarView.setOnClickListener {

            // These four keys are the ones handed to CoursesActivity.showInstructions, so the
            // fragment can only be hosted by CoursesActivity.
            val args = Bundle()
            args.putString("title", course.title)
            args.putString("instructions", course.instructions)
            args.putString("instructions_image_url", course.formatInstructionsImageUrl)
            args.putString("instructions_video_url", course.formatInstructionsVideoUrl)

            // show course instructions
            (activity as CoursesActivity).showInstructions(args)
        }
        /* Set action bar click listener */
        actionBarView.setOnClickListener {

            /* Do intent only if Lessons exist. Otherwise show alert dialog */
            if (course.moduleList.size > 0) {
                // start Course Lessons activity
                startActivity(CourseLessonsActivity.newIntent(activity!!).putExtra("intent_course", course))
            } else {
                // Reached when the course has no modules, so there are no lessons to open.
                val context = context!!
                val dialogHelper = AlertDialogHelper(context, context.getString(R.string.no_content_title),
                        context.getString(R.string.course_setup_error_text))
                // The positive button does nothing beyond closing the dialog.
                dialogHelper.positiveButton("Ok") {}
                dialogHelper.create().show() // show the alert dialog
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log current screen analytics event
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_home_text))

        /* Show screen text in the actionbar */
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.actionbar_course_home_text))

        /* Initialize the Course */
        val contentViewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Tied to viewLifecycleOwner, so the observer stops with the view and a new one is
        // registered for each recreated view instead of piling up; LiveData delivers its latest
        // value once the view is started.
        contentViewModel.mContent.observe(viewLifecycleOwner, Observer { content ->
            //observe changes to the course object
            course = content as Course

            /* Update UI with course data */
            updateUI()
        })
    }

}
