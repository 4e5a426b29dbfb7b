/*
 * Shows instruction text and a video preview image from the first ItemTrackInfo delivered by the
 * view model's LiveData. Tapping the video area opens VideoPlayerActivity with that item's
 * instruction URL. The view model is created in onCreate, views are bound in onCreateView, the
 * observer is attached in onViewCreated and the click listener is set in onStart, so itemInfo may
 * still be unset on the first tap. A loading indicator is shown before observing and hidden on
 * ERROR or SUCCESS, while LOADING emissions leave it up.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrackInfo
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.viewmodels.ItemTrackListInstructionsViewModel

class ItemTrackListInstructionsFragment : Fragment() {

    private lateinit var videoPlayerImage: ImageView
    private lateinit var videoView: View
    private lateinit var instructionsTextView: TextView

    /**
     * Set only from a SUCCESS emission with a non-empty list; every read checks isInitialized
     * first, since reading an unset lateinit throws.
     */
    private lateinit var itemInfo: ItemTrackInfo

    private var instructionsViewModel: ItemTrackListInstructionsViewModel? = null

    private fun updateUI() {

        instructionsTextView.text = itemInfo.insturctionText

        UtilMethods.displayVideoImage(itemInfo.formatInstructionUrl, videoPlayerImage)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The retained instance keeps itemInfo and the view model across configuration changes,
        // while onCreateView inflates the views again.
        this.retainInstance = true

        instructionsViewModel =
                ViewModelProvider(this).get(ItemTrackListInstructionsViewModel::class.java)

    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_item_track_list_instructions, container, false)
        videoView = view.findViewById<FrameLayout>(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        instructionsTextView = view.findViewById(R.id.instructionsTV)
        return view
    }


    override fun onStart() {
        super.onStart()
        // Registered on every start, replacing the previous listener; a click does nothing while
        // formatInstructionUrl is empty.
        videoView.setOnClickListener {
            // The isInitialized check turns a tap before the first successful load into a no-op
            // instead of a crash.
            if (this::itemInfo.isInitialized && itemInfo.formatInstructionUrl.isNotEmpty()) {
                val intent = VideoPlayerActivity.newIntent(
                        requireContext(),
                        Uri.parse(itemInfo.formatInstructionUrl)
                )
                startActivity(intent)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        (activity as BaseActivity)
            .setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_list_instructions_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_item_track_list_instructions_text))

        // The indicator stays up until an ERROR or SUCCESS arrives; LOADING emissions do not hide
        // it.
        UtilMethods.showLoading(context!!)

        instructionsViewModel?.itemTrackInfoLiveData?.observe(viewLifecycleOwner, { content ->

            when {
                content.status == Content.Status.LOADING -> {
                    println("Data is loading...")
                }
                content.status == Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // An ERROR content is expected to carry its exception; a null one makes the !!
                    // throw here.
                    content.exception!!.printStackTrace()
                    displayErrorMessage(
                            activity!!, getString(R.string.error_title), getString(R.string.content_get_error)
                    )
                }
                content.status == Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    val contentList = content.data!!
                    // An empty list leaves any earlier itemInfo in place: with emissions [A] then
                    // [], the screen keeps showing A, and with only [] nothing is drawn.
                    if (contentList.isNotEmpty()) {
                        itemInfo = contentList[0]
                    }

                    if (this::itemInfo.isInitialized) {
                        updateUI()
                    }

                }
            }
        })
    }


    companion object {
        fun newInstance(): ItemTrackListInstructionsFragment {
            return ItemTrackListInstructionsFragment()
        }
    }
}
