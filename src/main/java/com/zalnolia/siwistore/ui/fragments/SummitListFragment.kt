/*
 * Shows a scrollable list of summits fetched through SummitListViewModel and reports a tapped
 * summit to the host activity through Callbacks. onCreate obtains the view model, and onCreateView
 * finds the swipe container and recycler. onViewCreated starts the first fetch once and observes
 * summitLiveData, while onStart wires pull-to-refresh to fetch again when online. Each non-empty
 * SUCCESS response installs a new SummitAdapter, whose SummitHolder rows bind one Summit each and
 * forward clicks. The host must implement Callbacks and be a BaseActivity.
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
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.SummitListViewModel

class SummitListFragment:Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so a row click after detach reaches no one.
     */
    private var callbacks: Callbacks? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var summitListViewModel: SummitListViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Guards the initial fetch so that recreating the view of the retained instance does not fetch
     * again; later loads come only from pull-to-refresh.
     */
    private var firstQuery = true

    interface Callbacks {
        fun onSummitSelected(summit: Summit)
    }


    /**
     * Methods
     */
    private fun makeAPICall() {
        // When the arguments contain "intent_options", it sends the query options built from them.
        // Otherwise it falls back to the fixed one-entry map below.
        val args = arguments
        if (args != null) {
            if(args.containsKey("intent_options")) {
                summitListViewModel.fetchSummits(getQueryOptions(args))
                return
            }
        }
        summitListViewModel.fetchSummits(mapOf("" to ""))
    }

    /**
     * Life Cycle
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and with it firstQuery, across configuration changes.
        retainInstance = true

        // The view model is scoped to this fragment, so fetched data outlives view recreation.
        summitListViewModel = ViewModelProvider(this)
            .get(SummitListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        // Without a layout manager, the RecyclerView shows no rows even after an adapter is set.
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()

        // On the offline path no LiveData update will arrive, so the spinner has to be stopped
        // here or it would keep spinning.
        swipeRefreshLayout.setOnRefreshListener {
            // Check to see if there is an Internet connection.
            // If not, update the display to tell the user.
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else { makeAPICall()  }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_summit_list_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_summit_list_text)

        // Only the first view creation shows the loading overlay and fetches. For example, after
        // rotation firstQuery is already false and nothing is requested.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        // Bound to viewLifecycleOwner, so the observer is dropped with the view. A new view's
        // observer receives the latest value again, which repopulates the list without a fetch.
        summitListViewModel.summitLiveData.observe(viewLifecycleOwner, Observer { response ->

            if (swipeRefreshLayout.isRefreshing) { swipeRefreshLayout.isRefreshing = false }

            when (response.status) {
                // LOADING only logs, so any loading overlay stays visible until ERROR or SUCCESS.
                Content.Status.LOADING -> { println("Data is loading...") }
                // ERROR keeps whatever adapter was shown before and expects a non-null exception.
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    response.exception!!.printStackTrace()
                    activity!!.displayErrorMessage(getString(R.string.error_title), getString(R.string.content_get_error))
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    val items = response.data

                    // SUCCESS must carry non-null data. An empty list clears any previous adapter
                    // and shows a message instead.
                    if (items!!.isNotEmpty()) {
                        // A whole new adapter is set on each success rather than updating the old
                        // one.
                        recyclerView.adapter = SummitAdapter(items)
                    }
                    else {
                        recyclerView.adapter = null
                        activity!!.displayErrorMessage(getString(R.string.no_content_title), getString(R.string.no_summit_list_text))
                    }


                }
            }
        })
    }


    /**
     * SummitHolder Class
     */

    private inner class SummitHolder(view: View): RecyclerView.ViewHolder(view), View.OnClickListener {

        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val hostTextView: TextView = itemView.findViewById(R.id.host)
        private val noteTextView: TextView = itemView.findViewById(R.id.note)
        private val statusTextView: TextView = itemView.findViewById(R.id.status)

        /**
         * Holders are recycled, so a click reports the summit most recently bound to this row.
         */
        private lateinit var summit: Summit

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(summit: Summit) {
            this.summit = summit
            titleTextView.text = summit.title
            hostTextView.text = summit.host
            noteTextView.text = summit.note
            // The status text depends only on isEnrolled: true gives the enrolled string, false
            // the other one.
            statusTextView.text = if (summit.isEnrolled) { getString(R.string.summit_status_enrolled) } else { getString(R.string.summit_status_no_enrolled)}

            // The default drawable is passed as the fallback image for the row.
            loadImageFromUrl(itemImage, summit.formatImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(view: View?) {
            callbacks?.onSummitSelected(summit)
        }
    }


    /**
     * SummitAdapter Class
     */
    private inner class SummitAdapter(var summits: List<Summit>)
        : RecyclerView.Adapter<SummitHolder>() {

        override fun getItemCount(): Int {
            return summits.size
        }

        override fun onBindViewHolder(holder: SummitHolder, position: Int) {
            val summit = summits[position]
            holder.bind(summit)
        }

        /**
         * Inflates with the parent but without attaching, so the row gets its layout params and
         * RecyclerView adds the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummitHolder {
            val view = layoutInflater.inflate(R.layout.list_item_summit, parent, false)
            return SummitHolder(view)
        }
    }


    /**
     * Companion Object
     */

    companion object {

        /**
         * No arguments are set here, so makeAPICall uses the fallback query unless arguments are
         * supplied before the fragment is created.
         */
        fun newInstance(): SummitListFragment {
            return SummitListFragment()
        }

    }


}
