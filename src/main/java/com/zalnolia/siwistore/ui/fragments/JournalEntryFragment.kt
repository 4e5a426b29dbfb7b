/*
 * Displays one journal record as a title, an action-bar label and up to five question and answer
 * rows. The record is fed in by an activity-scoped ContentViewModel. onCreateView binds the views,
 * and onViewCreated observes the model's mContent, stores each value in jRecord and redraws
 * through updateUI. The email menu item builds a mailto chooser from the text currently shown on
 * screen. The action-bar view, wired in onStart, opens BrowserActivity with the record's URL, so
 * both paths depend on jRecord having been delivered first.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.ActivityNotFoundException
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.JournalRecord
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class JournalEntryFragment : Fragment() {

    companion object {
        /**
         * Passes no arguments, because the record reaches the fragment through the shared view
         * model rather than a Bundle.
         */
        fun newInstance(): JournalEntryFragment {
            return JournalEntryFragment()
        }
    }

    /**
     * Assigned only by the observer in onViewCreated. updateUI and the click listener set in
     * onStart read it, so both rely on mContent having delivered a value.
     */
    private lateinit var jRecord: JournalRecord
    private lateinit var titleTextView: TextView
    private lateinit var question1TextView: TextView
    private lateinit var question2TextView: TextView
    private lateinit var question3TextView: TextView
    private lateinit var question4TextView: TextView
    private lateinit var question5TextView: TextView
    private lateinit var answer1TextView: TextView
    private lateinit var answer2TextView: TextView
    private lateinit var answer3TextView: TextView
    private lateinit var answer4TextView: TextView
    private lateinit var answer5TextView: TextView
    /**
     * Row containers are found as LinearLayout but held as View, since only their visibility is
     * changed.
     */
    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Each of the five slots is handled alike. A null or empty question (TextUtils.isEmpty accepts
     * null) hides the whole row. Otherwise the row is made visible again, which is needed because
     * a later record may fill a slot an earlier one hid. The question is then shown through
     * customizeJournalQuestion with the shared label, and the answer is shown as stored.
     */
    private fun updateUI() {

        titleTextView.text = jRecord.title
        actionBarTextView.text = jRecord.actionBarText

        if (TextUtils.isEmpty(jRecord.question1)) {
            question1LL.visibility = View.GONE
        } else {
            question1LL.visibility = View.VISIBLE
            // context!! throws if the fragment is no longer attached when this runs.
            question1TextView.text = UtilMethods.customizeJournalQuestion(context!!, getString(R.string.journal_question_label), jRecord.question1)
            answer1TextView.text = jRecord.answer1
        }

        if (TextUtils.isEmpty(jRecord.question2)) {
            question2LL.visibility = View.GONE
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(context!!, getString(R.string.journal_question_label), jRecord.question2)
            answer2TextView.text = jRecord.answer2
        }

        if (TextUtils.isEmpty(jRecord.question3)) {
            question3LL.visibility = View.GONE
        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(context!!, getString(R.string.journal_question_label), jRecord.question3)
            answer3TextView.text = jRecord.answer3
        }

        if (TextUtils.isEmpty(jRecord.question4)) {
            question4LL.visibility = View.GONE
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(context!!, getString(R.string.journal_question_label), jRecord.question4)
            answer4TextView.text = jRecord.answer4
        }

        if (TextUtils.isEmpty(jRecord.question5)) {
            question5LL.visibility = View.GONE
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(context!!, getString(R.string.journal_question_label), jRecord.question5)
            answer5TextView.text = jRecord.answer5
        }
    }

    /**
     * The options-menu flag makes the framework call onCreateOptionsMenu. retainInstance keeps
     * this instance and its fields across configuration changes, while onCreateView still rebinds
     * the views each time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the email action defined in opt_email to whatever the superclass and host already
        // placed in the menu.
        inflater.inflate(R.menu.opt_email, menu)
    }

    /**
     * Every view field is rebound here on each view creation, and this must finish before updateUI
     * or the email handler touch them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // for inflating layout xml
        val view = inflater.inflate( R.layout.fragment_journal_entry, container, false)

        titleTextView = view.findViewById(R.id.title)
        question1TextView = view.findViewById(R.id.question1)
        question2TextView = view.findViewById(R.id.question2)
        question3TextView = view.findViewById(R.id.question3)
        question4TextView = view.findViewById(R.id.question4)
        question5TextView = view.findViewById(R.id.question5)
        answer1TextView = view.findViewById(R.id.answer1)
        answer2TextView = view.findViewById(R.id.answer2)
        answer3TextView = view.findViewById(R.id.answer3)
        answer4TextView = view.findViewById(R.id.answer4)
        answer5TextView = view.findViewById(R.id.answer5)

        question1LL = view.findViewById<LinearLayout>(R.id.question1LL)
        question2LL = view.findViewById<LinearLayout>(R.id.question2LL)
        question3LL = view.findViewById<LinearLayout>(R.id.question3LL)
        question4LL = view.findViewById<LinearLayout>(R.id.question4LL)
        question5LL = view.findViewById<LinearLayout>(R.id.question5LL)

        actionBarView = view.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Any other item falls through to the superclass, whose result is returned.
        if (item.itemId == R.id.menu_item_email) {

            // Values are read from the displayed views, not from jRecord, so each question carries
            // the formatting added by customizeJournalQuestion.
            val title = titleTextView.text.toString()
            val subject = getString(R.string.journal_email_subject)
            val q1 = question1TextView.text.toString()
            // Each answer is prefixed with four spaces, giving it an indent under its question in
            // the plain-text body.
            val a1 = "    " + answer1TextView.text.toString()
            val q2 = question2TextView.text.toString()
            val a2 = "    " + answer2TextView.text.toString()
            val q3 = question3TextView.text.toString()
            val a3 = "    " + answer3TextView.text.toString()
            val q4 = question4TextView.text.toString()
            val a4 = "    " + answer4TextView.text.toString()
            val q5 = question5TextView.text.toString()
            val a5 = "    " + answer5TextView.text.toString()

            // The format string receives eleven arguments in order: the title, then each question
            // followed by its indented answer.
            val body = String.format(
                getString(R.string.journal_email_body),
                title,
                q1,a1,
                q2,a2,
                q3,a3,
                q4,a4,
                q5,a5
            )

            // SENDTO with a bare mailto: URI limits the chooser to apps that handle the mailto
            // scheme and supplies no recipient. Subject and body travel as extras.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)

            try {
                // If no app can take the intent, the ActivityNotFoundException is turned into a
                // long toast instead of ending the fragment.
                startActivity(Intent.createChooser(emailIntent, "Choose an email client from..."))
            } catch(e: ActivityNotFoundException) {
                UtilMethods.showLongToast(context!!, "No email client installed.")
            }

            // The email item counts as handled even when no client was found.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // A new listener is set on every start, replacing the previous one on the same view.
        actionBarView.setOnClickListener{

            // Both the URL and the label must be non-empty, so tapping a bar with no text does
            // nothing.
            if (!TextUtils.isEmpty(jRecord.formatActionBarUrl)
                && !TextUtils.isEmpty(jRecord.actionBarText))  {

                // formatActionBarUrl is parsed into a Uri and handed to BrowserActivity instead of
                // an external browser intent.
                val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(jRecord.formatActionBarUrl))
                startActivity(intent)
            }
        }
    }

    /**
     * The host must be a BaseActivity, otherwise the casts throw. The same string is used for the
     * analytics screen name and the action-bar title.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // report the current screen for analytics
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_journal_entry_selected_text))

        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_journal_entry_selected_text)

        // update UI components for this fragment via the parent ViewModel
        val viewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Passing the activity to ViewModelProvider returns the activity's ContentViewModel
        // instance. Observing with viewLifecycleOwner detaches the observer when the view is
        // destroyed, and the current value is redelivered to a re-created view, repopulating it.
        // Any value that is not a JournalRecord makes the cast throw ClassCastException.
        viewModel.mContent.observe(viewLifecycleOwner, Observer<Any> { jRecord = it as JournalRecord; updateUI() })
    }
}
