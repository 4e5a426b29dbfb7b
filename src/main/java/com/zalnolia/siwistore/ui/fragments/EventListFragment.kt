/*
 * Loads events through a fragment-scoped EventViewModel and shows them as a clickable list. The
 * first view creation starts a fetch, and pull-to-refresh starts another when the device is
 * online. Each result on eventLiveData either rebuilds the adapter or shows an error dialog. Taps
 * are passed to the host through Callbacks, which is held only between onAttach and onDetach.
 * Because the instance is retained, firstQuery keeps its value across configuration changes, and a
 * new view observes the data already loaded instead of fetching again.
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
import com.zalnolia.siwistore.data.Event
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.EventViewModel

/**
 * Lists the events that have not expired, latest expiry first. The "tab_select" argument
 * "Online Event" keeps only online events, "Live Event" only the others; without it all are shown.
 */
class EventListFragment : Fragment() {

    private lateinit var eventViewModel: EventViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Stays true until the first onViewCreated. It stops a recreated view, for example after
     * returning from the back stack, from loading again.
     */
    private var firstQuery = true
    /**
     * Null outside onAttach and onDetach, and clicks in that window do nothing.
     */
    private var callbacks: Callbacks? = null

    interface Callbacks {
        fun onEventSelected(event: Event)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so firstQuery and the view model, across configuration changes.
        retainInstance = true
        eventViewModel = ViewModelProvider(this).get(EventViewModel::class.java)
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
        // Drops the activity reference so the host is not held after it detaches.
        callbacks = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the view exists, and replaced with a new listener on each start.
        swipeRefreshLayout.setOnRefreshListener {
            if (UtilMethods.isConnectedToInternet(requireContext())) {
                makeAPICall()
            } else {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                // When offline the spinner is cleared here, because no result will arrive on
                // eventLiveData to clear it.
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This value is also the screen title and the analytics name, for example "Live Event".
        // Without it, both use nav_events.
        val kind = arguments?.getString("tab_select")
        val title = kind ?: getString(R.string.nav_events)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(title)
        (activity as BaseActivity).supportActionBar?.title = title

        if (firstQuery) {
            firstQuery = false
            // Only the first fetch shows the loading overlay; refreshes rely on the swipe spinner.
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }

        eventViewModel.eventLiveData.observe(viewLifecycleOwner, Observer<Content<List<Event>>> { content ->
            if (swipeRefreshLayout.isRefreshing) {
                // Any result, success or error, ends a pull-to-refresh.
                swipeRefreshLayout.isRefreshing = false
            }
            // A null value, or any status other than ERROR or SUCCESS, falls to the else branch.
            when (content?.status) {
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    content.exception?.printStackTrace()
                    displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // Event.filterList runs before the tab filter, and sorted() uses Event's
                    // natural ordering. The type test ignores case: with "Online Event", a type of
                    // "ONLINE" is kept and "Live" is dropped.
                    val events = Event.filterList((content.data ?: emptyList()).toMutableList())
                        .filter {
                            // Any other tab_select value, or none at all, keeps every event.
                            when (kind) {
                                "Online Event" -> it.type.equals("Online", true)
                                "Live Event" -> !it.type.equals("Online", true)
                                else -> true
                            }
                        }
                        .sorted()
                    if (events.isNotEmpty()) {
                        recyclerView.adapter = EventAdapter(events)
                    } else {
                        // Clears a list left from an earlier result, so an empty result does not
                        // keep showing old events.
                        recyclerView.adapter = null
                        // No string resource exists for this message yet.
                        displayErrorMessage(requireActivity(), getString(R.string.no_content_title), "There are no events yet.")
                    }
                }
                else -> {
                    //nothing to do here...
                }
            }
        })
    }

    private fun makeAPICall() {
        // Nothing is returned here; the observer set up in onViewCreated handles the next value
        // that eventLiveData emits.
        eventViewModel.fetchEvents(mapOf("" to ""))
    }

    private inner class EventHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Set in bind, and onClick reports whichever event was bound last.
         */
        private lateinit var event: Event
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)

        init {
            // The listener is set once per holder, and the event it reports changes with each
            // bind.
            itemView.setOnClickListener(this)
        }

        fun bind(event: Event) {
            this.event = event
            titleTextView.text = event.name
            // event_date_line is a format string filled with the month, then the day converted to
            // text.
            descrTextView.text = String.format(getString(R.string.event_date_line), event.month, event.day.toString())
            loadImageFromUrl(itemImage, event.formatImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(view: View) {
            callbacks?.onEventSelected(event)
        }
    }

    /**
     * Each new result builds a new adapter instead of changing the list of this one.
     */
    private inner class EventAdapter(var events: List<Event>) : RecyclerView.Adapter<EventHolder>() {

        override fun getItemCount(): Int = events.size

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            holder.bind(events[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return EventHolder(view)
        }
    }

    companion object {
        fun newInstance(bundle: Bundle): EventListFragment {
            val fragment = EventListFragment()
            // These arguments are read in onViewCreated for "tab_select".
            fragment.arguments = bundle
            return fragment
        }
    }
}
