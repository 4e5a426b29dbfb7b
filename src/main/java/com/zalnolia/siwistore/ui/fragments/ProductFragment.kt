/*
 * Shows one product's details: name, description, an optional price, and for both the review and
 * the product media either a still image or a video thumbnail that opens a player when tapped. The
 * product comes from the activity-scoped ContentViewModel, observed once the view exists, and each
 * new value replaces the product and redraws every view. Views are bound in onCreateView, while
 * the listeners set in onStart read the product only at tap time, so a tap relies on a product
 * having been delivered first.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Product
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContentViewModel

class ProductFragment : Fragment() {
    /**
     * Set only by the observer in onViewCreated; updateUI and all three click listeners read it,
     * so it must be assigned before any of them runs.
     */
    private lateinit var product : Product
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var reviewVideoView: View
    private lateinit var reviewVideoPlayerImage: ImageView
    private lateinit var reviewImage: ImageView
    private lateinit var productVideoView: View
    private lateinit var productVideoPlayerImage: ImageView
    private lateinit var productImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_product, container, false)

        titleTextView = rootView.findViewById(R.id.title)
        descrTextView = rootView.findViewById(R.id.descr)
        priceTextView = rootView.findViewById(R.id.price)
        reviewVideoView = rootView.findViewById<FrameLayout>(R.id.video_view)
        reviewVideoPlayerImage = rootView.findViewById(R.id.video_image)
        reviewImage = rootView.findViewById(R.id.image_view)
        productVideoView = rootView.findViewById<FrameLayout>(R.id.product_videoFL)
        productVideoPlayerImage = rootView.findViewById(R.id.product_movie_backdrop)
        productImage = rootView.findViewById(R.id.product_image)
        actionBarView = rootView.findViewById<LinearLayout>(R.id.callActionBar)
        actionBarTextView = rootView.findViewById(R.id.callActionBarText)
        return rootView
    }

    override fun onStart() {
        super.onStart()

        // The URL is checked at tap time, so the listener follows whichever product was emitted
        // last, and a tap does nothing while the URL is empty.
        reviewVideoView.setOnClickListener {
            if (product.formatReviewVideoUrl.isNotEmpty()) {
                val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(product.formatReviewVideoUrl))
                startActivity(intent)
            }
        }

        productVideoView.setOnClickListener {
            if (product.formatProductVideoUrl.isNotEmpty()) {
                val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(product.formatProductVideoUrl))
                startActivity(intent)
            }
        }

        actionBarView.setOnClickListener{
            // The link opens only when both the URL and the label are non-empty; TextUtils.isEmpty
            // also counts null as empty.
            if(!TextUtils.isEmpty(product.formatActionBarUrl)
                && !TextUtils.isEmpty(product.actionBarText)) {
                val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(product.formatActionBarUrl))
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_product_selected_text))
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_product_selected_text)

        // Keying the provider on the activity gives every fragment of that activity the same
        // ContentViewModel, so whatever content was set there is what this screen shows.
        val contentViewModel = activity!!.run {
            ViewModelProvider(this).get(ContentViewModel::class.java)
        }

        // Tied to viewLifecycleOwner, so updates stop once this fragment's view is destroyed; the
        // cast throws if the emitted content is not a Product.
        contentViewModel.mContent.observe(viewLifecycleOwner, Observer {
            this.product = it as Product

            updateUI()
        })
    }

    /**
     * Rewrites every bound view from the current product, so calling it again for a new emission
     * leaves no stale values behind.
     */
    private fun updateUI() {
        titleTextView.text = product.name
        descrTextView.text = product.descr
        actionBarTextView.text = product.actionBarText

        // hide empty views...
        if (product.price.isEmpty()) {
            priceTextView.visibility = View.GONE
        } else {
            priceTextView.text = product.price
            priceTextView.visibility = View.VISIBLE
        }

        // Exactly one of the pair is visible: an empty review video URL shows the static review
        // image with default_image as fallback, otherwise the video frame shows a thumbnail drawn
        // by UtilMethods.
        if (product.formatReviewVideoUrl.isEmpty()){
            reviewImage.visibility = View.VISIBLE
            reviewVideoView.visibility = View.GONE
            reviewImage.loadImageFromUrl(product.formatReviewImageUrl, R.drawable.default_image)
        } else {
            reviewImage.visibility = View.GONE
            reviewVideoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(product.formatReviewVideoUrl, reviewVideoPlayerImage)
        }

        // Same choice for the product media, with the branches in the opposite order: a non-empty
        // video URL wins over the product image.
        if (product.formatProductVideoUrl.isNotEmpty()){
            productImage.visibility = View.GONE
            productVideoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(product.formatProductVideoUrl, productVideoPlayerImage)
        } else {
            productImage.visibility = View.VISIBLE
            productVideoView.visibility = View.GONE
            productImage.loadImageFromUrl(product.formatProductImageUrl, R.drawable.default_image)
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which the fragment manager keeps when it
         * re-creates the fragment.
         */
        fun newInstance(bundle: Bundle): ProductFragment {
            val fg = ProductFragment()
            fg.arguments = bundle
            return fg
        }
    }
}
