/*
 * Shows a list of galleries in a RecyclerView and hands a tapped gallery to the host activity
 * through Callbacks. The list type, title and query options come from the fragment arguments.
 * makeAPICall passes the options to GalleryListViewModel, whose galleryLiveData is observed in
 * onViewCreated. Each update stops the swipe spinner, and a successful one builds a new
 * GalleryAdapter whose GalleryHolder rows bind galleries and forward clicks. The first fetch runs
 * once per instance, guarded by firstQuery, and later fetches come only from pull-to-refresh.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Gallery
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.GalleryListViewModel

class GalleryListFragment : Fragment() {

    private lateinit var galleryListViewModel: GalleryListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set from the host context in onAttach and cleared in onDetach, so a click after detach
     * reaches no listener.
     */
    private var callbacks: Callbacks? = null
    /**
     * Stays true only until the first onViewCreated. Because retainInstance keeps this instance
     * across a configuration change, a rebuilt view reuses the ViewModel's data instead of
     * fetching again.
     */
    private var firstQuery = true

    /**
     * The host activity must implement this, since onAttach casts the context to it.
     */
    interface Callbacks {
        fun onItemSelected(gallery: Gallery)
    }

    // Creating the fragment when necessary
    companion object {
        /**
         * The bundle should carry intent_list_type, and may carry intent_title and intent_options,
         * which onViewCreated and makeAPICall read later.
         */
        fun newInstance(bundle: Bundle) : GalleryListFragment {
            return GalleryListFragment().apply { arguments = bundle }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement Callbacks makes this cast throw a ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it firstQuery, across configuration changes.
        retainInstance = true
        setHasOptionsMenu(true)

        // Use ViewModel
        galleryListViewModel = ViewModelProvider(this).get(GalleryListViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = v.findViewById(R.id.swipeContainer)

        recyclerView = v.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return v
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()

        // The listener is reset on every start. Without a connection the listener stops the
        // spinner itself, because no LiveData update will arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            val context = context!!
            if (!UtilMethods.isConnectedToInternet(context)) {
                UtilMethods.showLongToast(context, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        val args = arguments!!
        // Update the actionbar
        val intentListType = args.getInt("intent_list_type")
        // The title depends on the list type. Types 0 and 1 use fixed strings, and type 2 inserts
        // intent_title into a format string, so a topic title is filled into
        // actionbar_topic_galleries_text. Any other value gives an empty title.
        val sourceScreen = when (intentListType) {
            0 -> getString(R.string.actionbar_galleries_text)
            1 -> getString(R.string.actionbar_mem_galleries_text)
            2 -> {
                val topicName = args.getString("intent_title")
                String.format(getString(R.string.actionbar_topic_galleries_text), topicName)
            }
            else -> ""
        }

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(sourceScreen)

        (activity as BaseActivity).supportActionBar?.title = sourceScreen

        // Only the first view creation shows the loading indicator and fetches. Every non-LOADING
        // update hides the indicator again.
        if (firstQuery) {
            firstQuery = false

            UtilMethods.showLoading(context!!)
            // Make the API call
            this.makeAPICall()
        }

        // Observing with viewLifecycleOwner ties the observer to the current view. LiveData
        // replays its latest value to a new observer, so a recreated view gets the last result
        // immediately.
        galleryListViewModel.galleryLiveData.observe(viewLifecycleOwner, Observer { content ->
            // Stop refreshing if refreshing
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

            if (content.status == Content.Status.LOADING) {
                println("Data is loading...")
            } else if (content.status == Content.Status.ERROR) {
                // Update UI for error and display an error message
                UtilMethods.hideLoading()
                // An ERROR content is expected to carry an exception, and the !! throws if it is
                // null.
                content.exception!!.printStackTrace()
                val activity = activity!!
                activity.displayErrorMessage(
                    getString(R.string.error_title),
                    getString(R.string.content_get_error))

            } else if (content.status == Content.Status.SUCCESS) {
                // Update UI for success and get list from content result and update
                UtilMethods.hideLoading()

                // Null data is treated as an empty list, which ends in the no-content message
                // below.
                var galleryList = content.data ?: emptyList()

                val args = arguments!!
                val intentSourceType = args.getInt("intent_list_type")
                // Filter the list to only contain member galleries
                if (intentSourceType == 1) {
                    // List type 1 passes the result through Gallery.memberList before display,
                    // while types 0 and 2 show it unchanged.
                    galleryList = Gallery.memberList(galleryList)
                }

                // On an empty list the adapter is cleared, so no rows from an earlier result
                // stay on screen.
                if (galleryList.isNotEmpty()) {
                    // Each result gets a new adapter, which replaces the whole list rather than
                    // updating rows in place.
                    recyclerView.adapter = GalleryAdapter(galleryList)
                } else {
                    recyclerView.adapter = null
                    val activity = activity!!
                    activity.displayErrorMessage(
                        getString(R.string.no_content_title),
                        getString(R.string.no_gallery_list_text))
                }

            }

        })

    }

    private fun makeAPICall() {
        // This default map is sent when the arguments hold no intent_options; otherwise
        // getQueryOptions on the arguments replaces it.
        var options = mapOf("" to "")

        if (arguments != null && arguments!!.containsKey("intent_options")) {
            options = arguments!!.getQueryOptions()
        }

        // The result arrives later through galleryLiveData rather than as a return value.
        galleryListViewModel.fetchGalleries(options)
    }


    // VIEWHOLDER
    private inner class GalleryHolder(view: View) : RecyclerView.ViewHolder(view), View
    .OnClickListener {

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        // Assigned in bind before a row can be clicked, and read by onClick.
        private lateinit var gallery: Gallery

        // The whole row is the click target.
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(gallery: Gallery) {

            this.gallery = gallery

            titleTextView.text = gallery.name
            descrTextView.text = gallery.descr

            // The first photo is the thumbnail, with default_image as the placeholder.
            // Without photos the placeholder is loaded too, so a recycled row does not keep the
            // thumbnail of the gallery it showed before.
            if (gallery.photoList.size > 0) {
                itemImage.loadImageFromUrl(gallery.photoList[0].url, R.drawable.default_image)
            } else {
                itemImage.loadImageFromUrl("", R.drawable.default_image)
            }

        }

        override fun onClick(v: View?) {
            val selectedGallery = gallery

            // Only galleries with at least one photo are forwarded to the host; an empty gallery
            // shows a toast instead.
            if (selectedGallery.photoList.size > 0) {
                callbacks?.onItemSelected(gallery)
            } else {
                UtilMethods.showLongToast(context!!, getString(R.string.no_gallery_photo_text))
            }
        }
    }

    // ADAPTER
    private inner class GalleryAdapter(var galleries: List<Gallery>)
        : RecyclerView.Adapter<GalleryHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder {
            // Every row uses list_item_three, which must contain the title, descr and image views
            // that GalleryHolder looks up.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return GalleryHolder(view)
        }

        override fun getItemCount(): Int = galleries.size

        override fun onBindViewHolder(holder: GalleryHolder, position: Int) {
            val gallery = galleries[position]
            holder.bind(gallery)
        }

    }

}
