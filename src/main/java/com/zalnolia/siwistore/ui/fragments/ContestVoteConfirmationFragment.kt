/*
 * Shows the confirmation screen for a contest participant. It inflates and binds the views, then
 * onViewCreated reads the participant from the fragment arguments and fills in the image, message
 * and action bar text. onStart wires three click handlers that all read that participant. One
 * hands it to the host's showContest, one finishes the host, and one opens the action bar link in
 * a browser. The host is cast to both ItemTrackActivity and BaseActivity, so a host of any other
 * type fails with a ClassCastException.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.ContestVoteParticipantListActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class ContestVoteConfirmationFragment : Fragment() {

    private lateinit var profileImage : ImageView
    private lateinit var messageTextView : TextView
    private lateinit var contestVoteButton : Button
    private lateinit var participantListButton : Button
    private lateinit var actionBarTextView : TextView
    private lateinit var actionBarView : View
    /**
     * Assigned in onViewCreated, which runs before onStart, so the click handlers registered in
     * onStart find it initialized.
     */
    private lateinit var participant : ContestParticipant

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps its fields across configuration changes, while onCreateView
        // rebinds the view fields to the newly inflated layout.
        retainInstance = true
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_contest_vote_confirmation, container, false)

        profileImage = view.findViewById(R.id.profileImage)
        messageTextView = view.findViewById(R.id.messageTV)
        contestVoteButton = view.findViewById(R.id.contestBtn)
        participantListButton = view.findViewById(R.id.participantListBtn)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onStart() {
        super.onStart()

        // Passes the same participant shown on this screen back to the host activity.
        contestVoteButton.setOnClickListener{
            val activity = requireActivity() as ItemTrackActivity
            activity.showContest(participant)
        }

        // A new participant list screen is started first only when the host was not opened from
        // that list; in both cases the host is then finished.
        participantListButton.setOnClickListener{
            val activity = requireActivity() as ItemTrackActivity
            if (!activity.isFromParticipantList()){
                val finishIntent = ContestVoteParticipantListActivity.newIntent(requireActivity())
                startActivity(finishIntent)
            }
            requireActivity().finish()
        }

        actionBarView.setOnClickListener{
            // Both the URL and the label must be non-empty; if either is empty the tap does
            // nothing, so a bar with no text never opens a browser.
            if (!TextUtils.isEmpty(participant.formatActionBarUrl) && !TextUtils.isEmpty(participant.actionBarText)){
                val browserIntent = BrowserActivity.newIntent(requireContext(), Uri.parse(participant.formatActionBarUrl))
                startActivity(browserIntent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_contest_vote_confirmation_text))
        (requireActivity() as BaseActivity).supportActionBar?.setTitle(resources.getString(R.string.actionbar_contest_vote_confirmation_text))

        // The key must match the one the caller used to build the bundle; if no parcel is found, a
        // default ContestParticipant keeps the field initialized so the views and handlers still
        // work.
        participant = requireArguments().getParcelable("intent_contest_participant") ?: ContestParticipant()

        profileImage.loadImageFromUrl(participant.formatImageUrl, R.drawable.default_profile)
        messageTextView.text = participant.afterMsg
        actionBarTextView.text = participant.actionBarText
    }

    companion object {

        /**
         * The given bundle becomes the arguments read by requireArguments in onViewCreated, so it
         * should carry the participant under "intent_contest_participant".
         */
        fun newInstance(bundle: Bundle): ContestVoteConfirmationFragment {

            val fragment = ContestVoteConfirmationFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
