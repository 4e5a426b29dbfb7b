/*
 * Shows a refreshable list of videos for one of several list types taken from the fragment
 * arguments, and passes a tapped video to the host activity. onCreate gets the view model,
 * onCreateView builds the list, and onViewCreated sets the title, starts the first fetch, and
 * observes the view model's live data. Each success result may be narrowed by list type before it
 * replaces the adapter. Pull-to-refresh repeats the same fetch. The host must implement Callbacks,
 * because onAttach casts to it.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.VideoViewModel

class VideoListFragment : Fragment() {
    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var videoViewModel: VideoViewModel
    private var firstQuery = true

    /**
     * Fetches with options built from the arguments when they hold "intent_options", otherwise
     * with a map holding one empty key and value. Results come back through videoLiveData, not as
     * a return value.
     */
    private fun makeAPICall() {
        if (arguments != null) {
            if (arguments!!.containsKey("intent_options")) {
                videoViewModel.fetchVideos(getQueryOptions(arguments!!))
                return
            }
        }
        videoViewModel.fetchVideos(mapOf("" to ""))
    }

    interface Callbacks {
        fun onItemSelected(video: Video)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps firstQuery across activity recreation, so rotating the screen
        // does not fetch the list again.
        retainInstance = true
        // Scoped to this fragment, so the view model outlives each view. A newly registered
        // observer receives the latest stored result again.
        videoViewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()
        // The listener is set here, after onCreateView has assigned swipeRefreshLayout. With no
        // connection the spinner must be stopped here, because no new value will reach the
        // observer to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires a BaseActivity host with a non-null drawer; otherwise the cast or !! throws.
        val drawer = (activity as BaseActivity).drawer
        drawer!!.showBackButton(true)
        // getInt returns 0 when the key is absent, which gives the general videos title. For
        // example, type 2 with intent_title "News" formats the topic title with "News".
        val listType = arguments!!.getInt("intent_list_type")
        val screenTitle: String = when (listType) {
            0 -> getString(R.string.actionbar_videos_text)
            1 -> getString(R.string.actionbar_mem_videos_text)
            2 -> String.format(
                getString(R.string.actionbar_topic_videos_text),
                arguments!!.getString("intent_title")
            )
            3 -> getString(R.string.actionbar_summit_interviews_text)
            else -> ""
        }
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(screenTitle)
        (activity as BaseActivity).supportActionBar?.title = screenTitle

        // Only the first view creation shows the loading indicator and fetches. Later recreations
        // rely on the live data handing its stored result to the new observer.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        // Tied to the view lifecycle, so the observer is removed with the view and does not pile
        // up when the view is recreated.
        videoViewModel.videoLiveData.observe(viewLifecycleOwner,
            { listContent ->
                if (swipeRefreshLayout.isRefreshing) {
                    // The spinner is stopped on every emission, including LOADING.
                    swipeRefreshLayout.isRefreshing = false
                }

                if (listContent.status == Content.Status.LOADING) {
                    // Data is loading
                    println("Data is loading...")
                } else if (listContent.status == Content.Status.ERROR) {
                    // Error occurred
                    UtilMethods.hideLoading()
                    // An ERROR result must carry an exception, or this !! throws.
                    listContent.exception!!.printStackTrace()
                    displayErrorMessage(
                        activity!!,
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else if (listContent.status == Content.Status.SUCCESS) {
                    // Data is loaded successfully
                    UtilMethods.hideLoading()
                    // Set the list of videos
                    var videoList: List<Video> = listContent.data ?: emptyList()

                    // Type 1 keeps Video.memberList's result and type 3 keeps Video.summitList's
                    // result. Types 0 and 2 show the list as fetched.
                    if (arguments!!.getInt("intent_list_type") == 1) {
                        videoList = Video.memberList(videoList)
                    }

                    if (arguments!!.getInt("intent_list_type") == 3) {
                        videoList = Video.summitList(videoList)
                    }

                    // On an empty result a dialog is shown, and any earlier adapter is cleared.
                    if (videoList.isNotEmpty()) {
                        // A new adapter is built for each result rather than updating the old one.
                        recyclerView.adapter = VideoAdapter(videoList)
                    } else {
                        recyclerView.adapter = null
                        // Only type 3 has its own empty-list message.
                        if (arguments!!.getInt("intent_list_type") == 3) {
                            displayErrorMessage(
                                activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_summit_interviews_list_text)
                            )
                        } else {
                            displayErrorMessage(
                                activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_video_list_text)
                            )
                        }
                    }
                }
            })
    }

    // The holder instance that caches the various views from list item three
    private inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * The views are looked up once per holder and reused each time RecyclerView rebinds the
         * holder to another position.
         */
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * Assigned by bind, which runs in onBindViewHolder before the item is shown, so a click
         * always finds it set.
         */
        private lateinit var video: Video

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(video: Video) {
            this.video = video
            titleTextView.text = video.name
            descrTextView.text = video.descr
            loadImageFromUrl(itemImage, video.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View?) {
            // After onDetach callbacks is null, and a tap does nothing.
            callbacks?.onItemSelected(video)
        }

    }

    // The adapter, which holds the list of videos
    private inner class VideoAdapter(var videos: List<Video>) :
        RecyclerView.Adapter<VideoHolder>() {
        override fun getItemCount(): Int {
            return videos.size
        }

        /**
         * position ranges from 0 until videos.size, as reported by getItemCount.
         */
        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val video = videos[position]
            holder.bind(video)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return VideoHolder(view)
        }
    }

    companion object {
        // Takes in some arguments, returns a new instance of the fragment
        fun newInstance(bundle: Bundle): VideoListFragment {
            // The bundle becomes the arguments, which makeAPICall and onViewCreated read later and
            // which survive fragment recreation.
            val fragment = VideoListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
