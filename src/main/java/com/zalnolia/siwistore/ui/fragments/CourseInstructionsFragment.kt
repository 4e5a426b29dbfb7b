/*
 * Shows one course instruction screen from the fragment's argument bundle: a title, an
 * instructions text, and either a still image or a video thumbnail that opens a player. Views are
 * looked up in onCreateView and filled in onViewCreated, and the thumbnail's click handler is
 * attached in onStart. Every step reads the same arguments that newInstance sets. Whether the
 * video URL is empty decides both which view is visible and whether a click does anything.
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

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl

import java.util.Objects

class CourseInstructionsFragment : Fragment() {

    private lateinit var titleTextView: TextView
    private lateinit var instructionsTextView: TextView
    private lateinit var contentImage: ImageView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so its arguments survive while the
        // views are rebuilt through onCreateView.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_course_instructions, container, false)
        titleTextView = view.findViewById(R.id.title)
        instructionsTextView = view.findViewById(R.id.menu_item_instructions)
        contentImage = view.findViewById(R.id.image_view)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        return view
    }

    override fun onStart() {
        super.onStart()

        videoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // A missing key yields the empty default here, so a click on the video area starts
                // nothing; onViewCreated also hides this view in that case.
                if (arguments!!.getString("instructions_video_url", "").length > 0) {
                    val intent = VideoPlayerActivity.newIntent(
                        requireContext(),
                        Uri.parse(arguments!!.getString("instructions_video_url"))
                    )
                    startActivity(intent)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (Objects.requireNonNull(activity) as BaseActivity).setCurrentScreenEventForAnalytics(
            getString(R.string.actionbar_course_instructions_text))
        (Objects.requireNonNull(activity) as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_course_instructions_text))
        titleTextView.text = arguments!!.getString("title")
        instructionsTextView.text = arguments!!.getString("instructions")

        // Treats an absent video URL like an empty one, so a bundle holding only
        // "instructions_image_url" takes the image branch.
        val videoUrl = arguments!!.getString("instructions_video_url") ?: ""
        if (videoUrl.isEmpty()) {
            contentImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            val imageUrl = arguments!!.getString("instructions_image_url") ?: ""
            // A missing image key becomes an empty URL, which is passed along with
            // default_not_available.
            loadImageFromUrl(contentImage, imageUrl, R.drawable.default_not_available)
        } else {
            contentImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(videoUrl, videoPlayerImage)
        }
    }

    companion object {
        /**
         * Build the fragment here with a bundle holding the keys read above, because every
         * lifecycle method dereferences arguments with !!.
         */
        fun newInstance(bundle: Bundle): CourseInstructionsFragment {
            val fragment = CourseInstructionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
