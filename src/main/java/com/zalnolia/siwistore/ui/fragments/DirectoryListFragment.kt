/*
 * Shows a list of topics in a recycler view, loads them through a view model, narrows them with a
 * search box in the options menu and reloads them on swipe-to-refresh. A fetch starts in
 * makeAPICall, and the result comes back through the view model's LiveData as a Content with a
 * status. A successful, non-empty result fills topics, which is the full list, and filteredTopics,
 * which is the list shown. Search text calls filterList, which rebuilds filteredTopics from
 * topics, and then a new TopicAdapter is set. The views are lateinit, so they must be assigned in
 * onCreateView and onCreateOptionsMenu before the listeners read them.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Topic
import com.zalnolia.siwistore.ui.adapters.TopicAdapter
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.viewmodels.TopicListViewModel
import java.util.Locale

class DirectoryListFragment : Fragment() {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    private lateinit var directoryListViewModel: TopicListViewModel
    /**
     * Holds the last non-empty successful result. filterList always filters from this list, and
     * the list is replaced on each success rather than changed in place.
     */
    private var topics: ArrayList<Topic> = ArrayList()
    /**
     * The list given to every TopicAdapter. It is cleared and refilled in place, so it is the same
     * object for the whole life of the fragment.
     */
    private var filteredTopics: ArrayList<Topic> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment instance is kept across configuration changes, so topics and filteredTopics
        // survive a rotation.
        setRetainInstance(true)
        // ViewModelProvider(this) scopes the view model to this fragment.
        directoryListViewModel =
            ViewModelProvider(this).get(TopicListViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_search, menu)
        val searchItem = menu.findItem(R.id.menu_item_search)
        // The refresh listener set in onStart reads this field, so a refresh depends on the menu
        // having been created first.
        searchView = searchItem.actionView as SearchView
        // Fills the placeholder in the hint string with AppType.DIRECTORYLABEL.
        val dateRangeHint = String.format(getString(R.string.directorylist_search_hint), AppType.DIRECTORYLABEL)
        searchView.queryHint = dateRangeHint
        searchView.background = ResourcesCompat
            .getDrawable(resources, R.drawable.background_search_widget, null)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled by this listener, after it filters and
            // hides the keyboard.
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("DirectoryListFragment", "QueryTextSubmit: $query")
                filterList(query)
                recyclerView.adapter = TopicAdapter(filteredTopics)

                hideKeyboard(activity!!)
                return true
            }

            // Filters on every change, always starting from the full topics list. For example,
            // typing "ne" after "n" filters all topics again, not the earlier matches for "n".
            // Returning false leaves the default handling to the SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                Log.d("DirectoryListFragment", "QueryTextChange: $newText")
                filterList(newText)
                recyclerView.adapter = TopicAdapter(filteredTopics)

                return false
            }
        })

        // Hides the keyboard only if the widget is still iconified when it is clicked.
        searchView.setOnSearchClickListener {
            if (searchView.isIconified) {
                hideKeyboard(activity!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the search item's click, since the action view handles its own expansion.
            R.id.menu_item_search -> true
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, which runs after onCreateView has assigned swipeRefreshLayout.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val context = requireContext()
                // When offline, no fetch is made, so no result will come back to stop the spinner,
                // and it is stopped here instead.
                if (!UtilMethods.isConnectedToInternet(context)) {
                    val message = getString(R.string.error_no_connection)
                    UtilMethods.showLongToast(context, message)
                    swipeRefreshLayout.isRefreshing = false
                } else {
                    // Collapses the search widget before fetching again.
                    searchView.isIconified = true
                    searchView.isIconified = true
                    makeAPICall()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch starts before the observer is attached. LiveData gives an observer the latest
        // value once it becomes active, so the result is still delivered.
        makeAPICall()
        directoryListViewModel.topicListLiveData.observe(viewLifecycleOwner, object :
            Observer<Content<List<Topic>>> {
            override fun onChanged(content: Content<List<Topic>>) {
                // Every status, including LOADING, stops the refresh spinner.
                if (swipeRefreshLayout.isRefreshing)
                    swipeRefreshLayout.isRefreshing = false

                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // An ERROR status is expected to carry an exception, which the !! asserts.
                    content.exception!!.printStackTrace()
                    val title = getString(R.string.error_title)
                    val message = getString(R.string.content_get_error)
                    displayErrorMessage(requireActivity(), title, message)
                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // An empty result shows a message and clears the previously loaded topics
                    // from the screen.
                    if (!content.data!!.isEmpty()) {
                        // Both lists get the full new data, so any search text typed before is no
                        // longer applied to what is shown.
                        topics = ArrayList(content.data)
                        filteredTopics.clear()
                        filteredTopics.addAll(topics)
                        recyclerView.adapter = TopicAdapter(filteredTopics)
                    } else {
                        recyclerView.adapter = null
                        val title = getString(R.string.no_content_title)
                        val message = getString(R.string.no_topics_list_text)
                        displayErrorMessage(requireActivity(), title, message)
                    }
                }
            }

        })
    }

    /**
     * If the arguments hold "intent_options", they are turned into the query map by
     * getQueryOptions. Otherwise the fixed fallback map is passed.
     */
    private fun makeAPICall() {
        val bundle = arguments
        if (bundle != null && bundle.containsKey("intent_options")) {
            val queryOptions: Map<String, String> = getQueryOptions(bundle)
            directoryListViewModel.fetchTopics(queryOptions)
        } else
            directoryListViewModel.fetchTopics(mapOf("" to ""))
    }

    /**
     * Matching is a case-insensitive substring test under Locale.ROOT, so "Net" matches
     * "Internet". Empty text keeps every topic.
     */
    private fun filterList(searchText: String) {
        val tempTopics: ArrayList<Topic> = if (searchText.isEmpty()) topics
        else {
            val temp = ArrayList<Topic>()
            for (topic in topics) {
                if (topic.topic.lowercase(Locale.ROOT)
                        .contains(searchText.lowercase(Locale.ROOT))
                ) {
                    temp.add(topic)
                }
            }
            temp
        }
        filteredTopics.clear()
        filteredTopics.addAll(tempTopics)
    }

}
