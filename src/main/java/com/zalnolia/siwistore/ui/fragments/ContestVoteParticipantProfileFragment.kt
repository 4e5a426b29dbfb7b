/*
 * Shows one contest participant's profile (name, bio, picture and an action bar) from values in
 * the fragment's arguments Bundle, and opens the action URL in BrowserActivity when the bar is
 * tapped. newInstance stores the Bundle as arguments. onCreateView binds the views, and
 * onViewCreated copies the Bundle's strings into those views and into the actionText and actionUrl
 * fields. onStart attaches the click listener, which reads those two fields only when a tap
 * happens.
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
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class ContestVoteParticipantProfileFragment: Fragment() {

    private lateinit var  titleTextView: TextView
    private lateinit var  profileImage: ImageView
    private lateinit var  bioTextView: TextView
    private lateinit var  actionBarView: View
    private lateinit var  actionBarTextView: TextView
    /**
     * Both start empty, and the click listener navigates only when both are non-empty, so a
     * missing Bundle key turns taps into no-ops.
     */
    private var actionText: String = ""
    private var actionUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so actionText and actionUrl persist,
        // while the views are rebuilt in onCreateView.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater
            .inflate(R.layout.fragment_contest_vote_profile, container, false)

        // These lateinit views are assigned here, so onViewCreated and onStart, which use them,
        // must run after this.
        titleTextView = view.findViewById(R.id.title)
        profileImage = view.findViewById(R.id.profileImage)
        bioTextView = view.findViewById(R.id.bioTV)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_contest_vote_profile_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_contest_vote_profile_text))
        // arguments!! requires a Bundle to be set, as newInstance does; a missing name or bio key
        // gives null text, while the action and image keys fall back to an empty string.
        titleTextView.text = arguments!!.getString("name")
        bioTextView.text = arguments!!.getString("bio_text")
        actionText = arguments!!.getString("action_bar_text") ?: ""
        actionBarTextView.text = actionText
        val imageUrl = arguments!!.getString("image_url") ?: ""
        profileImage.loadImageFromUrl(imageUrl, R.drawable.default_profile)
        actionUrl = arguments!!.getString("action_bar_url") ?: ""
    }

    override fun onStart() {
        super.onStart()
        // A fresh listener replaces the previous one on every start; it reads the fields at tap
        // time rather than capturing their values now.
        actionBarView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // A Bundle with an action URL but no action text, for example, leaves the bar
                // visible but ignores taps.
                if(!TextUtils.isEmpty(actionUrl) && !TextUtils.isEmpty(actionText)){
                    val uri = Uri.parse(actionUrl)
                    val intent = BrowserActivity.newIntent(requireContext(), uri)
                    startActivity(intent)
                }
            }
        })
    }

    companion object {
        /**
         * The Bundle becomes the arguments unchanged, so its keys must match those read in
         * onViewCreated.
         */
        fun newInstance(bundle: Bundle): ContestVoteParticipantProfileFragment {
            val fragment = ContestVoteParticipantProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
