/*
 * Shows an about screen for the app, filled from the first AboutApp record delivered by
 * AboutViewModel. The fragment gets the view model in onCreate and binds every widget in
 * onCreateView. It starts observing the view model's LiveData in onViewCreated and wires the
 * refresh and click listeners in onStart. Each SUCCESS result with data stores its first record in
 * `about`, and updateUI then fills the texts, the image or video preview and up to three app
 * panels. Pull-to-refresh checks connectivity and asks the view model to fetch again, so new data
 * comes back through the same observer.
 */
package com.zalnolia.siwistore.ui.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.AboutApp
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.AboutViewModel

/**
 * Every lateinit view field is set by initView during onCreateView, so they must not be touched
 * before the view is created.
 */
class AboutFragment : Fragment() {
    private var aboutViewModel: AboutViewModel? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView

    private lateinit var dbVersionTextView: TextView
    private lateinit var expertVersionTextView: TextView
    private lateinit var appVersionTextView: TextView

    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var aboutImage: ImageView

    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    private lateinit var app1LL: View
    private lateinit var app1Image: ImageView
    private lateinit var app1Title: TextView
    private lateinit var app1Descr: TextView

    private lateinit var app2LL: View
    private lateinit var app2Image: ImageView
    private lateinit var app2Title: TextView
    private lateinit var app2Descr: TextView

    private lateinit var app3LL: View
    private lateinit var app3Image: ImageView
    private lateinit var app3Title: TextView
    private lateinit var app3Descr: TextView

    /**
     * Holds the record from the most recent non-empty SUCCESS result; the click listeners check
     * isInitialized because a tap can happen before any data has arrived.
     */
    private lateinit var about: AboutApp

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, with `about` and the view model field, across
        // configuration changes while its view is recreated.
        retainInstance = true
        // Scoped to this fragment, so the same view model and its LiveData are reused when only
        // the view is rebuilt.
        aboutViewModel = ViewModelProvider(this).get(AboutViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // manager.
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        // Binding must happen before returning, because onViewCreated and onStart use the lateinit
        // fields right after.
        initView(view)
        return view
    }

    private fun initView(rootView: View) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer)
        titleTextView = rootView.findViewById(R.id.title)
        descrTextView = rootView.findViewById(R.id.descr)

        dbVersionTextView = rootView.findViewById(R.id.db_version)
        expertVersionTextView = rootView.findViewById(R.id.expert_version)
        appVersionTextView = rootView.findViewById(R.id.app_version)

        videoView = rootView.findViewById(R.id.video_view)
        videoPlayerImage = rootView.findViewById(R.id.video_image)
        aboutImage = rootView.findViewById(R.id.image_view)

        //app1
        app1LL = rootView.findViewById(R.id.app1_LL)
        app1Image = rootView.findViewById(R.id.app1_image)
        app1Title = rootView.findViewById(R.id.app1_title)
        app1Descr = rootView.findViewById(R.id.app1_descr)

        //app2
        app2LL = rootView.findViewById(R.id.app2_LL)
        app2Image = rootView.findViewById(R.id.app2_image)
        app2Title = rootView.findViewById(R.id.app2_title)
        app2Descr = rootView.findViewById(R.id.app2_descr)

        //app3
        app3LL = rootView.findViewById(R.id.app3_LL)
        app3Image = rootView.findViewById(R.id.app3_image)
        app3Title = rootView.findViewById(R.id.app3_title)
        app3Descr = rootView.findViewById(R.id.app3_descr)

        actionBarView = rootView.findViewById(R.id.callActionBar)
        actionBarTextView = rootView.findViewById(R.id.callActionBarText)
    }

    override fun onStart() {
        super.onStart()

        // With no connection, the listener shows a toast and stops the spinner at once, since no
        // LiveData update will come to clear it. When connected, the observer clears the spinner
        // on the next emission.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
        // Returning true consumes the long press, so nothing else handles it.
        appVersionTextView.setOnLongClickListener(View.OnLongClickListener {
            return@OnLongClickListener true
        })

        // Opens the browser only after data has loaded and when both the action bar URL and its
        // label are non-empty.
        actionBarView.setOnClickListener(View.OnClickListener { _ ->
            if(::about.isInitialized && !TextUtils.isEmpty(about.formatActionBarUrl) && !TextUtils.isEmpty(about.actionBarText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(about.formatActionBarUrl)))
            }
        })
        // The video can be played only when a video URL exists, which matches updateUI showing
        // videoView only in that case.
        videoView.setOnClickListener {
            if (::about.isInitialized && about.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(about.formatVideoUrl)))
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_about_app_text))

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_about_app_text)
        //Observe the about data
        UtilMethods.showLoading(context!!)
        // Each emission first stops any running refresh spinner. LOADING only logs, while ERROR
        // and SUCCESS hide the loading overlay shown just above.
        aboutViewModel?.aboutLiveData?.observe(viewLifecycleOwner, Observer<Content<List<AboutApp>>> { listContent ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (listContent.status == Content.Status.LOADING) {
                println("Data is loading...")
            } else if (listContent.status == Content.Status.ERROR) {
                UtilMethods.hideLoading()
                listContent.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            } else if (listContent.status == Content.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // Only element 0 is used. With an empty list, `about` keeps its earlier value and
                // the no-content message is shown instead.
                if (listContent.data!!.isNotEmpty()) {
                    about = listContent.data!![0]
                    updateUI()
                } else {
                    displayErrorMessage(activity!!, getString(R.string.no_content_title), getString(R.string.no_about_data_text))
                }
            }

        })
    }

    /**
     * The request goes through the view model, and its result arrives through aboutLiveData, which
     * is observed in onViewCreated.
     */
    private fun makeAPICall() {
        val params = hashMapOf<String, String>()
        params.put("", "")
        aboutViewModel?.fetchAbout(params)
    }

    @SuppressLint("StringFormatMatches")
    private fun updateUI() {
        titleTextView.text = about.title
        descrTextView.text = about.descr

        // Flags 0 asks only for basic package info; its versionName is put into the
        // about_us_version format string.
        val pInfo = activity!!.packageManager.getPackageInfo(
            activity!!.packageName,
            0
        )

        appVersionTextView.text = getString(R.string.about_us_version).format(pInfo.versionName)

        // The label depends on the build type: BASIC gives "7.0.2B" and any other type gives
        // "7.0.2P".
        val version = if (AppType.APPTYPE == AppType.Type.BASIC) "7.0.2B" else "7.0.2P"
        expertVersionTextView.text = getString(R.string.expert_version).format(version)

        dbVersionTextView.text = getString(R.string.db_version).format(about.dbVersion)

        actionBarTextView.text = about.actionBarText
        //For video
        if (about.formatVideoUrl.isEmpty()) {
            aboutImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            loadImageFromUrl(aboutImage, about.formatImageUrl, R.drawable.default_image)
        } else {
            aboutImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            UtilMethods.displayVideoImage(about.formatVideoUrl, videoPlayerImage)
        }

        // Each app panel is shown only when its title is non-empty, while its description is set
        // even when empty. Setting GONE otherwise hides panels left over from an earlier refresh.
        if (about.app1Title.isNotEmpty()) {
            app1LL.visibility = View.VISIBLE
            app1Title.text = about.app1Title
            app1Descr.text = about.app1Descr
            loadImageFromUrl(app1Image, about.formatApp1ImageUrl, R.drawable.default_image)
        } else {
            app1LL.visibility = View.GONE
        }

        if (about.app2Title.isNotEmpty()) {
            app2LL.visibility = View.VISIBLE
            app2Title.text = about.app2Title
            app2Descr.text = about.app2Descr
            loadImageFromUrl(app2Image, about.formatApp2ImageUrl, R.drawable.default_image)
        } else {
            app2LL.visibility = View.GONE
        }

        if (about.app3Title.isNotEmpty()) {
            app3LL.visibility = View.VISIBLE
            app3Title.text = about.app3Title
            app3Descr.text = about.app3Descr
            loadImageFromUrl(app3Image, about.formatApp3ImageUrl, R.drawable.default_image)
        } else {
            app3LL.visibility = View.GONE
        }
    }
}
