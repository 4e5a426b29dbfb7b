/*
 * Shows a pull-to-refresh list of offers loaded through OfferViewModel, with the title, filtering
 * and empty-state message chosen by the list type in the fragment arguments. newInstance attaches
 * that argument bundle, and onAttach requires the host to implement Callbacks, which receives taps
 * on rows. onViewCreated sets the action bar title, starts the first fetch only once, and observes
 * offerLiveData. That observer also handles results of refreshes triggered from the listener set
 * in onStart. Successful results fill an OfferAdapter, and an empty result shows a dialog instead.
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
import com.zalnolia.siwistore.data.Offer
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.OfferViewModel

class OfferListFragment : Fragment() {

    private lateinit var offerListViewModel: OfferViewModel
    /**
     * Set in onAttach and cleared in onDetach, so row clicks after detach do nothing.
     */
    private var callbacks: Callbacks? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView
    /**
     * Because retainInstance keeps this object when the view is re-created, the flag stays false
     * afterwards, so rotation does not fetch again.
     */
    private var firstQuery = true

    fun interface Callbacks {
        fun onItemSelected(offer: Offer)
    }

    /**
     * Uses query options from the arguments only when the "intent_options" key is present;
     * otherwise it passes a one-entry map.
     */
    private fun makeAPICall() {
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            offerListViewModel.fetchOffers(arguments!!.getQueryOptions())
        } else {
            offerListViewModel.fetchOffers(mapOf("" to ""))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its fields and firstQuery, across configuration changes.
        retainInstance = true
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so the LiveData and its
        // last value outlive view re-creation.
        offerListViewModel = ViewModelProvider(this).get(OfferViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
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
        // Registered on each start; a later registration replaces the earlier listener.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                // When offline no fetch runs, so no result reaches the observer to stop the
                // spinner, and it is stopped here.
                swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            // The refresh spinner is cleared by the offerLiveData observer when a result arrives.
            makeAPICall()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseActivity = activity as BaseActivity
        baseActivity.drawer!!.showBackButton(true)
        // List types: 2 = topic, 3 = summit, 4 = virtual event
        val currentScreenName: String = when (arguments!!.getInt("intent_list_type")) {
            2 -> {
                // The topic title is built from the "intent_title" argument.
                String.format(getString(R.string.actionbar_topic_resources_text), arguments!!.getString("intent_title"))
            }
            3 -> {
                getString(R.string.actionbar_summit_offers_text)
            }
            4 -> {
                getString(R.string.actionbar_virtual_event_offers_text)
            }
            else -> {
                ""
            }
        }
        baseActivity.setCurrentScreenEventForAnalytics(currentScreenName)
        baseActivity.supportActionBar?.title = currentScreenName
        // Shows the loading indicator only for the first fetch; refreshes rely on the swipe
        // spinner instead.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and a re-created
        // view does not add a second one.
        offerListViewModel.offerLiveData.observe(viewLifecycleOwner) { content ->
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when (content.status) {
                Content.Status.LOADING -> {
                    println("Data is loading...")
                }
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // An ERROR result is expected to carry a non-null exception; a null one throws
                    // here.
                    content.exception!!.printStackTrace()
                    activity!!.displayErrorMessage(
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // Null data is treated as an empty list.
                    var data = content.data ?: listOf()
                    // Types 3 and 4 replace the list with the result of Offer.summitList or
                    // Offer.eventList; every other type shows the data unchanged.
                    when (arguments!!.getInt("intent_list_type")) {
                        3 -> {
                            data = Offer.summitList(data)
                        }
                        4 -> {
                            data = Offer.eventList(data)
                        }
                        else -> {

                        }
                    }
                    if (data.isNotEmpty()) {
                        recyclerView.adapter = OfferAdapter(data)
                    } else {
                        // Clears rows from an earlier result so they are not shown next to the
                        // empty-content dialog.
                        recyclerView.adapter = null
                        val listType = arguments!!.getInt("intent_list_type")
                        activity!!
                            .displayErrorMessage(
                                getString(R.string.no_content_title), when (listType) {
                                3 -> {
                                    getString(R.string.no_summit_offers_text)
                                }
                                4 -> {
                                    getString(R.string.no_virtual_event_offers_text)
                                }
                                else -> {
                                    getString(R.string.no_offer_list_text)
                                }
                            }
                            )
                    }
                }
                else -> {
                }
            }
        }
    }

    private inner class OfferHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * Assigned in bind, which the RecyclerView calls before the row can be clicked.
         */
        private lateinit var offer: Offer

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(offer: Offer) {
            this.offer = offer
            titleTextView.text = offer.title
            descrTextView.text = offer.descr
            itemImage.loadImageFromUrl(offer.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View) {
            // The safe call makes the click a no-op once callbacks has been cleared in onDetach.
            callbacks?.onItemSelected(offer)
        }
    }

    private inner class OfferAdapter(var offers: List<Offer>) : RecyclerView.Adapter<OfferHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferHolder {
            // The list_item_three layout must contain the title, descr and image views that
            // OfferHolder looks up.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return OfferHolder(view)
        }

        override fun getItemCount() = offers.size

        override fun onBindViewHolder(holder: OfferHolder, position: Int) {
            holder.bind(offers[position])
        }
    }

    companion object {
        /**
         * The bundle must carry "intent_list_type", because onViewCreated reads arguments with a
         * non-null assertion; it may also carry "intent_title" and "intent_options".
         */
        fun newInstance(bundle: Bundle): OfferListFragment {
            val fragment = OfferListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
