/*
 * Shows a list of topics in a RecyclerView, fetched through TopicListViewModel with query options
 * taken from the fragment's arguments. A fetch starts each time the view is created and again on
 * swipe-to-refresh when the device is online. Results come back through the view model's LiveData,
 * observed with the view's lifecycle. Each emission stops the refresh spinner, then shows an error
 * dialog, installs a new adapter for the list, or clears the adapter and shows an empty-list
 * message.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.TopicListActivity
import com.zalnolia.siwistore.ui.adapters.TopicAdapter
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.viewmodels.TopicListViewModel

class TopicListFragment : Fragment() {
    private lateinit var topicListViewModel: TopicListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    companion object {
        fun newInstance(bundle: Bundle): TopicListFragment {
            // Method that creates new instance of this fragment
            // & passes the bundle along
            val topicListFragment = TopicListFragment()
            // The arguments must hold an "intent_options" entry for makeAPICall to send filtered
            // options; otherwise the default map is used.
            topicListFragment.arguments = bundle
            return topicListFragment
        }
    }

    private fun makeAPICall() {
        // Used unchanged when no filter options are present, so fetchTopics always gets a non-null
        // map.
        var options = mapOf("" to "")

        // Only the presence of the key is checked here; building the map from the bundle is left
        // to getQueryOptions.
        if(arguments != null && arguments!!.containsKey("intent_options")) {
            // This fragment is called with some filter options
            options = arguments!!.getQueryOptions()
        }

        // Asking the viewModel to fetch the list of topics
        topicListViewModel.fetchTopics(options)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true
        // The view model must exist before onViewCreated, which calls makeAPICall and observes its
        // LiveData.
        topicListViewModel = ViewModelProvider(this).get(TopicListViewModel::class.java)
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

    override fun onStart() {
        super.onStart()

        // When offline, the spinner is turned off here because no fetch runs and no emission will
        // arrive to turn it off.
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

        // The back button, analytics screen name and action bar title are set only when hosted by
        // TopicListActivity. Under any other host, only the fetch and observer setup below run.
        if (activity!! is TopicListActivity) {
            (activity as BaseActivity).drawer!!.showBackButton(true)

            (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_topic_text))
            (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_topic_text)
        }

        // Make API call to fetch the topic list
        makeAPICall()

        // Attaching observer to the content LiveData
        // we observe for any changes in the content which will be
        // updated when the API call is made
        topicListViewModel.topicListLiveData.observe(
            viewLifecycleOwner, Observer { content ->
                if(swipeRefreshLayout.isRefreshing) {
                    // This runs for every status, including LOADING, so a refresh spinner stops at
                    // the first emission after a fetch starts.
                    swipeRefreshLayout.isRefreshing = false
                }

                when (content.status) {
                    Content.Status.LOADING -> {
                        println("Data is loading...")
                    }
                    Content.Status.ERROR -> {
                        // Show error here
                        UtilMethods.hideLoading()

                        // An ERROR emission must carry an exception; a null one throws here before
                        // the dialog is shown.
                        content.exception!!.printStackTrace()

                        displayErrorMessage(
                            activity!!,
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                    Content.Status.SUCCESS -> {
                        // API request is a success
                        // display the list or no list
                        // [Empty List check is done here]
                        UtilMethods.hideLoading()

                        // A SUCCESS emission must carry non-null data; an empty list takes the
                        // else branch instead.
                        val contentList = content.data!!
                        if (contentList.isNotEmpty()) {
                            // A fresh adapter over a copy of the list replaces any previous one on
                            // each successful fetch.
                            recyclerView.adapter = TopicAdapter(ArrayList(contentList))
                        } else {
                            recyclerView.adapter = null
                            // An empty result clears the previous adapter and shows the message.
                            displayErrorMessage(
                                activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_topics_list_text)
                            )
                        }
                    }
                }
            }
        )
    }
}
