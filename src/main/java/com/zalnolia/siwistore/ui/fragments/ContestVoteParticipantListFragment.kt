/*
 * Shows a contest's participants as an expandable list, with a search box that filters by name and
 * pull-to-refresh that fetches the list again. Data arrives through the ViewModel's
 * participantListLiveData. The observer replaces participants and refills filteredParticipants,
 * then builds a new ParticipantAdapter over it. Search callbacks run filterList on the same two
 * lists and also swap in a new adapter. recyclerView and swipeRefreshLayout come from
 * onCreateView, and searchView comes from onCreateOptionsMenu. The refresh listener and the search
 * callbacks use these lateinit views, so those methods must have run first.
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
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.ExpertApplication
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.setColorFilter
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ParticipantListViewModel
import java.util.Locale

class ContestVoteParticipantListFragment : Fragment() {

    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private var participantListViewModel: ParticipantListViewModel? = null

    /**
     * Shows the loading dialog only the first time a view is created. Because the instance is
     * retained, this stays false after a rotation, and the dialog is not shown again.
     */
    private var firstQuery: Boolean = true
    /**
     * Holds the full list last received from the ViewModel. Searches always filter from this list,
     * never from an earlier search result.
     */
    private var participants: ArrayList<ContestParticipant> = ArrayList()
    /**
     * The list handed to every adapter. It is cleared and refilled in place rather than
     * reassigned.
     */
    private var filteredParticipants: ArrayList<ContestParticipant> = ArrayList()

    /**
     * Keeps participants whose name contains the query as a case-insensitive substring, lowercased
     * with Locale.ROOT. For example, "an" matches both "Joanna" and "ANDY". An empty query keeps
     * everyone. This method only updates filteredParticipants, so callers must set a new adapter
     * to show the result.
     */
    private fun filterList(search: String) {
        val searchResult: ArrayList<ContestParticipant> = ArrayList()

        if (search.isEmpty()) {
            searchResult.addAll(participants)
        } else {
            for (participant in participants) {
                if (participant.name.lowercase(Locale.ROOT).contains(
                        search.lowercase(
                            Locale.ROOT
                        )
                    )
                ) {
                    searchResult.add(participant)
                }
            }
        }

        // Matches are collected in a separate list first so that filteredParticipants is never
        // read and rewritten in the same pass.
        filteredParticipants.clear()
        filteredParticipants.addAll(searchResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Keeps this instance, and with it participants and firstQuery, across configuration
        // changes, while the view is still rebuilt.
        retainInstance = true

        // Scoped to this fragment, so the same ViewModel and its last LiveData value survive while
        // the fragment does.
        participantListViewModel = ViewModelProvider(this)[ParticipantListViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_search, menu)

        val item = menu.findItem(R.id.menu_item_search)
        searchView = item.actionView as SearchView

        searchView.queryHint = getString(R.string.contestParticipantlist_search_hint)
        searchView.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.background_search_widget,
            null
        )

        // Both callbacks refilter and attach a fresh adapter. Submit also hides the keyboard and
        // returns true to mark the event as handled. Text change returns false.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("ContestVoteConfirmationFragment", "QueryTextSubmit: $query")
                filterList(query)
                recyclerView.adapter = ParticipantAdapter(filteredParticipants)
                hideKeyboard(activity!!)

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.d(
                    "ContestVoteConfirmationFragment",
                    "QueryTextChange: $newText"
                )
                filterList(newText)
                recyclerView.adapter = ParticipantAdapter(filteredParticipants)

                return false
            }
        })

        // Runs when the collapsed search icon is tapped. If the view still reports being
        // iconified, the keyboard is hidden.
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
    ): View {
        val v = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = v.findViewById(R.id.swipeContainer)
        recyclerView = v.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return v
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Consumes taps on the search item so the action view handles expanding itself.
            R.id.menu_item_search -> return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // A new listener is set on every onStart, replacing the previous one.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Offline there is no fetch to stop the spinner, so it is stopped here.
                if (!UtilMethods.isConnectedToInternet(context!!)) {
                    UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                    swipeRefreshLayout.isRefreshing = false
                } else {
                    // With SearchView, iconifying while text is present first clears the query.
                    // Clearing fires onQueryTextChange with "", which restores the full list. The
                    // second call then collapses the view.
                    searchView.isIconified = true
                    searchView.isIconified = true
                    // The result arrives through the observer registered in onViewCreated. That
                    // observer stops the refresh spinner.
                    participantListViewModel?.fetchContestParticipants(mapOf("" to ""))
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_contest_participants_list_text))

        // The dialog shown here is hidden by the observer on SUCCESS or ERROR.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
        }

        // Tied to viewLifecycleOwner, so the observer goes away with the view. A new observer
        // registered for a new view receives the LiveData's latest value, which repopulates the
        // list after a rotation.
        participantListViewModel?.participantListLiveData?.observe(
            viewLifecycleOwner,
            object : Observer<Content<List<ContestParticipant>?>> {
                override fun onChanged(listContent: Content<List<ContestParticipant>?>) {
                    // Stopped on every status, LOADING included.
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }

                    if (listContent.status === Content.Status.LOADING) {
                        println("Data is loading...")
                    } else if (listContent.status === Content.Status.SUCCESS) {
                        UtilMethods.hideLoading()

                        // SUCCESS is expected to carry non-null data. An empty list clears the
                        // previous participants and shows the no-content message.
                        if (listContent.data!!.isNotEmpty()) {
                            UtilMethods.hideLoading()
                            // participants is reassigned to a new list, while filteredParticipants
                            // keeps its identity. Any query still typed is not reapplied, so every
                            // participant is shown until the text changes again.
                            participants =
                                ArrayList(ContestParticipant.filterList(listContent.data))
                            filteredParticipants.clear()
                            filteredParticipants.addAll(participants)

                            recyclerView.adapter = ParticipantAdapter(filteredParticipants)
                        } else {
                            // Detaching the adapter empties the list on screen before the
                            // no-content message appears.
                            recyclerView.adapter = null
                            UtilMethods.printLogInfo(
                                "ContestVoteConfirmationFragment",
                                "No Contest Participants"
                            )
                            displayErrorMessage(
                                activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_contest_participant_list_text)
                            )
                        }
                    } else if (listContent.status === Content.Status.ERROR) {
                        UtilMethods.hideLoading()
                        // ERROR is expected to carry a non-null exception.
                        listContent.exception!!.printStackTrace()
                        displayErrorMessage(
                            activity!!,
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                        )
                    }
                }
            })
    }

    /**
     * Each ContestParticipant is a parent row, and each of its String expanding items is a child
     * row under it.
     */
    inner class ParticipantAdapter(parents: ArrayList<ContestParticipant>) :
        ExpandableRecyclerViewAdapter<String, ContestParticipant, ParticipantAdapter.PViewHolder, ParticipantAdapter.CViewHolder>(
            parents,
            ExpandableRecyclerViewAdapter.ExpandingDirection.VERTICAL
        ) {

        override fun onCreateParentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PViewHolder {
            return PViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_participant, parent, false)
            )
        }

        override fun onCreateChildViewHolder(
            child: ViewGroup,
            viewType: Int
        ): CViewHolder {
            return CViewHolder(
                LayoutInflater.from(child.context)
                    .inflate(R.layout.list_item_participant_sub, child, false)
            )
        }

        inner class PViewHolder(view: View) : ExpandableRecyclerViewAdapter.ExpandableViewHolder(view)

        inner class CViewHolder(view: View) : ExpandableRecyclerViewAdapter.ExpandedViewHolder(view)

        override fun onBindParentViewHolder(
            parentViewHolder: PViewHolder,
            expandableType: ContestParticipant,
            position: Int
        ) {
            /**
             * Falls back to default_profile as the image while loading or when the URL does not
             * load.
             */
            loadImageFromUrl(parentViewHolder.itemView.findViewById(R.id.image), expandableType.formatImageUrl, R.drawable.default_profile)
            parentViewHolder.itemView.findViewById<TextView>(R.id.nameTV).text = expandableType.name
        }

        override fun onBindChildViewHolder(
            childViewHolder: CViewHolder,
            expandedType: String,
            expandableType: ContestParticipant,
            position: Int
        ) {
            // The arrow drawable is tinted dark on every bind, so recycled rows always get the
            // same tint.
            setColorFilter(
                childViewHolder.itemView
                    .findViewById<ImageView>(R.id.sideway_arrow)
                    .background,
                ContextCompat.getColor(ExpertApplication.applicationContext(), R.color.dark)
            )

            childViewHolder.itemView
                .findViewById<TextView>(R.id.subNameTV)
                .text = expandedType
        }

        override fun onExpandableClick(
            expandableViewHolder: PViewHolder,
            expandableType: ContestParticipant
        ) {
            // A participant with no expanding items has nothing to open, so the arrow is not
            // animated.
            if (expandableType.expandingItems.size == 0) {
                return
            }

            // Turns the arrow half a turn about its centre, from 360 to 180 degrees, over 300 ms.
            // fillAfter keeps it at the final angle. Every click plays the same animation, so the
            // arrow always settles at 180.
            val rotate = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 300
            rotate.fillAfter = true

            expandableViewHolder.itemView
                .findViewById<ImageView>(R.id.list_item_arrow)
                .startAnimation(rotate)
        }

        override fun onExpandedClick(
            expandableViewHolder: PViewHolder,
            expandedViewHolder: CViewHolder,
            expandedType: String,
            expandableType: ContestParticipant
        ) {
            // Passes the whole participant, not the tapped child's text, to ItemTrackActivity
            // under the "intent_contest_participant" key. For putExtra to accept it,
            // ContestParticipant must be Parcelable or Serializable.
            val intent = ItemTrackActivity.newIntent(activity!!)
            intent.putExtra(
                "intent_contest_participant",
                expandableType
            )

            startActivity(intent)
        }
    }

    companion object {
        /**
         * Takes no arguments, so there is no arguments bundle to restore.
         */
        fun newInstance(): ContestVoteParticipantListFragment {
            return ContestVoteParticipantListFragment()
        }
    }
}
