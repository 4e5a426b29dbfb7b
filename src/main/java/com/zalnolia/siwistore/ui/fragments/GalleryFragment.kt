/*
 * Shows one gallery's name, description, a call-to-action bar and a three-column grid of photo
 * thumbnails, and opens a photo viewer dialog when a thumbnail is tapped. The gallery arrives in
 * one of two ways. Inside GalleriesActivity it comes from the activity-scoped ContentViewModel and
 * pull-to-refresh is disabled. Anywhere else this fragment fetches galleries through its own
 * GalleryListViewModel, shows the first one, and lets swipe-to-refresh repeat the fetch. Both
 * paths store the result in the shared gallery field and call updateUI, and the click handlers
 * read that same field later.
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
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Gallery
import com.zalnolia.siwistore.data.Photo
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.GalleriesActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.GalleryListViewModel

class GalleryFragment : Fragment() {

    private lateinit var galleryViewModel: GalleryListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var descrTextView: TextView
    private lateinit var actionBarTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Lateinit and set only once data arrives, so any reader that may run earlier must check
     * isInitialized first.
     */
    private lateinit var gallery: Gallery
    /**
     * Cleared before the first fetch. Because the instance is retained, a recreated view then
     * skips the initial load, and only the refresh listener fetches again.
     */
    private var firstQuery = true

    companion object {
        /**
         * The bundle becomes the fragment arguments that makeAPICall reads; an "intent_options"
         * key there supplies the query options for the fetch.
         */
        fun newInstance(bundle: Bundle): GalleryFragment {
            return GalleryFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it firstQuery and gallery, across activity recreation.
        retainInstance = true
        // Scoped to this fragment, so galleryLiveData and its fetches belong to this fragment
        // alone.
        galleryViewModel = ViewModelProvider(this).get(GalleryListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_photo_list, container, false)
        this.swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        this.descrTextView = view.findViewById(R.id.descr)
        this.recyclerView = view.findViewById(R.id.recycler_view)
        this.recyclerView.layoutManager = GridLayoutManager(context, 3)
        this.actionBarView = view.findViewById(R.id.callActionBar)
        this.actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onStart() {
        super.onStart()
        // With no connection it only shows a toast and stops the spinner. Otherwise the spinner
        // keeps running until the galleryLiveData observer receives the next status.
        this.swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(
                    context!!,
                    getString(R.string.error_no_connection)
                )
                this.swipeRefreshLayout.isRefreshing = false
            } else makeAPICall()
        }
        this.actionBarView.setOnClickListener {
            // A tap before any gallery has loaded, or on a gallery whose URL or bar text is empty,
            // does nothing. The isInitialized check stops the lateinit field from throwing.
            if (::gallery.isInitialized && !TextUtils.isEmpty(this.gallery.formatActionBarUrl)
                && !TextUtils.isEmpty(this.gallery.actionBarText)) {
                val intent = BrowserActivity.newIntent(
                    requireContext(),
                    Uri.parse(
                        this.gallery.formatActionBarUrl
                    )
                )
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)

        if (activity!! is GalleriesActivity) {
            (activity!! as BaseActivity).setCurrentScreenEventForAnalytics("Selected Gallery")
            this.swipeRefreshLayout.isEnabled = false

            // Scoping this to the activity shares one ContentViewModel, and so the same mContent,
            // with the activity and its other fragments.
            val contentViewModel = ViewModelProvider(this@GalleryFragment.activity!!).get(
                ContentViewModel::class.java
            )
            contentViewModel
                .mContent
                .observe(viewLifecycleOwner, Observer {
                    // The cast assumes mContent holds a Gallery; any other value throws
                    // ClassCastException.
                    val selected = it as com.zalnolia.siwistore.data.Gallery
                    this.gallery = selected
                    updateUI()
                })
        } else {
            (activity!! as BaseActivity).setCurrentScreenEventForAnalytics("Featured Gallery")

            if (firstQuery) {
                firstQuery = false
                // The loading indicator shown here is hidden by the observer when the status
                // becomes ERROR or SUCCESS, and stays up while it is LOADING.
                UtilMethods.showLoading(context!!)
                makeAPICall()
            }

            /**
             * Observe the ViewModel. onChanged() is invoked when the data has changed.
             */
            this.galleryViewModel.galleryLiveData.observe(viewLifecycleOwner, Observer {
                // Every emission, LOADING included, ends a pull-to-refresh spinner.
                if (this.swipeRefreshLayout.isRefreshing) this.swipeRefreshLayout.isRefreshing = false
                if (it.status === Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (it.status === Content.Status.ERROR) {
                    UtilMethods.hideLoading()

                    it!!.exception!!.printStackTrace()
                    displayErrorMessage(
                        this@GalleryFragment.activity!!,
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )

                } else if (it.status === Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // Only element 0 of the result is displayed; an empty list shows the
                    // no-content message and leaves the gallery field unchanged.
                    if (it.data!!.isNotEmpty()) {
                        this.gallery = it.data!![0]
                        updateUI()
                    } else {
                        displayErrorMessage(
                            this@GalleryFragment.activity!!,
                            getString(R.string.no_content_title),
                            getString(R.string.no_gallery_data_text)
                        )
                    }
                }
            })
        }
    }

    /**
     * Update the UI widgets
     */
    private fun updateUI() {
        (activity as BaseActivity).supportActionBar?.title = this@GalleryFragment.gallery.name
        this@GalleryFragment.descrTextView.text = this@GalleryFragment.gallery.descr
        this@GalleryFragment.actionBarTextView.text = this@GalleryFragment.gallery.actionBarText
        // A fresh adapter is installed each time, so the whole grid is rebuilt from the current
        // photoList.
        this@GalleryFragment.recyclerView.adapter =
            PhotoAdapter(this@GalleryFragment.gallery.photoList)
    }

    /**
     * Make a server API call.
     */
    private fun makeAPICall() {
        if (null == this@GalleryFragment.arguments
            || !this@GalleryFragment.arguments!!.containsKey(
                "intent_options"
            )) {
            // Without "intent_options" the fetch still gets a map: one entry whose key and value
            // are both empty strings.
            val queryMap = mutableMapOf("" to "")
            this@GalleryFragment.galleryViewModel.fetchGalleries(queryMap)

        } else {
            /**
             * Get the query options from the fragment arguments. */
            val queryMap =
                getQueryOptions(this@GalleryFragment.arguments!!)
            this@GalleryFragment.galleryViewModel.fetchGalleries(queryMap)
        }
    }

    private inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private val itemImage: ImageView = this.itemView.findViewById(R.id.photo_image)
        private var photo: Photo? = null

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Remembers the photo, then hands its URL and the default_not_available drawable to
         * loadImageFromUrl for this thumbnail.
         */
        fun bind(photo: Photo) {
            this.photo = photo
            loadImageFromUrl(
                itemImage,
                photo.url,
                R.drawable.default_not_available
            )
        }

        /**
         * The viewer receives the gallery's full photo list plus the tapped index. For example,
         * tapping the fourth thumbnail sends adapterPosition 3, so the viewer can open on that
         * photo and still reach the others.
         */
        override fun onClick(v: View?) {
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "intent_photos", ArrayList(
                    this@GalleryFragment.gallery.photoList
                )
            )
            bundle.putInt("intent_selected", adapterPosition)
            val ft: FragmentTransaction = this@GalleryFragment.activity!!.supportFragmentManager.beginTransaction()
            val dialogFragment
                    : PhotoViewerDialogFragment = PhotoViewerDialogFragment.newInstance(bundle)
            // The "photoviewer" tag identifies the dialog in the activity's fragment manager.
            dialogFragment.show(ft, "photoviewer")
        }
    }

    /**
     * The list passed in at construction is what the grid shows. Fresh data reaches the grid
     * through updateUI installing a new adapter.
     */
    private inner class PhotoAdapter(var photos: List<Photo>) :
        RecyclerView.Adapter<PhotoHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val view = layoutInflater.inflate(
                R.layout.photo_thumbnail, parent, false
            )
            return PhotoHolder(
                view
            )
        }

        override fun getItemCount() = this.photos.size

        /**
         * Position indexes straight into photos, whose size getItemCount reports, so positions
         * stay within range.
         */
        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            holder.bind(this.photos[position])
        }
    }
}
