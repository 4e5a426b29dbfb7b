/*
 * Shows a swipe-to-refresh list of profiles fetched through ProfileListViewModel and reports row
 * taps to the hosting activity. The first time a view is created it shows a loading indicator and
 * starts a fetch. It passes query options from the fragment arguments when they exist; after that,
 * only a swipe refresh fetches again. An observer on profileLiveData stops both indicators, then
 * either fills the RecyclerView with a ProfileAdapter or clears it and shows a message picked by
 * the host's isSummit(). The host must implement Callbacks and be both a BaseActivity and a
 * ProfilesActivity, since the code casts to all three.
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
import com.zalnolia.siwistore.data.Profile
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ProfilesActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ProfileListViewModel

class ProfileListFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; a row click while detached is dropped by the safe
     * call in onClick.
     */
    private var callbacks: Callbacks? = null

    private lateinit var profileViewModel: ProfileListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Makes the initial fetch run once per fragment instance, because with retainInstance a
     * recreated view reuses the earlier result from profileLiveData instead of fetching again.
     */
    private var firstQuery: Boolean = true

    /**
     * Required interface to be implemented by activities that
     * host this fragment
     */
    interface Callbacks {
        fun onItemSelected(profile: Profile)
    }


    /**
     * The "intent_options" key alone picks the branch; without it the view model gets a map
     * holding one entry whose key and value are both empty strings.
     */
    private fun makeAPICall(){
        var options: Map<String, String>
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            options = getQueryOptions(arguments!!)
            profileViewModel.fetchProfiles(options)
        } else {
            profileViewModel.fetchProfiles(mapOf("" to ""))
        }
    }





    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host does not implement Callbacks, so
        // attaching fails at once rather than at the first click.
        callbacks = context as Callbacks?
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so firstQuery and profileViewModel, alive across configuration
        // changes.
        retainInstance = true
        profileViewModel =
            ViewModelProvider(this).get(ProfileListViewModel::class.java)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer) as SwipeRefreshLayout
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)


        return view
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()
        // Offline, the spinner is stopped here because no response will come; online, the observer
        // stops it when any new value arrives.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {

                if (!UtilMethods.isConnectedToInternet(context!!)) {
                    UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                    swipeRefreshLayout.isRefreshing = false

                } else {
                    makeAPICall()
                }
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Set drawer back button for this screen
        (activity as BaseActivity).drawer!!.showBackButton(true)


        val currentScreen = if ((activity as ProfilesActivity).isSummit()) {
            getString(R.string.actionbar_summit_experts_text)
        } else {
            getString(R.string.actionbar_virtual_event_speakers_text)
        }

        // Log screen view event
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(currentScreen)


        // Set activity title to current screen
        (activity as BaseActivity).supportActionBar?.title = currentScreen

        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }


        // Bound to the view lifecycle, so the observer is removed with the view and never touches
        // the views of a destroyed layout.
        profileViewModel.profileLiveData.observe(getViewLifecycleOwner(), object : Observer<Content<List<Profile>?>?> {
            override fun onChanged(content: Content<List<Profile>?>?) {
                // Runs for every status, LOADING included, so a refresh spinner stops as soon as
                // the view model posts anything.
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }


                // LOADING only logs; the indicator from showLoading stays up until an ERROR or
                // SUCCESS value hides it.
                if (content!!.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()

                    content.exception!!.printStackTrace()
                    displayErrorMessage(
                        this@ProfileListFragment.activity!!, getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )

                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()


                    // A null data field is handled the same as an empty list, so both end in the
                    // no-content message.
                    val profiles = content.data ?: listOf()

                    // On an empty result the adapter is cleared, so no rows from an earlier load
                    // stay visible under the message.
                    if (profiles.isNotEmpty()) {
                        recyclerView.adapter =
                            ProfileAdapter(profiles)
                    } else {
                        recyclerView.adapter = null

                        // The same isSummit() check that set the title picks the empty-list
                        // message, so title and message always match.
                        if ((activity as ProfilesActivity).isSummit()) {
                            displayErrorMessage(
                                this@ProfileListFragment.activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_summit_experts_text)
                            )
                        } else {
                            displayErrorMessage(
                                this@ProfileListFragment.activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_virtual_event_speakers_text)
                            )

                        }


                    }
                }
            }
        })
    }


    // Profile View Holder
    private inner class ProfileHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * Assigned only in bind; because holders are recycled, onClick reports whichever profile
         * was bound most recently.
         */
        private lateinit var profile: Profile


        init {
            itemView.setOnClickListener(this)
        }


        fun bind(profile: Profile) {
            this.profile = profile
            titleTextView.text = this.profile.name
            descrTextView.text = this.profile.bio

            // Passes R.drawable.default_profile along with the profile's formatImageUrl to the
            // loadImageFromUrl extension.
            itemImage.loadImageFromUrl(this.profile.formatImageUrl, R.drawable.default_profile)
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(profile)
        }
    }


    /**
     * A new adapter is built for each successful load rather than updating this list in place, so
     * profiles is read but never reassigned.
     */
    private inner class ProfileAdapter(var profiles: List<Profile>) :
        RecyclerView.Adapter<ProfileHolder>() {


        override fun getItemCount(): Int {
            return profiles.size
        }


        override fun onBindViewHolder(holder: ProfileHolder, position: Int) {
            val profile = profiles[position]
            holder.bind(profile)
        }


        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ProfileHolder {
            // Uses the fragment's own layoutInflater; each row is a list_item_three layout holding
            // the title, descr and image views that ProfileHolder looks up.
            val view = layoutInflater.inflate(R.layout.list_item_three, container, false)
            return ProfileHolder(view)
        }

    }


    companion object {
        /**
         * The bundle becomes the fragment's arguments, which makeAPICall checks for
         * "intent_options" on each fetch.
         */
        fun newInstance(bundle: Bundle): ProfileListFragment {

            val fragment = ProfileListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
