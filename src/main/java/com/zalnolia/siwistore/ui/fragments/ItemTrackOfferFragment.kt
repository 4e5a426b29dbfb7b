/*
 * Shows a single offer item and reports it once for each logged-in user. The offer comes from an
 * activity-scoped ContentViewModel, so the screen that chose it shares it with this fragment. Each
 * delivered offer is drawn by updateUI, which may also send the offer's start number through
 * ItemTrackOfferViewModel. The result comes back through that model's LiveData, and a success is
 * saved to preferences so later views skip the report. Views are bound in onCreateView, observers
 * attach in onViewCreated, and click handlers attach in onStart, all reading the current offer.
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
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.ItemTrackOfferViewModel

class ItemTrackOfferFragment : Fragment() {
    private lateinit var offer: Item
    private var itemTrackOfferViewModel: ItemTrackOfferViewModel? = null
    /**
     * Holds the last response handled. LiveData hands its latest value to each new observer, and
     * with retainInstance the fragment and its model outlive the view, so a rebuilt view would see
     * the same object again; the reference check skips it.
     */
    private var lastHandledOfferResult: Content<PostResponse>? = null

    private lateinit var offerImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Shows either the image or the video thumbnail, never both. For example, an empty
     * formatVideoUrl shows formatImageUrl, with default_image as the placeholder.
     */
    private fun updateUI() {
        titleTextView.text = offer.name
        descrTextView.text = offer.offerMsg
        actionBarTextView.text = offer.actionBarText

        if (offer.formatVideoUrl.isEmpty()) {
            offerImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            offerImage.loadImageFromUrl(offer.formatImageUrl, R.drawable.default_image)
        } else {
            offerImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(offer.formatVideoUrl, videoPlayerImage)
        }

        // Report the offer id only once per logged-in user
        if (UserPreferences.loginStatus() && UserPreferences.getPreference("item_offer_id_key")
                .isEmpty()
        ) {
            // The request uses the same key that the success branch later saves, and sends the
            // stored authkey as "ID".
            val map: MutableMap<String, String> = mutableMapOf()
            map["item_offer_id_key"] = offer.startNumber.toString()
            map["ID"] = UserPreferences.getPreference("authkey")
            itemTrackOfferViewModel?.updateOfferId(map)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with offer and lastHandledOfferResult, across configuration
        // changes; only the views are rebuilt.
        retainInstance = true
        // Scoped to this fragment, so the update request and its LiveData belong to this screen
        // alone, unlike the activity-scoped ContentViewModel.
        itemTrackOfferViewModel =
            ViewModelProvider(this).get(ItemTrackOfferViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every lateinit view is assigned here, before onViewCreated registers the observers that
        // call updateUI.
        val view = inflater.inflate(R.layout.fragment_item_offer, container, false)

        titleTextView = view.findViewById(R.id.title)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        offerImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onStart() {
        super.onStart()

        // The listener reads offer when clicked, so it always uses the most recently delivered
        // item.
        videoView.setOnClickListener {
            if (offer.formatVideoUrl.isNotEmpty()) {
                val i = VideoPlayerActivity.newIntent(
                    requireContext(),
                    Uri.parse(offer.formatVideoUrl)
                )
                startActivity(i)
            }
        }

        actionBarView.setOnClickListener {
            // Both the URL and the label must be non-empty; a bar with text but no URL does
            // nothing on click.
            if (!TextUtils.isEmpty(offer.formatActionBarUrl) && !TextUtils.isEmpty(offer.actionBarText)
            ) {
                val i = BrowserActivity.newIntent(
                    requireContext(),
                    Uri.parse(offer.formatActionBarUrl)
                )
                startActivity(i)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_offer_text))
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_item_track_offer_text)

        // The activity scope lets this fragment read content that another screen placed in the
        // shared model; the cast assumes that content is an Item.
        val model = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // rebuilt view does not collect duplicates.
        model.mContent.observe(viewLifecycleOwner, Observer { item ->
            offer = item as Item
            updateUI()
        })

        itemTrackOfferViewModel?.updateOfferIdLiveData?.observe(viewLifecycleOwner,
            Observer { response: Content<PostResponse> ->
                if (response === lastHandledOfferResult) return@Observer
                lastHandledOfferResult = response
                // LOADING only prints, ERROR hides the loading indicator and logs, and only
                // SUCCESS can store the offer id.
                if (response.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (response.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    response.exception!!.printStackTrace()
                    UtilMethods.printLogInfo(
                        "ItemTrackOfferFragment",
                        getString(R.string.error_title)
                                + getString(R.string.content_update_error)
                    )
                } else if (response.status == Content.Status.SUCCESS) {
                    val code = (response.data as PostResponse).code
                    val message = (response.data as PostResponse).message
                    // Only code 3000 counts as accepted. Any other code is logged and leaves the
                    // preference empty, so the next updateUI sends the report again.
                    if (code != 3000) {
                        UtilMethods.printLogInfo(
                            "ItemTrackOfferFragment",
                            "Update Offer ID Fail: $code  $message"
                        )
                    } else {
                        UserPreferences.setPreference(
                            "item_offer_id_key",
                            offer.startNumber.toString()
                        )
                    }
                }
            })
    }

    companion object {
        /**
         * Takes no arguments because the offer arrives through ContentViewModel, not through a
         * Bundle.
         */
        fun newInstance(): ItemTrackOfferFragment {
            return ItemTrackOfferFragment()
        }
    }
}
