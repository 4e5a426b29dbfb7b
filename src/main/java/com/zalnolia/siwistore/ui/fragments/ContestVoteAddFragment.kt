/*
 * Collects a comment and a public or private choice, sends them as a contest vote through
 * ContestVoteAddViewModel, and reacts to the result. Pressing submit validates the comment, shows
 * a loading indicator and builds a string map from the fragment arguments, the saved auth key and
 * the inputs. It then calls addContestVote. The LiveData observed in onViewCreated carries the
 * outcome: loading only logs, while an error or any code other than 3000 shows an error. A 3000
 * code passes the original arguments to the host ItemTrackActivity for a confirmation.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Content.Status
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.ContestVoteAddViewModel

/**
 * Fragment to let user add contest vote
 */
class ContestVoteAddFragment : Fragment() {

    // View model
    private var contestVoteAddViewModel: ContestVoteAddViewModel? = null
    /**
     * LiveData hands its current value to a newly registered observer, for example after the view
     * is recreated. Comparing references against this field stops a finished result from showing
     * its dialog or confirmation twice.
     */
    private var lastHandledVoteResult: Content<PostResponse>? = null

    // Views
    private lateinit var commentEditText: EditText
    /**
     * Checked means the vote is public, and the request inverts it into the "private" flag.
     */
    private lateinit var publicCheckBox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The retained instance keeps its view model and lastHandledVoteResult across
        // configuration changes.
        retainInstance = true

        // Obtain view model
        contestVoteAddViewModel = ViewModelProvider(this).get(ContestVoteAddViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_contest_vote_add, container, false)

        commentEditText = view!!.findViewById(R.id.commentET)
        publicCheckBox = view.findViewById(R.id.publicCB)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_submit -> {
                // Validate user inputs
                val validateCommentError = getString(R.string.contest_vote_no_comment)
                // The next check reads commentEditText.error, so the request goes out only when no
                // error is set after validation.
                commentEditText.validate(validateCommentError) { s -> s.isNotEmpty() }

                // If details are valid, execute add vote function
                if (commentEditText.error == null) {

                    // Hide keyboard
                    hideKeyboard(activity!!)

                    // Show progress bar
                    UtilMethods.showLoading(context!!)

                    // Initialise map data
                    val queryMap = mutableMapOf<String, String>()
                    // Throws if the fragment has no arguments, and sends an empty string when the
                    // key is missing.
                    val contestParticipant:String = arguments!!.getString("contest_participant", "")
                    queryMap["contest_participant"] = contestParticipant
                    // The saved auth key identifies the voting member.
                    queryMap["member"] = UserPreferences.getPreference("authkey")
                    queryMap["comment"] = commentEditText.text.toString()
                    // The Boolean is sent as the text "true" or "false". The check box asks to show
                    // the voter's name, so a checked box is a public vote.
                    queryMap["private"] = (!publicCheckBox.isChecked).toString()

                    // The result arrives later through contestVoteAddLiveData, where the loading
                    // indicator shown above is hidden.
                    contestVoteAddViewModel?.addContestVote(queryMap)
                }

                // The event is consumed even when validation fails, so nothing is sent and the
                // field keeps its error.
                true
            }

            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up toolbar
        val drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_contest_vote_title)

        // Observe the vote add result encapsulated in live data wrapper
        contestVoteAddViewModel?.contestVoteAddLiveData?.observe(viewLifecycleOwner, Observer<Content<PostResponse>> { content ->
            if (content === lastHandledVoteResult) return@Observer
            lastHandledVoteResult = content

            // On LOADING the indicator from submit stays visible, and only ERROR or SUCCESS hide
            // it.
            if (content.status == Status.LOADING) {
                println("Data is loading...")
            } else if (content.status == Status.ERROR) {
                UtilMethods.hideLoading()
                // This relies on an ERROR result always carrying an exception, because the
                // assertion throws otherwise.
                content.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_add_error))
            } else if (content.status == Status.SUCCESS) {
                // This relies on a SUCCESS result always carrying data.
                val addCode = content.data!!.code
                val addMessage = content.data!!.message

                // Only code 3000 counts as success. A null code or any other value, for example
                // 3001, logs the code and message and shows an error dialog.
                if (addCode == null || addCode != 3000) {
                    UtilMethods.hideLoading()
                    UtilMethods.printLogInfo("ContestVoteAddFragment", "Add Failed: $addCode  $addMessage")
                    val dialog = AlertDialogHelper(context!!, getString(R.string.error_title), getString(R.string.content_add_error))
                    dialog.positiveButton("Ok") { }
                    dialog.create().show()
                } else {
                    UtilMethods.hideLoading()

                    // Forwards the same bundle that was received, including "contest_participant".
                    // The cast throws if the host is not an ItemTrackActivity.
                    val contestParticipant:Bundle = arguments!!
                    (activity as ItemTrackActivity).showContestVoteConfirmation(contestParticipant)
                }
            }
        })
    }

    companion object {
        /**
         * Simple factory method to get a new fragment instance.
         */
        fun newInstance(bundle: Bundle) = ContestVoteAddFragment().apply {
            // The caller's bundle is used as-is and should hold the "contest_participant" string
            // that submit reads.
            arguments = bundle
        }
    }
}
