/*
 * Shows the voting instructions for a contest, with either a still image or a video preview, using
 * data from ContestVoteInstructionsViewModel. onCreate gets the view model scoped to this
 * fragment, and onCreateView binds the views. onViewCreated shows a loading indicator and observes
 * the view model's live data for as long as the view exists. On ERROR or SUCCESS the observer
 * clears both the loading indicator and the refresh spinner. A success with a non-empty list
 * stores its first entry in info and calls updateUI, while an error or an empty list shows an
 * error dialog. Pull-to-refresh asks for the data again only when the device is online, and
 * tapping the video opens the player once info has been set.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestInfo
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ContestVoteInstructionsViewModel

class ContestVoteInstructionsFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var contestImage: ImageView
    private lateinit var instructionsTextView: TextView
    /**
     * Created in onCreate; every use goes through a safe call, so a missing instance skips the
     * fetch or observation instead of throwing.
     */
    private var contestInfoViewModel: ContestVoteInstructionsViewModel? = null
    /**
     * Set only from a successful, non-empty result, so it stays uninitialized until the first such
     * emission.
     */
    private lateinit var info: ContestInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the view model reference and info on this instance across configuration changes;
        // views are rebound in onCreateView.
        retainInstance = true

        // Scoping to the fragment ties the view model's lifetime to this fragment rather than to
        // the host activity.
        contestInfoViewModel = ViewModelProvider(this).get(ContestVoteInstructionsViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =
            inflater.inflate(R.layout.fragment_contest_vote_instructions, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        contestImage = view.findViewById(R.id.image_view)
        instructionsTextView = view.findViewById(R.id.instructionsTV)

        return view
    }

    override fun onStart() {
        super.onStart()

        // With no connection the spinner is stopped here, because no emission arrives to stop it.
        // When online, the observer in onViewCreated resets it after an ERROR or SUCCESS.
        swipeRefreshLayout.setOnRefreshListener {
            val context = requireContext()
            if (!UtilMethods.isConnectedToInternet(context)) {
                UtilMethods.showLongToast(context, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                contestInfoViewModel?.fetchContestInfo(mapOf("" to ""))
            }
        }

    videoView.setOnClickListener{
        // The isInitialized check lets taps made before the first successful load do nothing
        // instead of throwing on the lateinit field.
        if (::info.isInitialized && info.formatVideoUrl.isNotEmpty()){
            val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(info.formatVideoUrl))
            startActivity(intent)
        }
    }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_contest_vote_instructions_text))
        (requireActivity() as BaseActivity).supportActionBar?.setTitle(resources.getString(R.string.actionbar_contest_vote_instructions_text))

        // Stays visible until the observer receives ERROR or SUCCESS; a LOADING emission only logs
        // and leaves it showing.
        UtilMethods.showLoading(requireContext())

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // retained instance does not update views from an earlier layout.
        contestInfoViewModel?.contestInfoLiveData?.observe(
            viewLifecycleOwner,
            object : Observer<Content<out List<ContestInfo>>> {
                override fun onChanged(content: Content<out List<ContestInfo>>) {

                    if (content.status == Content.Status.LOADING) {
                        println("Data is loading...")
                    } else if (content.status == Content.Status.ERROR) {
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                        UtilMethods.hideLoading()
                        content.exception!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    } else if (content.status == Content.Status.SUCCESS) {
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                        UtilMethods.hideLoading()
                        // Only index 0 is shown; for example, a list of three ContestInfo entries
                        // displays just the first.
                        val list = content.data!!
                        if (list.isNotEmpty()){
                            info = list[0]
                            updateUI()
                        }else{
                            displayErrorMessage(
                                requireActivity(),
                                getString(R.string.error_title),
                                getString(R.string.no_contest_instructions_text)
                            )
                        }
                    }
                }
            })
    }

    /**
     * Shows exactly one of the two views. An empty video URL shows the contest image, with
     * default_image as the fallback. Any other value shows the video view, whose thumbnail is
     * filled by displayVideoImage.
     */
    private fun updateUI(){

        instructionsTextView.text = info.instructionsText
        if (info.formatVideoUrl.isEmpty()){
            contestImage.isVisible = true
            videoView.isVisible = false

            contestImage.loadImageFromUrl(info.formatImageUrl, R.drawable.default_image)
        }
        else{
            contestImage.isVisible = false
            videoView.isVisible = true

            UtilMethods.displayVideoImage(info.formatVideoUrl, videoPlayerImage)
        }
    }

    companion object {

        /**
         * Takes no arguments, because all content comes from the view model.
         */
        fun newInstance(): ContestVoteInstructionsFragment {

            val fragment = ContestVoteInstructionsFragment()

            return fragment
        }
    }
}
