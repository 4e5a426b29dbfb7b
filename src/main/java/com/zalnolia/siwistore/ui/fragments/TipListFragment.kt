/*
 * Shows a list of tips in a RecyclerView, fetched through TipListViewModel with query options read
 * from the fragment arguments. The first view creation shows a loading indicator and starts a
 * fetch. Later fetches come from swipe-to-refresh, and only when a connection is available. The
 * observer on tipListLiveData stops the refresh spinner and hides loading on error or success. It
 * keeps only member tips when the list type is 1, then either installs a TipAdapter or clears the
 * list and shows a no-content message. Row taps reach the hosting activity through Callbacks,
 * which the attaching context must implement.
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
import com.zalnolia.siwistore.data.Tip
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.TipListViewModel

class TipListFragment : Fragment() {
    companion object {
        /**
         * The bundle must hold "intent_list_type", since onViewCreated reads it through
         * arguments!!; "intent_options" is optional.
         */
        fun newInstance(bundle: Bundle): TipListFragment {
            val tipListFragment = TipListFragment()
            tipListFragment.arguments = bundle
            return tipListFragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var tipListViewModel: TipListViewModel
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout

    /**
     * Cleared after the first fetch, so a recreated view reuses the view model's LiveData value
     * instead of fetching again.
     */
    private var firstQuery = true

    // Required interface for hosting activities
    interface Callbacks {
        fun onItemSelected(tip: Tip)
    }

    /**
     * Null while detached; the row click uses a safe call, so taps then do nothing.
     */
    private var callbacks : Callbacks? = null

    private fun makeAPICall(){
        // With "intent_options" present, getQueryOptions builds the map from the arguments;
        // otherwise the one-entry map below is sent.
        val queryOptions = if(arguments!=null && arguments!!.containsKey("intent_options")) {
            getQueryOptions(arguments!!)
        }else{
            mapOf(""  to "")
        }
        tipListViewModel.fetchTips(queryOptions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-null context that does not implement Callbacks makes this cast throw
        // ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it firstQuery, across configuration changes.
        retainInstance = true

        // Scoped to the fragment, so the view model and its LiveData outlive view recreation.
        tipListViewModel =
            ViewModelProvider(this).get(TipListViewModel::class.java)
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

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()
        /*
        Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
        performs a swipe-to-refresh gesture.
        */
        swipeRefreshLayout.setOnRefreshListener {
            // This method performs the actual data-refresh operation.
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                //Make sure the swiperefreshlayout.setrefreshing() is set to false.
                //This is because the onChanged methods won't fire.
                swipeRefreshLayout.isRefreshing = false
            } else {
                // The spinner is turned off by the observer when the next LiveData value arrives.
                makeAPICall()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        var screenTitle = ""
        // List type 0 and 1 each choose a title; any other value keeps the initial title.
        when(arguments!!.getInt("intent_list_type")){
            0 -> {screenTitle = getString(R.string.actionbar_tip_list_text)}
            1 -> {screenTitle = getString(R.string.actionbar_mem_tips_text)}
        }
        //Set current screen event for analytics.
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(screenTitle)
        (activity as BaseActivity).supportActionBar?.title = screenTitle
        // Only the first view creation fetches; later views rely on the value the observer
        // receives on subscribing.
        if (firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }
        // Bound to viewLifecycleOwner so the observer is removed with the view, and recreated
        // views do not stack duplicate observers.
        tipListViewModel.tipListLiveData.observe(
            viewLifecycleOwner,
            Observer { tipListWrapper: Content<List<Tip>> ->
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }
                if (tipListWrapper.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (tipListWrapper.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // Assumes every ERROR content carries an exception; a null one would throw
                    // here.
                    val error = tipListWrapper.exception!!
                    error.printStackTrace()
                    // Display an error message.
                    activity!!.displayErrorMessage(getString(R.string.error_title),
                        getString(R.string.content_get_error))
                } else if (tipListWrapper.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // Null data is treated as empty and leads to the no-content message.
                    var tips =  tipListWrapper.data ?: emptyList()
                    // List type 1 shows member tips only.
                    if(arguments!!.getInt("intent_list_type") == 1){
                        tips = Tip.memberList(tips)
                    }
                    if (tips.isNotEmpty()) {
                        recyclerView.adapter = TipAdapter(tips)
                    } else {
                        // Clearing the adapter removes rows left from a previous result.
                        recyclerView.adapter = null
                        // Display No data text or image.
                        activity!!.displayErrorMessage(getString(R.string.no_content_title),
                            getString(R.string.no_tips_list_text))
                    }
                }
            })
    }

    //Create a ViewHolder.
    private inner class TipHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Assigned in bind; onClick reads it, so a click before the first bind would throw.
         */
        private lateinit var tip: Tip
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            // The whole row is clickable, with the holder acting as its listener.
            itemView.setOnClickListener(this)
        }

        fun bind(tip: Tip) {
            this.tip = tip
            titleTextView.text = tip.title
            descrTextView.text = tip.descr
            itemImage.loadImageFromUrl(tip.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(itemView: View) {
            // Sends the tip bound to this row, which changes as the holder is recycled.
            callbacks?.onItemSelected(tip)
        }
    }

    //Pass ViewHolder to Adapter.
    private inner class TipAdapter
        (var tips: List<Tip>)
        : RecyclerView.Adapter<TipHolder>() {

        //Create a ViewHolder for each row.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipHolder {
            // Uses the fragment's layoutInflater and does not attach the row to parent, leaving
            // that to RecyclerView.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return TipHolder(view)
        }

        override fun getItemCount(): Int = tips.size
        // Position indexes tips directly; getItemCount keeps it within 0 until tips.size.
        override fun onBindViewHolder(holder: TipHolder, position: Int) {
            val tip = tips[position]
            holder.bind(tip)
        }
    }
}
