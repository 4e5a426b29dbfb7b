/*
 * Shows a home screen whose welcome content comes from a HomeViewModel. It also shows two
 * configurable buttons and tappable video and action-bar areas. onCreate gets the view model,
 * onCreateView binds the views, and onViewCreated labels the buttons and observes the welcome
 * LiveData. onResume starts the fetch through makeAPICall, and each SUCCESS result stores the
 * first Welcome and redraws the screen through updateUI. AppType.LT_HOME_BTN and RT_HOME_BTN,
 * compared against Constants.HOMEBTNS, choose each button's label and icon in setButtons and its
 * destination in getButtonIntent, so both methods must treat each index the same way.
 */
package com.zalnolia.siwistore.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.Content;
import com.zalnolia.siwistore.data.Welcome;
import com.zalnolia.siwistore.ui.activities.AccountActivity;
import com.zalnolia.siwistore.ui.activities.BrowserActivity;
import com.zalnolia.siwistore.ui.activities.CoursesActivity;
import com.zalnolia.siwistore.ui.activities.GalleriesActivity;
import com.zalnolia.siwistore.ui.activities.GalleryActivity;
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity;
import com.zalnolia.siwistore.ui.activities.RegisterActivity;
import com.zalnolia.siwistore.ui.activities.TipActivity;
import com.zalnolia.siwistore.ui.activities.TopicDirectoryActivity;
import com.zalnolia.siwistore.ui.activities.TopicListActivity;
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity;
import com.zalnolia.siwistore.utilities.AlertDialogHelper;
import com.zalnolia.siwistore.utilities.AppType;
import com.zalnolia.siwistore.utilities.Constants;
import com.zalnolia.siwistore.utilities.UserPreferences;
import com.zalnolia.siwistore.utilities.UtilMethods;
import com.zalnolia.siwistore.utilities.queryOptions;
import com.zalnolia.siwistore.viewmodels.HomeViewModel;

class HomeFragment : Fragment() {

    /**
     * Nullable and assigned in onCreate; every use goes through ?., so no fetch happens and no
     * data is observed while it is null.
     */
    private var homeViewModel: HomeViewModel? = null
    /**
     * Assigned only when a SUCCESS result has at least one item. The isInitialized checks on it
     * decide whether the loading overlay appears and whether the video and action-bar taps do
     * anything.
     */
    private lateinit var welcome: Welcome

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var welcomeMsgTextView: TextView
    private lateinit var welcomeTitleTextView: TextView
    private lateinit var whatNewTitleTextView: TextView
    private lateinit var whatNewMsgTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var leftBtn: Button
    private lateinit var rightBtn: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so a Welcome that has already
        // loaded survives and the loading overlay is not shown again after rotation.
        retainInstance = true
        // Scoping the provider to this fragment gives the same HomeViewModel each time the
        // fragment is re-created.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        welcomeTitleTextView = view.findViewById(R.id.welcome_title)
        welcomeMsgTextView = view.findViewById(R.id.welcome_msg)
        whatNewTitleTextView = view.findViewById(R.id.whatnew_title)
        whatNewMsgTextView = view.findViewById(R.id.whatnew_msg)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        leftBtn = view.findViewById(R.id.left_btn)
        rightBtn = view.findViewById(R.id.right_btn)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels are set before any data arrives because they depend only on AppType constants and
        // the login state, not on the welcome response.
        setButtons()
        // Observing with viewLifecycleOwner stops the callbacks once the view is destroyed, so
        // they never write to views from an earlier inflation.
        homeViewModel?.welcomeLiveData?.observe(viewLifecycleOwner, { welcomeData ->
            if(swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when {
                welcomeData.status == Content.Status.LOADING -> {
                    // The overlay shown in onResume stays visible; only the ERROR and SUCCESS
                    // branches hide it.
                    println("Data is loading...")
                }
                welcomeData.status == Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // Relies on ERROR always carrying an exception; a null exception throws here
                    // before the dialog can appear.
                    welcomeData.exception!!.printStackTrace()
                    displayErrorAndClose()
                }
                welcomeData.status == Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // Relies on SUCCESS carrying a non-null list. Only its first element is used,
                    // and an empty list is handled the same way as an error.
                    if(welcomeData.data!!.isNotEmpty()) {
                        welcome = welcomeData.data[0]
                        updateUI()
                    } else {
                        displayErrorAndClose()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The account button's text depends on the login status, which can change while another
        // screen is open, so it is reapplied on every resume.
        if(AppType.LT_HOME_BTN == Constants.HOMEBTNS[0] || AppType.RT_HOME_BTN == Constants.HOMEBTNS[0]) {
            setAccountButtons()
        }
        // welcome becomes initialized only after a successful load, so later resumes refresh in
        // the background without the overlay.
        if(!:: welcome.isInitialized) { /* only if this is the first time the view is run will show the progress */
            UtilMethods.showLoading(context!!)
        }
        // Runs on every resume, so coming back to this screen always fetches the welcome content
        // again.
        makeAPICall()
    }

    override fun onStart() {
        super.onStart()
        // These listeners are set again on each start, and each call replaces the previous
        // listener on the same view.
        swipeRefreshLayout.setOnRefreshListener( object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When there is no connection no emission will arrive to stop the spinner, so the
                // else branch stops it directly after showing the toast.
                if(UtilMethods.isConnectedToInternet(context!!)) {
                    makeAPICall()
                } else {
                    UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        })
        videoView.setOnClickListener {
            // Taps before the first successful load, or when the video URL is empty, are ignored.
            if(::welcome.isInitialized && welcome.formatVideoUrl.isNotEmpty()) {
                val videoPlayerIntent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(welcome.formatVideoUrl))
                startActivity(videoPlayerIntent)
            }
        }
        actionBarView.setOnClickListener {
            // The action bar opens only when both the URL and the label text are non-empty, so an
            // empty label makes the bar inert even if a URL exists.
            if(::welcome.isInitialized && !TextUtils.isEmpty(welcome.formatActionBarUrl) && !TextUtils.isEmpty(welcome.actionBarText)) {
                val ActionBarIntent = BrowserActivity.newIntent(requireContext(), Uri.parse(welcome.formatActionBarUrl))
                startActivity(ActionBarIntent)
            }
        }
        leftBtn.setOnClickListener {
            val intent = getButtonIntent(AppType.LT_HOME_BTN)
            activity!!.startActivity(intent)
        }
        rightBtn.setOnClickListener {
            val intent = getButtonIntent(AppType.RT_HOME_BTN)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Query options passed in the fragment arguments under "intent_options" take priority; without
     * them the default map is used.
     */
    private fun makeAPICall() {
        arguments?.let {
            if (it.containsKey("intent_options")) {
                // The return keeps the default fetch below from running a second time.
                homeViewModel?.fetchWelcomeScreen(it.queryOptions)
                return
            }
        }
        homeViewModel?.fetchWelcomeScreen(mapOf(""  to ""))
    }

    /**
     * Each when applies the first HOMEBTNS index that matches. A type that matches no index leaves
     * the button as the layout defines it. Icons go in the end slot, the third argument of the
     * relative setter.
     */
    private fun setButtons() {
        when {
            // Index 0 is the account button, whose text depends on the login state, so it is
            // handled by setAccountButtons, which onResume also calls.
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[0] -> {
                setAccountButtons()
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[1] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_topics,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_topics_btn_text)
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[2] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_tracking,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_tracking_btn_text)
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[3] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_directories,
                        null
                    ),
                    null
                )
                // Only the first 12 characters of DIRECTORYLABEL are shown; for example, a
                // 20-character label is cut to 12, and a shorter one stays as it is.
                leftBtn.text = AppType.DIRECTORYLABEL.take(12)
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[4] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_tips,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_tips_btn_text)
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[5] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_menu_courses,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_courses_btn_text)
            }
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[6] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_galleries,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_gallery_btn_text)
            }
            // Indexes 6 and 7 look the same, but getButtonIntent sends 6 to the featured
            // GalleryActivity and 7 to GalleriesActivity.
            AppType.LT_HOME_BTN == Constants.HOMEBTNS[7] -> {
                leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_galleries,
                        null
                    ),
                    null
                )
                leftBtn.setText(R.string.home_gallery_btn_text)
            }
        }

        when {
            // Mirrors the left-side block. If both sides are account buttons, setAccountButtons
            // runs twice and sets both sides each time, with the same result.
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[0] -> {
                setAccountButtons()
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[1] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_topics,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_topics_btn_text)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[2] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_tracking,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_tracking_btn_text)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[3] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_directories,
                        null
                    ),
                    null
                )
                rightBtn.text = AppType.DIRECTORYLABEL.take(12)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[4] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_tips,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_tips_btn_text)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[5] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_menu_courses,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_courses_btn_text)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[6] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_galleries,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_gallery_btn_text)
            }
            AppType.RT_HOME_BTN == Constants.HOMEBTNS[7] -> {
                rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable (
                        resources,
                        R.drawable.ic_drawer_galleries,
                        null
                    ),
                    null
                )
                rightBtn.setText(R.string.home_gallery_btn_text)
            }
        }
    }

    /**
     * Checks each side on its own, so either or both buttons get the register icon. The text reads
     * "account" when UserPreferences reports a login and "register" otherwise.
     */
    private fun setAccountButtons() {
        if(AppType.LT_HOME_BTN == Constants.HOMEBTNS[0]) { /* is Account button on left */
            leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ResourcesCompat.getDrawable (
                    resources,
                    R.drawable.ic_drawer_register,
                    null
                ),
                null
            )
            if(UserPreferences.loginStatus()) {
                leftBtn.setText(R.string.home_account_btn_text)
            } else {
                leftBtn.setText(R.string.home_register_btn_text)
            }
        }
        if(AppType.RT_HOME_BTN == Constants.HOMEBTNS[0]) { /* is Account button on right */
            rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ResourcesCompat.getDrawable (
                    resources,
                    R.drawable.ic_drawer_register,
                    null
                ),
                null
            )
            if(UserPreferences.loginStatus()) {
                rightBtn.setText(R.string.home_account_btn_text)
            } else {
                rightBtn.setText(R.string.home_register_btn_text)
            }
        }
    }

    private fun updateUI() {
        // The check uses `formatVideoUrl`, as the thumbnail and the player do. A video replaces
        // the welcome message instead of showing beside it.
        if(!TextUtils.isEmpty(welcome.formatVideoUrl)) { /* display image */
            welcomeMsgTextView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // Loads the thumbnail from the same URL the player later opens.
            UtilMethods.displayVideoImage(welcome.formatVideoUrl, videoPlayerImage)
        } else { /* display text */
            welcomeMsgTextView.visibility = View.VISIBLE
            welcomeMsgTextView.text = welcome.message
            videoView.visibility = View.GONE
        }
        // The titles, the what's-new text and the action-bar label are set whichever branch above
        // ran.
        welcomeTitleTextView.text = welcome.title
        whatNewTitleTextView.text = welcome.newTitle
        whatNewMsgTextView.text = welcome.newText
        // This label is set even when it is empty, and the action-bar click handler then ignores
        // taps.
        actionBarTextView.text = welcome.actionBarText
    }

    /**
     * Must stay in step with setButtons; a type that matches no index gets the else branch's empty
     * Intent.
     */
    private fun getButtonIntent(btnType : String) : Intent {
        // The order matches setButtons, so the button drawn for an index opens the destination for
        // that same index.
        return when {
            btnType == Constants.HOMEBTNS[0] -> {
                if(UserPreferences.loginStatus()) {
                    AccountActivity.newIntent(activity!!)
                } else {
                    RegisterActivity.newIntent(activity!!)
                }
            }
            btnType == Constants.HOMEBTNS[1] -> {
                // Index 1 always reads "topics", but where it goes depends on AppType.ISDIRECTORY:
                // TopicDirectoryActivity when true, TopicListActivity otherwise.
                if(AppType.ISDIRECTORY) {
                    TopicDirectoryActivity.newIntent(activity!!)
                } else {
                    TopicListActivity.newIntent(activity!!)
                }
            }
            btnType == Constants.HOMEBTNS[2] -> {
                // Unlike the other branches, this builds the Intent directly from the class
                // instead of a newIntent factory.
                Intent(activity, ItemTrackActivity::class.java)
            }
            btnType == Constants.HOMEBTNS[3] -> {
                // Opens the same TopicDirectoryActivity as the directory case of index 1, but with
                // the extra intent_tab set to 1.
                TopicDirectoryActivity.newIntent(activity!!).putExtra("intent_tab", 1)
            }
            btnType == Constants.HOMEBTNS[4] -> {
                TipActivity.newIntent(activity!!)
            }
            btnType == Constants.HOMEBTNS[5] -> {
                // Sends intent_courses_type as 0 in the Intent extras.
                CoursesActivity.newIntent(activity!!).putExtra("intent_courses_type", 0)
            }
            btnType == Constants.HOMEBTNS[6] -> {
                // Passes a HashMap under "intent_options", the same key that makeAPICall looks for
                // in this fragment's arguments; here it holds featured = "true".
                GalleryActivity.newIntent(activity!!).putExtra("intent_options", hashMapOf("featured" to "true"))
            }
            btnType == Constants.HOMEBTNS[7] -> {
                GalleriesActivity.newIntent(activity!!)
            }
            else -> {
                Intent()
            }
        }
    }

    /**
     * Shown when loading fails or returns no items. The dialog's only exit is the Ok button, which
     * closes the app's screens instead of letting the user retry.
     */
    private fun displayErrorAndClose() {
        // context!! throws if the fragment is no longer attached when the error arrives.
        val context = context!!
        val dialogErrorTitle = context.getString(R.string.no_welcome_error_title)
        val msg = context.getString(R.string.no_welcome_error_text)
        val alertDialogHelper = AlertDialogHelper(context, dialogErrorTitle, msg)
        alertDialogHelper.positiveButton("Ok") {
            // finish closes this activity, and finishAffinity also finishes the activities below
            // it in the task that share its affinity.
            activity!!.finish()
            activity!!.finishAffinity()
        }
        alertDialogHelper.create().show()
    }

}
