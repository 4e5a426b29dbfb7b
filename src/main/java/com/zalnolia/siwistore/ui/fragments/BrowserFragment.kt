/*
 * Shows a web page inside the fragment. The address passed to newInstance is stored under
 * "video_url" and read back in onCreate. onCreateView binds the layout's views, and onViewCreated
 * configures the WebView and loads the page. Loading progress drives the progress bar and stops
 * the swipe-refresh spinner, and each page title becomes the action bar title. The menu items and
 * the pull gesture reload the page or move through the WebView's history. The host activity must
 * be a BaseActivity with a non-null drawer.
 */
package com.zalnolia.siwistore.ui.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods

/**
 * A simple [androidx.fragment.app.Fragment] subclass with
 * it's own browser to show the web pages.
 */
class BrowserFragment : Fragment() {

    private lateinit var uri: Uri
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true

        // Falls back to Uri.EMPTY when there are no arguments or no Uri under this key, so the
        // lateinit field is always set before onViewCreated loads it.
        uri = arguments?.getParcelable("video_url") ?: Uri.EMPTY
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_browser, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_browser, container, false)

        // These lateinit views are assigned here and read by onViewCreated, onStart and the menu
        // handlers, which all run after onCreateView.
        swipeRefreshLayout = view!!.findViewById(R.id.swipeContainer)
        progressBar = view.findViewById(R.id.progress_bar)
        webView = view.findViewById(R.id.web_view)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Each handled item returns true to consume the event, and any other id goes to the
            // superclass.
            R.id.menu_item_refresh ->
                true.also { webView.reload() }

            R.id.menu_item_forward ->
                true.also { onForwardPressed() }

            R.id.menu_item_back ->
                true.also { onBackPressed() }

            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Pull-to-refresh reloads the current page, and onProgressChanged clears the spinner once
        // progress reaches 100.
        swipeRefreshLayout.setOnRefreshListener { webView.reload() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = ""
        // The non-null assertion throws if the host activity has no drawer.
        val drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)

        // Matches the 0 to 100 range of progress values that WebChromeClient reports.
        progressBar.max = 100

        // Initialise configuration of webview
        webView.settings.apply {
            javaScriptEnabled = true
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, progress: Int) {
                // For example, a progress of 40 shows the bar at 40 of 100, while 100 hides the
                // bar and ends any pull-to-refresh spinner.
                if (progress == 100) {
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = progress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The title callback can arrive after the fragment is detached, when activity is
                // null, and the guard skips the update then.
                if (activity != null) (activity as AppCompatActivity).supportActionBar?.setTitle(title)
            }
        }

        // Load the URL
        webView.webViewClient = WebViewClient()
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.loadUrl(uri.toString())
    }

    // Handle what happens when back button of webview is pressed
    private fun onBackPressed() {
        // Steps back through the WebView's own history, or tells the user with a toast when there
        // is nothing to go back to.
        if (webView.canGoBack()) webView.goBack()
        else UtilMethods.showToast(activity!!, "Can't go further")
    }

    // Handle what happens when forward button of webview is pressed
    private fun onForwardPressed() {
        if (webView.canGoForward()) webView.goForward()
        else UtilMethods.showToast(activity!!, "Can't go further")
    }

    companion object {
        /**
         * Simple factory method to get a new fragment instance.
         */
        fun newInstance(uri: Uri) = BrowserFragment().apply {
            arguments = Bundle().also {
                // Uses the same key that onCreate reads, so the Uri reaches the WebView.
                it.putParcelable("video_url", uri)
            }
        }
    }
}
