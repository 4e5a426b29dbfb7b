/*
 * Shows one contest participant (name, video thumbnail, action-bar link) above an expandable list
 * of the votes cast for them, with a button for casting a vote. The fragment's arguments bundle
 * supplies both the participant and the query options. onViewCreated fills the header, runs the
 * first fetch through the view model and observes its LiveData; each successful result stores the
 * votes, updates the vote button and installs a fresh adapter. Swipe-to-refresh repeats the same
 * fetch. The hasVoted flag, derived from the loaded votes, decides whether a tap on the vote
 * button opens the add-vote screen or only shows a toast.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.data.ContestVote
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.viewmodels.ContestVoteListViewModel

class ContestVoteListFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var titleTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var voteButton: Button
    private lateinit var votedTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Set only by setVoteButton. It stays false while no votes are loaded, so a logged-in user may
     * start a vote before the list arrives.
     */
    private var hasVoted = false
    private lateinit var participant: ContestParticipant
    /**
     * Assigned only from a non-empty successful result, so readers must check isInitialized first.
     */
    private lateinit var votes: List<ContestVote>
    /**
     * Guards the single automatic fetch. Because the instance is retained, this flag survives
     * configuration changes and the fetch is not repeated when the view is rebuilt.
     */
    private var firstQuery = true
    private var contestVoteListViewModel: ContestVoteListViewModel? =
        null

    /**
     * Sends the query options from the arguments bundle to the view model. Results arrive later
     * through the LiveData observed in onViewCreated, not through a return value. Throws if the
     * fragment was created without arguments.
     */
    private fun makeAPICall() {
        contestVoteListViewModel?.fetchContestVotes(
            this.arguments!!.getQueryOptions()
        )
    }

    /**
     * When the user is logged out, the button's visibility and alpha are left as they were. When
     * logged in, the button is shown at half alpha if any loaded vote's memberId equals the stored
     * "authkey" preference, and at full alpha otherwise.
     */
    private fun setVoteButton() {
        if (UserPreferences.loginStatus()) {
            val userId = UserPreferences.getPreference("authkey")

            // The isInitialized check avoids a crash when this runs before any non-empty result
            // has been received.
            if (this::votes.isInitialized && this.votes.stream().anyMatch { cv -> cv.memberId == userId }) {
                voteButton.visibility = View.VISIBLE
                voteButton.alpha = 0.5f
                hasVoted = true
            } else {
                voteButton.visibility = View.VISIBLE
                voteButton.alpha = 1.0f
                hasVoted = false
            }
        }
    }

    /**
     * If the bundle has no participant, an empty ContestParticipant is used. The header and the
     * menu then work with its default values instead of failing.
     */
    private fun updateUI() {
        participant =
            this.arguments!!
                .getParcelable<ContestParticipant>("intent_contest_participant")
                ?: ContestParticipant()
        (this.activity!! as BaseActivity).setCurrentScreenEventForAnalytics(
            this.getString(R.string.actionbar_contest_vote_list_text) + " - " + participant.name
        )
        titleTextView.text = participant.name
        UtilMethods.displayVideoImage(
            participant.formatVideoUrl,
            videoPlayerImage
        )
        actionBarTextView.text = participant.actionBarText
        // Forces onPrepareOptionsMenu to run again now that participant is set, so the download
        // item reflects whether a document URL exists.
        activity!!.invalidateOptionsMenu()
    }

    /**
     * Posting defers the scroll until after the pending layout pass. That pass includes the rows
     * just expanded by the adapter.
     */
    fun goToBottom() {
        scrollView.post(Runnable {
            // The target lies past the view's bottom edge; NestedScrollView clamps it, so the view
            // lands at its lowest reachable offset.
            scrollView.scrollTo(
                0,
                scrollView.bottom + 200
            )
        })
    }

    companion object {
        /**
         * The bundle is expected to carry the query options and the "intent_contest_participant"
         * parcelable read later.
         */
        fun newInstance(bundle: Bundle): ContestVoteListFragment {
            val fragment =
                ContestVoteListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance, with its fields and the firstQuery flag, across configuration
        // changes.
        retainInstance = true
        // Scoped to this fragment, so the same view model and its last LiveData value are reused
        // while the fragment lives.
        contestVoteListViewModel =
            ViewModelProvider(this).get(ContestVoteListViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_contest_votes, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_contest_vote_list, container, false)
        // The views are rebound on every onCreateView; the lateinit fields always point at the
        // current view hierarchy.
        swipeRefreshLayout = v.findViewById(R.id.swipeContainer)
        scrollView = v.findViewById(R.id.scrollview)
        titleTextView = v.findViewById(R.id.title)
        videoView = v.findViewById<FrameLayout>(R.id.video_view)
        videoPlayerImage = v.findViewById(R.id.video_image)
        voteButton = v.findViewById(R.id.voteBtn)
        votedTextView = v.findViewById(R.id.votedTV)
        actionBarView = v.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = v.findViewById(R.id.callActionBarText)
        recyclerView = v.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return v
    }

    /**
     * Returns true for the three handled items and defers any other item to the superclass. The
     * profile and rules items assume the host is an ItemTrackActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_profile -> {
                // The profile screen gets the participant's data copied as plain strings under
                // these keys, not the parcelable itself.
                val bundle = Bundle()
                bundle.putString("name", participant.name)
                bundle.putString("image_url", participant.formatImageUrl)
                bundle.putString("bio_text", participant.bio)
                bundle.putString("action_bar_text", participant.actionBarText)
                bundle.putString("action_bar_url", participant.formatActionBarUrl)
                (activity!! as ItemTrackActivity).showContestParticipantProfile(bundle)
            }
            R.id.menu_item_contest_rules -> {
                (activity!! as ItemTrackActivity).showContestInstructions()
            }
            R.id.menu_item_download -> {
                val i =
                    Intent(Intent.ACTION_VIEW, Uri.parse(participant.formatDocumentUrl))
                startActivity(i)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Skipped until updateUI has set participant; the menu can be prepared before that happens.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (this::participant.isInitialized) {
            // ONLY enable the download option if a document exists
            var isItemEnabled = true
            var alphaNumber = 255
            // With an empty document URL the item is disabled and its icon drawn at alpha 130 of
            // 255, about half opacity. Otherwise it stays enabled at full 255.
            if (participant.formatDocumentUrl.isEmpty()) {
                isItemEnabled = false
                alphaNumber = 130
            }
            menu.findItem(R.id.menu_item_download).isEnabled = isItemEnabled
            menu.findItem(R.id.menu_item_download).icon.alpha = alphaNumber
        }
    }

    /**
     * On the first resume the fetch is still pending, so there is nothing to check. On later
     * resumes, such as returning from the add-vote screen, the button is re-evaluated against the
     * already loaded votes; no new fetch is made.
     */
    override fun onResume() {
        super.onResume()
        if (!firstQuery) {
            setVoteButton()
        }
    }

    /**
     * The listeners are set again on every start. Each call replaces the previous listener, so
     * they never pile up.
     */
    override fun onStart() {
        super.onStart()

        swipeRefreshLayout.setOnRefreshListener {
            // When offline, no request is made and the spinner is cleared at once. Otherwise the
            // spinner is cleared by the LiveData observer when a result arrives.
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false // stop loading icon on screen
            } else {
                // make api call
                makeAPICall()
            }
        }

        videoView.setOnClickListener {
            // A tap on the video area does nothing when the participant has no video URL.
            if (participant.formatVideoUrl.isNotEmpty()) {
                val url =
                    participant.formatVideoUrl
                startActivity(
                    VideoPlayerActivity.newIntent(
                        requireContext(), Uri.parse(
                            url
                        )
                    )
                )
            }
        }

        voteButton.setOnClickListener {
            // Logged-out users are offered registration; the "intent_contest" extra marks that the
            // registration was started from a contest. The negative button only dismisses the
            // dialog.
            if (!UserPreferences.loginStatus()) {
                val dialogContext = context!!
                AlertDialogHelper(
                    dialogContext, dialogContext.getString(R.string.contest_vote_login_title),
                    dialogContext.getString(R.string.contest_vote_login_message)
                ).apply {
                    positiveButton(R.string.contest_vote_yes_login) {
                        val intent = RegisterActivity.newIntent(activity!!)
                        intent.putExtra("intent_contest", true)
                        startActivity(intent)
                    }
                    negativeButton(R.string.contest_vote_no_login) {

                    }
                }.create().show()
            } else {
                if (!hasVoted) {
                    // This is the fragment's own arguments bundle, not a copy. The participant id
                    // is added to it, and the add-vote screen receives the query options as well.
                    val bundle = this@ContestVoteListFragment.arguments
                    bundle!!.putString("contest_participant", participant.id)
                    (this@ContestVoteListFragment.activity!! as ItemTrackActivity).showContestVoteAdd(
                        bundle
                    )
                } else {
                    UtilMethods.showLongToast(
                        context!!,
                        getString(R.string.contest_vote_already_voted)
                    )
                }
            }
        }

        actionBarView.setOnClickListener {
            // The link opens only when both the URL and the label are non-empty.
            if (!TextUtils.isEmpty(participant.formatActionBarUrl)
                && !TextUtils.isEmpty(participant.actionBarText)
            ) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(participant.formatActionBarUrl))
                startActivity(i)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.activity as BaseActivity).drawer!!.showBackButton(true)
        (this.activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_contest_vote_list_text)
        // The loading indicator shown here is hidden only by an ERROR or SUCCESS result in the
        // observer below.
        UtilMethods.showLoading(context!!)
        updateUI()

        if (firstQuery) {
            firstQuery = false
            this.makeAPICall()
        }

        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed. A
        // rebuilt view receives the last value again, which rebuilds the list without a new fetch.
        contestVoteListViewModel?.contestVoteListLiveData?.observe(
            viewLifecycleOwner,
            Observer { content: Content<List<ContestVote>> ->
                // stop refreshing from user has swiped down from top
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false // stop loading icon on screen
                }

                // LOADING leaves the loading indicator up; only the other two states hide it.
                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                    displayErrorMessage(
                        activity!!,
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    val contests = content.data!!
                    // An empty result hides the loader but leaves the previous votes and adapter
                    // in place.
                    if (contests.isNotEmpty()) {
                        this.votes = contests
                        setVoteButton()
                        // A new adapter is built on each success, so the expanded or collapsed
                        // state of every row is reset.
                        recyclerView.adapter =
                            ContestVoteAdapter(
                                ArrayList(contests)
                            )
                    } else { // There are NO contest votes available
                        UtilMethods.printLogInfo(
                            "ContestVoteListFragment",
                            "No Contest Votes"
                        )
                    }
                }
            })
    }

    /**
     * Each vote is a parent row whose child rows are strings, taken from the vote's
     * expandingItems. Expansion is vertical.
     */
    internal inner class ContestVoteAdapter(parents: ArrayList<ContestVote>) :
        ExpandableRecyclerViewAdapter<String, ContestVote, ContestVoteAdapter.PViewHolder, ContestVoteAdapter.CViewHolder>(
            parents,
            ExpandableRecyclerViewAdapter.ExpandingDirection.VERTICAL
        ) {
        private val anonymousLabel = "Anonymous"

        override fun onCreateParentViewHolder(parent: ViewGroup, parentViewType: Int): PViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view =
                inflater.inflate(R.layout.list_item_contest_vote, parent, false)
            return PViewHolder(view)
        }

        override fun onCreateChildViewHolder(
            child: ViewGroup,
            childViewType: Int
        ): CViewHolder {
            val inflater = LayoutInflater.from(child.context)
            val view =
                inflater.inflate(R.layout.list_item_contest_vote_sub, child, false)
            return CViewHolder(view)
        }

        override fun onBindParentViewHolder(
            parentViewHolder: PViewHolder,
            expandableType: ContestVote,
            expandableIndex: Int
        ) {
            // ONLY reveal the name IF the vote is not private
            if (expandableType.isPrivate) {
                parentViewHolder.itemView.findViewById<TextView>(R.id.nameTV).text =
                    anonymousLabel
            } else {
                parentViewHolder.itemView.findViewById<TextView>(R.id.nameTV).text =
                    expandableType.memberName
            }
        }

        override fun onBindChildViewHolder(
            childViewHolder: CViewHolder,
            expandedType: String,
            expandableType: ContestVote,
            expandedIndex: Int
        ) {
            // Each child row shows one string from the vote's expandingItems.
            childViewHolder.itemView.findViewById<TextView>(R.id.message).text = expandedType
        }

        override fun onExpandableClick(
            expandableViewHolder: PViewHolder,
            expandableType: ContestVote
        ) {
            // A vote with no child strings gets no arrow animation and no scroll.
            if (expandableType.expandingItems.size == 0) {
                return
            }
            // Turns the arrow from 360 to 180 degrees, a half turn, about its centre over 300 ms.
            // Because fillAfter is set, the arrow stays at the end angle afterwards.
            val myRotation = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            myRotation.duration = 300
            myRotation.fillAfter = true
            expandableViewHolder.itemView.findViewById<ImageView>(R.id.list_item_arrow)
                .startAnimation(myRotation)
            // Scrolls the outer NestedScrollView so the newly revealed rows come into view.
            this@ContestVoteListFragment.goToBottom()
        }

        /**
         * Taps on child rows are ignored.
         */
        override fun onExpandedClick(
            expandableViewHolder: PViewHolder,
            expandedViewHolder: CViewHolder,
            expandedType: String,
            expandableType: ContestVote
        ) {
        }

        internal inner class PViewHolder(itemView: View) :
            ExpandableRecyclerViewAdapter.ExpandableViewHolder(itemView)

        internal inner class CViewHolder(itemView: View) :
            ExpandableRecyclerViewAdapter.ExpandedViewHolder(itemView)
    }
}
