/*
 * Shows one offer (title, description, action bar text, and either an image or a video thumbnail)
 * and opens a video player or browser when those areas are tapped. The host activity decides where
 * the offer comes from. Under OffersActivity, the offer is read from the activity-scoped
 * ContentViewModel and pull-to-refresh is disabled. Under any other host, offers are fetched
 * through this fragment's own OfferViewModel, the first result is shown, and swipe refresh fetches
 * again. The lifecycle order matters: onCreateView binds the views that onViewCreated and onStart
 * use, and the observers assign offer before updateUI and the click handlers read it.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Offer
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.OffersActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.OfferViewModel

class OfferFragment : Fragment() {

    /**
     * Because the instance is retained, this stays false when the view is recreated, so the first
     * fetch and its loading indicator happen only once per fragment instance.
     */
    private var firstQuery = true

    private var offerViewModel: OfferViewModel? = null

    /**
     * Assigned in onCreateView. Reading it or the other lateinit views before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Assigned only by the observers in onViewCreated. updateUI reads it and requires it to be
     * assigned first; the click handlers do nothing until it is assigned.
     */
    private lateinit var offer: Offer

    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView

    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var offerImage: ImageView

    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Results are not returned here; they reach the fragment through offerViewModel.offerLiveData.
     * When the arguments contain "intent_options", getQueryOptions builds the query from the whole
     * bundle. The return then stops the unfiltered fetch below from also running.
     */
    private fun makeAPICall() {
        // check to see if there are options set
        if (arguments != null) {
            if (arguments!!.containsKey("intent_options")) {
                if (offerViewModel != null) {
                    val options = getQueryOptions(arguments!!)
                    offerViewModel!!.fetchOffers(options)
                }
                return
            }
        }
        if (offerViewModel != null) {
            val options: Map<String, String> = mapOf("" to "")

            // get all offers
            offerViewModel!!.fetchOffers(options)
        }
    }

    /**
     * Exactly one of the image and the video area is visible after each call. For example, an
     * offer with an empty formatVideoUrl shows its formatImageUrl image, falling back to
     * default_image. A non-empty formatVideoUrl hides the image and shows a thumbnail derived from
     * that URL.
     */
    private fun updateUI() {
        titleTextView.text = offer.title
        descrTextView.text = offer.descr
        actionBarTextView.text = offer.actionBarText

        // check if offer has a video
        if (offer.formatVideoUrl.isEmpty()) {
            offerImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            // display the offer image
            loadImageFromUrl(offerImage, offer.formatImageUrl, R.drawable.default_image)
        } else {
            offerImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            // display the video placeholder image
            UtilMethods.displayVideoImage(offer.formatVideoUrl, videoPlayerImage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so firstQuery and offerViewModel
        // survive while only the views are rebuilt.
        retainInstance = true
        // Scoped to this fragment rather than the activity, so fetched offers are kept apart from
        // the ContentViewModel content.
        offerViewModel = ViewModelProvider(this).get(OfferViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment manager.
        val view = inflater.inflate(R.layout.fragment_offer, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        offerImage = view.findViewById(R.id.image_view)

        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    // sets up the refresh listener and the listeners that take the user to other screens
    override fun onStart() {
        super.onStart()

        // Listeners are set again on each onStart, replacing the earlier ones. When offline, no
        // fetch runs and no emission will arrive, so the spinner has to be stopped here. When
        // online, the offers observer stops it.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val context = requireContext()
                if (!UtilMethods.isConnectedToInternet(context)) {
                    val msg = getString(R.string.error_no_connection)
                    UtilMethods.showLongToast(context, msg)
                    swipeRefreshLayout.isRefreshing = false
                } else {
                    makeAPICall()
                }
            }
        })
        videoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (this@OfferFragment::offer.isInitialized && offer.formatVideoUrl.isNotEmpty()) {
                    val context = requireContext()
                    val videoUri = Uri.parse(offer.formatVideoUrl)
                    val videoPlayerIntent = VideoPlayerActivity.newIntent(context, videoUri)
                    startActivity(videoPlayerIntent)
                }
            }
        })
        actionBarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both the URL and the label must be non-empty. TextUtils.isEmpty also treats null
                // as empty.
                if (this@OfferFragment::offer.isInitialized && !TextUtils.isEmpty(offer.formatActionBarUrl) && !TextUtils.isEmpty(offer.actionBarText)) {
                    val context = requireContext()
                    val linkUri = Uri.parse(offer.formatActionBarUrl)
                    val linkIntent = BrowserActivity.newIntent(context, linkUri)
                    startActivity(linkIntent)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the host to be a BaseActivity with a non-null drawer; otherwise this throws.
        val drawer = (requireActivity() as BaseActivity).drawer!!
        drawer.showBackButton(true)

        if (requireActivity() is OffersActivity) {
            // Summit is checked before event, so a host reporting both gets the summit text. The
            // chosen string is used as both the analytics screen event and the action bar title.
            var currentScreenEventForAnalytics = when {
                (requireActivity() as OffersActivity).isSummit() -> {
                    R.string.actionbar_summit_offer_text
                }
                (requireActivity() as OffersActivity).isEvent() -> {
                    R.string.actionbar_virtual_event_offer_text
                }
                else -> {
                    R.string.actionbar_offer_selected_text
                }
            }
            val actionBarText = getString(currentScreenEventForAnalytics)
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(actionBarText)
            (requireActivity() as BaseActivity).supportActionBar?.title = actionBarText

            // disable the refresh
            swipeRefreshLayout.isEnabled = false

            // observe live data for the offer
            val mViewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            // Tied to viewLifecycleOwner, so the observer goes away with the view. A new view
            // registers a fresh one, which LiveData gives its latest value.
            mViewModel.mContent.observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(mContent: Any?) {
                    // The content must be a non-null Offer; anything else makes this cast throw.
                    offer = mContent as Offer
                    updateUI()
                }
            })
        } else {
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_offer_featured_text))
            (requireActivity() as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_offer_featured_text)

            // make api call
            if (firstQuery) {
                firstQuery = false
                // Only this first fetch shows the loading indicator. ERROR and SUCCESS hide it,
                // while refreshes rely on the swipe spinner instead.
                UtilMethods.showLoading(requireContext())
                makeAPICall()
            }

            // observe live data for offers
            if (offerViewModel != null) {
                // With no LiveData, nothing is observed, so results are never shown in this view.
                if (offerViewModel!!.offerLiveData == null) {
                    return
                }
                offerViewModel!!.offerLiveData!!.observe(viewLifecycleOwner, object : Observer<Content<List<Offer?>?>> {
                    override fun onChanged(content: Content<List<Offer?>?>) {
                        // Any emission, including LOADING, ends a pull-to-refresh spinner.
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                        if (content.status == Content.Status.LOADING) {
                            // data is still loading
                            println("Data is loading...")
                        }
                        else if (content.status == Content.Status.ERROR) {
                            UtilMethods.hideLoading()
                            // An ERROR status is expected to carry a non-null exception.
                            content.exception!!.printStackTrace()
                            displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                        }
                        else if (content.status == Content.Status.SUCCESS) {
                            UtilMethods.hideLoading()
                            // SUCCESS is expected to carry non-null data. An empty list shows the
                            // no-offer message and leaves whatever offer was displayed before.
                            if (content.data!!.isNotEmpty()) {

                                // Only the first element is shown; a list of three offers displays
                                // index 0. A null first element throws.
                                offer = content.data!![0]!!
                                updateUI()

                            } else {
                                displayErrorMessage(requireActivity(), getString(R.string.no_content_title), getString(R.string.no_offer_data_text))
                            }
                        }
                    }
                })
            }
        }
    }

    companion object {

        /**
         * The bundle becomes the arguments that makeAPICall checks for "intent_options".
         */
        fun newInstance(bundle: Bundle): OfferFragment = OfferFragment().apply { arguments = bundle }

    }

}
