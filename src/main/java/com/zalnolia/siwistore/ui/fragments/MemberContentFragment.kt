/*
 * Shows a member screen: it inflates a layout, fills a description and a call-to-action bar from
 * stored user preferences, and wires buttons that open content list activities. onCreateView must
 * run first because it binds the lateinit view fields that the later callbacks use. onViewCreated
 * then sets up the hosting BaseActivity (back button, analytics screen name, title) and reads the
 * stored values. onStart attaches the click listeners. The call-to-action URL stored in
 * onViewCreated is the state shared with the action bar's click listener.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.ArticlesActivity
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CoursesActivity
import com.zalnolia.siwistore.ui.activities.GalleriesActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackMyListActivity
import com.zalnolia.siwistore.ui.activities.JournalsActivity
import com.zalnolia.siwistore.ui.activities.QuestionsActivity
import com.zalnolia.siwistore.ui.activities.TipsActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.utilities.UserPreferences

/**
 * MemberContentFragment is responsible for displaying member-specific content.
 */
class MemberContentFragment: Fragment() {

    private lateinit var descrTextView: TextView
    private lateinit var videosBtn: Button
    private lateinit var articlesBtn: Button
    private lateinit var journalsBtn: Button
    private lateinit var questionsBtn: Button
    private lateinit var trackingsBtn: Button
    private lateinit var coursesBtn: Button
    private lateinit var tipsBtn: Button
    private lateinit var galleriesBtn: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Starts empty, so a tap on the action bar does nothing until onViewCreated stores the
     * preference value.
     */
    private var callToActionUrl: String = ""

    companion object {
        /**
         * Passes no arguments, because all the screen's content comes from UserPreferences.
         */
        fun newInstance(): MemberContentFragment {
            return MemberContentFragment()
        }
    }

    /*
      ------------------------------------------------------------------------------------------
      FRAGMENT LIFE CYCLE

     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_member_content, container, false)
        // These lookups must come before onViewCreated and onStart run, since both use the
        // lateinit fields and would throw UninitializedPropertyAccessException on an unset one.
        descrTextView = view.findViewById(R.id.descr)
        videosBtn = view.findViewById(R.id.videos_btn)
        articlesBtn = view.findViewById(R.id.articles_btn)
        journalsBtn = view.findViewById(R.id.journals_btn)
        questionsBtn = view.findViewById(R.id.questions_btn)
        trackingsBtn = view.findViewById(R.id.trackings_btn)
        coursesBtn = view.findViewById(R.id.courses_btn)
        tipsBtn = view.findViewById(R.id.tips_btn)
        galleriesBtn = view.findViewById(R.id.galleries_btn)
        // The bar is looked up as a LinearLayout but kept as a plain View, since only its click
        // listener is used.
        actionBarView = view.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    /**
     * Listeners are attached again on every start, and each setOnClickListener call replaces the
     * previous one. activity!! is evaluated at click time and throws if the fragment is no longer
     * attached.
     */
    override fun onStart() {
        super.onStart()

        videosBtn.setOnClickListener {
            val intent = VideosActivity.newIntent(activity!!)
            // Seven of the eight buttons pass "intent_list_type" as 1. The trackings button is the
            // exception.
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        articlesBtn.setOnClickListener {
            val intent = ArticlesActivity.newIntent(activity!!)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        journalsBtn.setOnClickListener {
            val intent = JournalsActivity.newIntent(activity!!)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        questionsBtn.setOnClickListener {
            val intent = QuestionsActivity.newIntent(activity!!)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        trackingsBtn.setOnClickListener {
            val intent = ItemTrackMyListActivity.newIntent(activity!!)
            // Instead of a list type, the trackings list gets an options map whose "member" entry
            // is the stored username. HashMap is Serializable, so it travels in the intent as a
            // Serializable extra.
            val listOptions = HashMap<String,String>()
            listOptions["member"] = UserPreferences.getPreference("username_key")
            intent.putExtra("intent_options", listOptions)
            startActivity(intent)
        }
        coursesBtn.setOnClickListener {
            val intent = CoursesActivity.newIntent(activity!!)
            // Courses is the only button that also sets a courses type, here 1, alongside the list
            // type.
            intent.putExtra("intent_courses_type", 1)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        tipsBtn.setOnClickListener {
            val intent = TipsActivity.newIntent(activity!!)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        galleriesBtn.setOnClickListener {
            val intent = GalleriesActivity.newIntent(activity!!)
            intent.putExtra("intent_list_type", 1)
            startActivity(intent)
        }
        actionBarView.setOnClickListener {
            // Both the URL and the displayed text must be non-empty. For example, if a URL is
            // stored but the text is "", the tap is ignored.
            if (!TextUtils.isEmpty(callToActionUrl) &&
                !TextUtils.isEmpty(actionBarTextView.text.toString())) {
                val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl))
                startActivity(intent)
            }
        }

    }

    /**
     * Every cast here assumes the host is a BaseActivity, otherwise a ClassCastException is
     * thrown. The drawer!! also throws if the activity has no drawer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turn back button on
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // Set screen event
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_member_content_text))
        // Set actionBar title.
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_member_content_text)

        // Get descr
        descrTextView.text = UserPreferences.getPreference("member_descr_key")

        // Get call to action text and url (to use for call to actionbar view).
        actionBarTextView.text = UserPreferences.getPreference("member_callactiontext_key")
        // The listener reads this field at click time, so it uses whatever value was stored here
        // most recently.
        callToActionUrl = UserPreferences.getPreference("member_callactionurl_key")
    }
    
}
