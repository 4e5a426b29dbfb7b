/*
 * Plays a video by loading its URL in a WebView with JavaScript enabled. It shows the loading
 * progress and copies the page title to the action bar. newInstance stores the Uri in the
 * arguments, onCreate reads it back, and onCreateView builds the view and starts the load.
 */
package com.zalnolia.siwistore.ui.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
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

class VideoPlayerFragment : Fragment() {
    private lateinit var webView: WebView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var uri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to Uri.EMPTY when the arguments or the key are missing. Its string form is
        // then passed to loadUrl.
        uri = arguments?.getParcelable("video_url") ?: Uri.EMPTY
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_browser, container, false)
        swipeRefreshLayout = fragmentView.findViewById(R.id.swipeContainer)
        // Disabled, so dragging the page down never starts a refresh.
        swipeRefreshLayout.isEnabled = false

        progressBar = fragmentView.findViewById(R.id.progress_bar)
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.max = 100
        webView = fragmentView.findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, progress: Int) {
                // At 100 the bar is hidden. Any lower value shows it again; for example, a new
                // page reporting 10 makes it visible at 10.
                if (progress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = progress
                }
            }

            // Requires an AppCompatActivity host. The title may be null.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                (activity as AppCompatActivity).supportActionBar?.title = title
            }
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(uri.toString())
        return fragmentView
    }

    companion object {
        fun newInstance(uri: Uri): VideoPlayerFragment {
            val fragment = VideoPlayerFragment()
            val args = Bundle()
            // This key must match the one read in onCreate.
            args.putParcelable("video_url", uri)
            fragment.arguments = args
            return fragment
        }
    }
}
