/*
 * Shows one Summit (its title, message and note, either a still image or a video preview, and a
 * host image) and offers buttons that open related lists filtered by the summit's tag.
 * onCreateView inflates the layout and binds the views. onViewCreated sets the action bar title
 * and the analytics screen name, then observes mContent of the activity-scoped ContentViewModel,
 * and each emission stores the summit and redraws the views through updateUI. onStart installs
 * click listeners that read the stored summit only when tapped, so content must have arrived
 * before any tap.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.JournalsActivity
import com.zalnolia.siwistore.ui.activities.OffersActivity
import com.zalnolia.siwistore.ui.activities.ProfilesActivity
import com.zalnolia.siwistore.ui.activities.QuestionsActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class SummitContentFragment: Fragment() {

    /**
     * Assigned only by the mContent observer; a tap that comes before the first emission reads it
     * uninitialised and throws UninitializedPropertyAccessException.
     */
    private lateinit var summit: Summit

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var noteTextView: TextView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var videoView: View
    private lateinit var summitImage: ImageView
    private lateinit var hostImage: ImageView
    private lateinit var interviewsImageButton: ImageButton
    private lateinit var profilesImageButton: ImageButton
    private lateinit var journalsImageButton: ImageButton
    private lateinit var offersImageButton: ImageButton
    private lateinit var questionsImageButton: ImageButton


    companion object {

        fun newInstance(): SummitContentFragment {
            return SummitContentFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, but the views are still
        // rebuilt, so onCreateView rebinds every view field each time it runs.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_summit_content, container, false)

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        noteTextView = view.findViewById(R.id.note)
        // Looked up as a FrameLayout but kept as a plain View, since only its click listener and
        // visibility are used.
        videoView = view.findViewById<FrameLayout>(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        summitImage = view.findViewById(R.id.image_view)
        hostImage = view.findViewById(R.id.profile_image)
        interviewsImageButton = view.findViewById(R.id.interviewsIB)
        profilesImageButton = view.findViewById(R.id.profilesIB)
        journalsImageButton = view.findViewById(R.id.journalsIB)
        offersImageButton = view.findViewById(R.id.offersIB)
        questionsImageButton = view.findViewById(R.id.questionsIB)

        return view

    }

    /**
     * Listeners are set on every start and replace the previous ones, so each view keeps exactly
     * one listener.
     */
    override fun onStart() {
        super.onStart()
        videoView.setOnClickListener {
            // A summit without a video URL turns the tap into a no-op rather than parsing an empty
            // Uri.
            if(summit.formatContentVideoUrl.isNotEmpty()) {
                val intent =
                    VideoPlayerActivity.newIntent(requireContext(), Uri.parse(summit.formatContentVideoUrl))
                startActivity(intent)
            }
        }

        interviewsImageButton.setOnClickListener {

            // Each list screen gets the same query map, keyed "summit_tags", with the summit's tag
            // as its value. HashMap is Serializable, so putExtra stores the map as a serializable
            // extra.
            val intent = VideosActivity.newIntent(activity!!)
            val query = HashMap<String, Any?>()
            query["summit_tags"] = summit.summitTag
            intent.putExtra("intent_options", query)
            intent.putExtra("intent_list_type", 3)
            intent.putExtra("intent_summit", true)
            startActivity(intent)

        }

        profilesImageButton.setOnClickListener {

            // Unlike the other four buttons, this intent carries no "intent_list_type" extra.
            val intent = ProfilesActivity.newIntent(activity!!)
            val query = HashMap<String, Any?>()
            query["summit_tags"] = summit.summitTag
            intent.putExtra("intent_options", query)
            intent.putExtra("intent_summit", true)
            startActivity(intent)

        }

        journalsImageButton.setOnClickListener {

            val intent = JournalsActivity.newIntent(activity!!)
            val query = HashMap<String, Any?>()
            query["summit_tags"] = summit.summitTag
            intent.putExtra("intent_options", query)
            intent.putExtra("intent_list_type", 3)
            intent.putExtra("intent_summit", true)
            startActivity(intent)

        }

        offersImageButton.setOnClickListener {

            val intent = OffersActivity.newIntent(activity!!)
            val query = HashMap<String, Any?>()
            query["summit_tags"] = summit.summitTag
            intent.putExtra("intent_options", query)
            intent.putExtra("intent_list_type", 3)
            intent.putExtra("intent_summit", true)
            startActivity(intent)

        }

        questionsImageButton.setOnClickListener {

            val intent = QuestionsActivity.newIntent(activity!!)
            val query = HashMap<String, Any?>()
            query["summit_tags"] = summit.summitTag
            intent.putExtra("intent_options", query)
            intent.putExtra("intent_list_type", 3)
            intent.putExtra("intent_summit", true)
            startActivity(intent)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity!! as BaseActivity)
            .setCurrentScreenEventForAnalytics(getString(R.string.actionbar_summit_content_text))
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_summit_content_text)

        // The ViewModel is scoped to the host activity, so this fragment receives whatever content
        // the activity or its other fragments put into mContent.
        val viewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)

        // Because the observer is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, and a recreated view gets the latest value again.
        viewModel.mContent.observe(viewLifecycleOwner) {
            // The shared content is assumed to be a Summit; any other type makes this cast throw.
            summit = it as Summit
            updateUI()
        }

    }

    private fun updateUI() {
        titleTextView.text = summit.title
        descrTextView.text = summit.summitMsg
        noteTextView.text = summit.note

        // The image and the video area are mutually exclusive. For example, a null or "" video URL
        // shows summitImage and hides videoView, while any non-empty URL does the reverse. The
        // same emptiness test, through isNotEmpty, gates the video click in onStart.
        if (TextUtils.isEmpty(summit.formatContentVideoUrl)){

            summitImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            summitImage.loadImageFromUrl(summit.formatImageUrl, R.drawable.default_not_available)


        }else {

            summitImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // Only the preview ImageView inside the video area is filled here; playback starts
            // from the click listener.
            UtilMethods.displayVideoImage(summit.formatContentVideoUrl, videoPlayerImage)

        }
        // The host image is loaded in both branches, with R.drawable.default_profile passed as the
        // drawable argument.
        hostImage.loadImageFromUrl(summit.formatHostUrl, R.drawable.default_profile)
    }
}
