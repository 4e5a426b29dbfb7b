/*
 * Shows a list of journals loaded through JournalViewModel and reports a tapped journal to the
 * host activity. onCreate gets the view model and keeps the instance across configuration changes.
 * onViewCreated sets the toolbar title from the "intent_list_type" argument, starts the first
 * fetch once and observes the view model's LiveData. onStart makes swipe-to-refresh fetch again
 * when online. Each successful result may be filtered by list type and is then shown through a new
 * JournalAdapter; item clicks go through Callbacks.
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
import com.zalnolia.siwistore.data.Journal
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.JournalViewModel

class JournalListFragment: Fragment() {
    /**
     * Holds the host activity while attached and is cleared in onDetach, so a tap after detaching
     * does nothing.
     */
    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var journalViewModel: JournalViewModel

    /**
     * Survives view recreation because the instance is retained, so the loading screen and the
     * first fetch happen once per fragment instance rather than once per view.
     */
    private var firstQuery = true

    interface Callbacks {
        fun onItemSelected(journal: Journal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object, including firstQuery, through rotation; the view model and the
        // observed LiveData then deliver the last result again without a new fetch.
        retainInstance = true

        journalViewModel = ViewModelProvider(this).get(JournalViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callbacks, otherwise this cast throws a
        // ClassCastException during attach.
        callbacks = context as Callbacks?
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()

        // The listener is set again on every start; a refresh only fetches when a connection is
        // reported, and the spinner is stopped by the observer when a result arrives.
        swipeRefreshLayout.setOnRefreshListener {
            // Check if there's connection
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(
                    context!!,
                    getString(R.string.error_no_connection)
                )
                // No fetch follows this branch, so the spinner must be stopped here or it would
                // keep spinning.
                swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            makeAPICall()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        // Check what toolbar title to use
        val intentType = arguments!!.getInt("intent_list_type")
        // The list type picks the title; for example, type 2 fills the "intent_title" argument
        // into the topic title format, and any type outside 0 to 3 gives an empty title.
        val title = when (intentType) {
            0 -> {
                getString(R.string.actionbar_journals_text)
            }
            1 -> {
                getString(R.string.actionbar_mem_journals_text)
            }
            2 -> {
                String.format(getString(R.string.actionbar_topic_journals_text),
                    arguments!!.getString("intent_title")
                )
            }
            3 -> {
                getString(R.string.actionbar_summit_journals_text)
            }
            else -> {
                ""
            }
        }

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(title)
        (activity as BaseActivity).supportActionBar?.title = title

        /* Get list of content based on options */
        if (firstQuery) {
            // Do API call once
            firstQuery = false

            // Show loading screen
            UtilMethods.showLoading(context!!)

            // The loading screen shown above stays up until the observer receives an error or
            // success status.
            makeAPICall()
        }

        // Let's create observer to listen for data changes
        journalViewModel.journalLiveData.observe(viewLifecycleOwner,
            { content ->
                if (swipeRefreshLayout.isRefreshing) {
                    // Any status, LOADING included, ends a pull-to-refresh spinner.
                    swipeRefreshLayout.isRefreshing = false
                }
                when {
                    content.status == Content.Status.LOADING -> {
                        println("Data is loading...")
                    }
                    content.status == Content.Status.ERROR -> {
                        UtilMethods.hideLoading()
                        // An ERROR result is expected to carry an exception; a null one would
                        // throw here.
                        val exception = content.exception!!
                        exception.printStackTrace()
                        displayErrorMessage(
                            this.activity!!,
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                    content.status == Content.Status.SUCCESS -> {
                        UtilMethods.hideLoading()
                        // Null data is treated the same as an empty list, which leads to the
                        // no-content message below.
                        var list = content.data ?: listOf()

                        // Check if it's members only list of content
                        if (arguments!!.getInt(
                                "intent_list_type") == 1
                        ) {
                            // Type 1 passes the fetched list through Journal.memberList before
                            // display.
                            list = Journal.memberList(list)
                        }

                        // Check if it's summit list of content
                        if (arguments!!.getInt(
                                "intent_list_type") == 3
                        ) {
                            // Type 3 passes the fetched list through Journal.summitList; only
                            // types 1 and 3 are filtered.
                            list = Journal.summitList(list)
                        }

                        // An empty result shows a message and clears the current adapter.
                        if (list.isNotEmpty()) {
                            // Each result replaces the whole adapter, so a refresh rebuilds the
                            // list rather than updating rows.
                            recyclerView.adapter = JournalAdapter(list)
                        } else {
                            // Clearing the adapter stops rows from an earlier result staying
                            // visible under the empty message.
                            recyclerView.adapter = null
                            if (arguments!!.getInt(
                                    "intent_list_type") == 3
                            ) {
                                displayErrorMessage(this.activity!!,
                                    getString(R.string.no_content_title),
                                    getString(R.string.no_summit_journals_list_text)
                                )
                            } else {
                                displayErrorMessage(this.activity!!,
                                    getString(R.string.no_content_title),
                                    getString(R.string.no_journal_list_text)
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * API call to get list of content
     */
    private fun makeAPICall() {
        // Without arguments or an "intent_options" key, fetchJournals gets a fixed one-entry map;
        // otherwise the options are read from the arguments bundle with getQueryOptions.
        if (arguments == null || !arguments!!.containsKey("intent_options")) {
            journalViewModel.fetchJournals(mapOf("" to ""))
            return
        }
        journalViewModel.fetchJournals(
            arguments!!.getQueryOptions()
        )

        // Loading is hidden after the data returns and recycler view has been set
    }

    /**
     * Inner class, so a click can reach the fragment's callbacks field directly.
     */
    private inner class JournalHolder(view: View): RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private lateinit var journal: Journal

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Stores the journal so onClick reports the item this holder currently shows, even after
         * the holder is reused for another position.
         */
        fun bind(journal: Journal) {
            this.journal = journal
            titleTextView.text = journal.title
            descrTextView.text = journal.descr
            // The default drawable is passed along with the image URL for the image view.
            loadImageFromUrl(
                itemImage,
                journal.formatImageUrl,
                R.drawable.default_image
            )
        }

        override fun onClick(v: View?) {
            callbacks?.onItemSelected(journal)
        }
    }

    /**
     * Holds a fixed list; a new result gets a new adapter rather than a change to this one.
     */
    private inner class JournalAdapter(var journals: List<Journal>) : RecyclerView.Adapter<JournalHolder>() {
        override fun getItemCount() = journals.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {
            // Uses the fragment's own layoutInflater and attaches to the parent only through the
            // RecyclerView.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return JournalHolder(view)
        }

        override fun onBindViewHolder(holder: JournalHolder, position: Int) {
            holder.bind(journals[position])
        }
    }

    companion object {
        /**
         * The bundle should contain "intent_list_type", since onViewCreated reads the arguments
         * with a non-null assertion; "intent_title" and "intent_options" are read for the topic
         * title and the query.
         */
        fun newInstance(bundle: Bundle): JournalListFragment {
            return JournalListFragment().apply {
                arguments = bundle
            }
        }
    }
}
