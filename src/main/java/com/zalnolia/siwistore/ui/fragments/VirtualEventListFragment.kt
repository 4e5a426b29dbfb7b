/*
 * Shows a refreshable list of virtual events loaded through VirtualEventListViewModel, and passes
 * a tapped event to the host activity through Callbacks. makeAPICall asks the view model to fetch.
 * It runs once when the first view is created, and again on each swipe-to-refresh while online.
 * Results arrive only through vEventLiveData. Its observer stops the refresh spinner and hides the
 * loading indicator, then either installs a new VirtualEventAdapter or shows an error or
 * empty-list dialog. Each VirtualEventHolder keeps the event it last bound, so a click can hand
 * that event on.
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
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.VirtualEventListViewModel

class VirtualEventListFragment : Fragment() {

    private lateinit var virtualEventListViewModel: VirtualEventListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * This flag lives on the retained instance, so a view rebuilt after a configuration change
     * skips a second fetch and loading dialog. The new observer then receives the view model's
     * latest value instead.
     */
    private var firstQuery = true
    /**
     * This is set in onAttach and cleared in onDetach, so a row click after detaching does
     * nothing.
     */
    private var callbacks: Callbacks? = null

    interface Callbacks {
        fun onEventSelected(virtualEvent: VirtualEvent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement Callbacks, or this cast throws ClassCastException when
        // the fragment attaches.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps firstQuery and the view model reference across
        // configuration changes.
        retainInstance = true

        // The view model is scoped to this fragment, so its live data outlives each view created
        // while the fragment is retained.
        virtualEventListViewModel =
            ViewModelProvider(this).get(VirtualEventListViewModel::class.java)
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
        // This listener is registered in onStart, after onCreateView has set swipeRefreshLayout.
        // When offline, the spinner is stopped here because no live data update will arrive to
        // stop it.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (UtilMethods.isConnectedToInternet(context!!)) {
                    makeAPICall()
                } else {
                    UtilMethods.showLongToast(
                        context!!,
                        getString(R.string.error_no_connection)
                    )
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity?)!!.drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_list_text))
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = getString(R.string.actionbar_virtual_event_list_text)

        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        //consume the virtual event list live data object
        virtualEventListViewModel.vEventLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Content<List<VirtualEvent>>> {
                override fun onChanged(content: Content<List<VirtualEvent>>?) {

                    // This runs for every status, LOADING included, so a pull-to-refresh spinner
                    // stops as soon as any update arrives.
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }

                    when {
                        content?.status === Content.Status.LOADING -> {
                            println("Data is loading...")
                        }

                        content?.status === Content.Status.ERROR -> {
                            UtilMethods.hideLoading()
                            // An ERROR update must carry an exception, or this line throws
                            // NullPointerException.
                            content.exception!!.printStackTrace()
                            displayErrorMessage(
                                activity!!,
                                getString(R.string.error_title),
                                getString(R.string.content_get_error)
                            )
                        }

                        content?.status === Content.Status.SUCCESS -> {
                            UtilMethods.hideLoading()
                            val virtualEvents = content.data
                            // A SUCCESS must carry non-null data. An empty list shows a dialog
                            // and clears any adapter already set.
                            if (!virtualEvents!!.isEmpty()) {
                                // Each result gets a fresh adapter, and the old list is dropped,
                                // not diffed.
                                recyclerView.adapter = VirtualEventAdapter(virtualEvents)
                            } else {
                                recyclerView.adapter = null
                                displayErrorMessage(
                                    activity!!,
                                    getString(R.string.no_content_title),
                                    getString(R.string.no_virtual_event_list_text)
                                )
                            }
                        }
                        else -> {
                            //nothing to do here...
                        }
                    }
                }
            })
    }

    private inner class VirtualEventHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        /**
         * bind sets this before the row is shown, which lets onClick read it.
         */
        private lateinit var event: VirtualEvent
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val noteTextView: TextView = itemView.findViewById(R.id.note)
        private val statusTextView: TextView = itemView.findViewById(R.id.status)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(event: VirtualEvent) {
            this.event = event
            titleTextView.text = event.name
            noteTextView.text = event.note

            // The status label depends only on whether hasMemberTag accepts the event's tags.
            val status = if (UtilMethods.hasMemberTag(event.eventTags)) {
                getString(R.string.virtual_event_enrolled)
            } else {
                getString(R.string.virtual_event_no_enrolled)
            }
            statusTextView.text = status

            //do the image
            loadImageFromUrl(itemImage, event.formatImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(view: View) {
            callbacks?.onEventSelected(event)
        }

    }

    private inner class VirtualEventAdapter(var events: List<VirtualEvent>) :
        RecyclerView.Adapter<VirtualEventHolder>() {

        override fun getItemCount(): Int {
            return events.size
        }

        override fun onBindViewHolder(holder: VirtualEventHolder, position: Int) {
            // position runs from 0 to getItemCount() - 1 over the list this adapter was built
            // with.
            val event = events[position]
            holder.bind(event)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VirtualEventHolder {
            val view = layoutInflater.inflate(R.layout.list_item_virtual_event, parent, false)
            return VirtualEventHolder(view)
        }
    }

    companion object {
        fun newInstance(): VirtualEventListFragment {
            return VirtualEventListFragment()
        }
    }

    private fun makeAPICall() {
        // Query options come from the arguments only when the caller stored intent_options there.
        // Otherwise a map built here is passed to the same fetch.
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            val queryOptions = getQueryOptions(arguments!!)
            virtualEventListViewModel.fetchVirtualEvents(queryOptions)

        } else {
            val queryOptions = HashMap<String, String>()
            queryOptions[""] = ""
            virtualEventListViewModel.fetchVirtualEvents(queryOptions)
        }
    }
}
