/*
 * Fetches item tracks through ItemTrackMyListViewModel, using query options built from the
 * fragment's arguments, and lists them in a RecyclerView through TrackAdapter and TrackHolder. The
 * first fetch runs once per retained instance from onViewCreated, and later fetches come only from
 * pull-to-refresh. Every LiveData emission stops the refresh spinner, and SUCCESS either installs
 * a new adapter or clears it and shows a no-content message. A tapped row passes its itemId to the
 * host activity, which must implement Callbacks.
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
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ItemTrackMyListViewModel

class ItemTrackMyListFragment : Fragment() {

  private lateinit var recyclerView: RecyclerView
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private var callbacks: Callbacks? = null
  /**
   * Because the instance is retained, onViewCreated runs again after a configuration change; this
   * flag stops that from repeating the fetch, and the new observer receives the LiveData's latest
   * value instead.
   */
  private var firstQuery = true

  private lateinit var itemTrackListViewModel: ItemTrackMyListViewModel

  interface Callbacks {
    fun onItemSelected(itemId: String)
  }

  private fun makeAPICall() {
    // Requires the bundle set by newInstance; with no arguments the !! throws.
    itemTrackListViewModel.fetchItemTracks(getQueryOptions(arguments!!))
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host that does not implement Callbacks makes this cast throw ClassCastException at attach
    // time.
    callbacks = context as Callbacks?
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    this.retainInstance = true

    itemTrackListViewModel = ViewModelProvider(this).get(ItemTrackMyListViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    val view = inflater.inflate(R.layout.fragment_base_list, container, false)
    swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
    recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
    recyclerView.layoutManager = LinearLayoutManager(context)
    return view
  }

  override fun onDetach() {
    super.onDetach()
    // Cleared so that row taps after detach are ignored rather than reaching the old host.
    callbacks = null
  }

  override fun onStart() {
    super.onStart()

    swipeRefreshLayout.setOnRefreshListener {
      if (!UtilMethods.isConnectedToInternet(context!!)) {
        UtilMethods.showLongToast(
          context!!, getString(R.string.error_no_connection)
        )
        // No fetch was started, so no emission will arrive to stop the spinner; it is stopped here
        // instead.
        swipeRefreshLayout.isRefreshing = false
      } else {
        makeAPICall()
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (activity as BaseActivity).drawer!!.showBackButton(true)
    (activity!! as BaseActivity)
        .setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_my_tracks_text))
    (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_item_track_my_tracks_text))

    if (firstQuery) {
      firstQuery = false
      UtilMethods.showLoading(context!!)
      makeAPICall()
    }

    itemTrackListViewModel.itemTrackListLiveData.observe(viewLifecycleOwner, { content ->

      if (swipeRefreshLayout.isRefreshing)
        swipeRefreshLayout.isRefreshing = false

      when {
        content.status == Content.Status.LOADING -> {
          println("Data is loading...")
        }
        content.status == Content.Status.ERROR -> {
          UtilMethods.hideLoading()
          content.exception!!.printStackTrace()
          displayErrorMessage(
            activity!!, getString(R.string.error_title), getString(R.string.content_get_error)
          )
        }
        content.status == Content.Status.SUCCESS -> {
          UtilMethods.hideLoading()
          // Null data is treated as an empty list, which clears the old rows and shows the
          // no-content message.
          val itemTrackList = content.data ?: emptyList()
          if (itemTrackList.isNotEmpty()) {
            // A fresh adapter is built for each successful result rather than updating the old
            // one.
            recyclerView.adapter = TrackAdapter(itemTrackList)
          } else {
            recyclerView.adapter = null
            displayErrorMessage(
              activity!!, getString(R.string.no_content_title), getString(R.string.no_track_list_text)
            )
          }
        }
      }
    })


  }

  private inner class TrackHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    private val titleTextView: TextView = itemView.findViewById(R.id.title)
    private val descrTextView: TextView = itemView.findViewById(R.id.descr)
    private val itemImage: ImageView = itemView.findViewById(R.id.image)
    /**
     * Reassigned by each bind, so a recycled holder reports the itemId of the row it currently
     * shows.
     */
    private lateinit var itemTrack: ItemTrack

    init {
      itemView.setOnClickListener(this)
    }

    fun bind(itemTrack: ItemTrack) {

      this.itemTrack = itemTrack

      titleTextView.text = String.format(
          getString(R.string.item_track_list_myrow_title),
          itemTrack.type,
          itemTrack.itemId
      )

      // The image call below falls back to the card drawable only when type equals "Card" exactly,
      // and to the book drawable for any other type.
      descrTextView.text = itemTrack.message
      // Display the image url
      loadImageFromUrl(
          itemImage, itemTrack.formatImageUrl,
          if (itemTrack.type == "Card") R.drawable.default_track_card else R.drawable.default_track_book
      )
    }

    override fun onClick(view: View) {
      // Does nothing while callbacks is null, that is, before attach or after detach.
      callbacks?.onItemSelected(itemTrack.itemId)
    }

  }

  private inner class TrackAdapter(var tracks: List<ItemTrack>) :
      RecyclerView.Adapter<TrackHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackHolder {
      val view = layoutInflater.inflate(R.layout.list_item_track, parent, false)
      return TrackHolder(view)
    }

    override fun getItemCount(): Int {
      return tracks.size
    }

    override fun onBindViewHolder(holder: TrackHolder, position: Int) {
      holder.bind(tracks[position])
    }
  }

  companion object {
    /**
     * The bundle becomes the arguments that makeAPICall turns into query options.
     */
    fun newInstance(bundle: Bundle): ItemTrackMyListFragment {
      return ItemTrackMyListFragment().apply {
        arguments = bundle
      }
    }
  }
}
