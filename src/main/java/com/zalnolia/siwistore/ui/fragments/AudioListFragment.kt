/*
 * Shows a pull-to-refresh list of audio items fetched through AudioListViewModel, and hands a
 * tapped item to the host activity through Callbacks. A fetch sends query options taken from the
 * fragment arguments to the view model. The fragment observes audioListLiveData and, for each
 * result, builds a new AudioAdapter, clears the list and shows a message, or shows an error
 * dialog. The first fetch runs once per instance, and later fetches come from the refresh gesture
 * wired in onStart. The host must implement Callbacks and be a BaseActivity, or the casts below
 * throw.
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
import com.zalnolia.siwistore.data.Audio
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.AudioListViewModel

class AudioListFragment: Fragment() {

    /**
     * Cleared on the first onViewCreated, so recreating the view reuses the view model's data
     * instead of fetching again.
     */
    private var firstQuery = true
    /**
     * Set in onAttach and nulled in onDetach, so a click while detached does nothing.
     */
    private var callbacks: Callbacks? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var audioListViewModel: AudioListViewModel
    private lateinit var recyclerView: RecyclerView

    /*************************************/
    /********** VIEW SETTINGS ************/
    /*************************************/

    private inner class AudioHolder(view: View): RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Assigned in bind, which runs before the holder is shown, so onClick always sees the
         * bound item.
         */
        private lateinit var audio: Audio
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val authorTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(audio: Audio) {
            this.audio = audio
            titleTextView.text = audio.title
            authorTextView.text = audio.author
            descrTextView.text = audio.descr
            // default_image is the fallback image for this row.
            loadImageFromUrl(itemImage, audio.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View?) {
            callbacks?.onItemSelected(audio)
        }
    }

    /**
     * Holds a fixed list and never changes it; each successful result gets a new adapter instead.
     */
    private inner class AudioAdapter(var audios: List<Audio>) : RecyclerView.Adapter<AudioHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioHolder {
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return AudioHolder(view)
        }

        override fun getItemCount(): Int = audios.size

        override fun onBindViewHolder(holder: AudioHolder, position: Int) {
            val audioItem = audios[position]
            holder.bind(audioItem)
        }
    }

    /*************************************/
    /********** FRAGMENT STUFF ***********/
    /*************************************/

    interface Callbacks {
        fun onItemSelected(audio: Audio)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement Callbacks.
        callbacks = context as Callbacks?
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Keeps this instance, and so firstQuery, across configuration changes, so rotating the
        // screen does not start a new fetch.
        retainInstance = true
        audioListViewModel = ViewModelProvider(this).get(AudioListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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
        // Without a connection the spinner is stopped here, because no LiveData update will come
        // to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            if (UtilMethods.isConnectedToInternet(context!!)) {
                makeAPICall()
            } else {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show back button
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // Set analytics event
        val screenEventView: String = when (arguments!!.getInt("intent_list_type")) {
            // Only list type 2 gets a label, made by putting intent_title into
            // actionbar_topic_audios_text; every other type gives an empty string. The same value
            // names the analytics screen and sets the action bar title. arguments!! throws if the
            // fragment has no arguments, which newInstance always sets.
            2 -> {
                String.format(
                    getString(R.string.actionbar_topic_audios_text),
                    arguments!!.getString("intent_title")
                )
            }
            else -> {
                ""
            }
        }
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(screenEventView)

        // Set actionbar
        (activity as BaseActivity).supportActionBar?.let {
            it.title = screenEventView
        }

        // Show loading, make API call
        if (firstQuery) {
            // Cleared before the call, so a later view recreation skips both the loading overlay
            // and the fetch.
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        // Get audios, update adapter
        audioListViewModel.audioListLiveData.observe(viewLifecycleOwner, Observer {
            // Any emission, even LOADING, ends a running refresh animation.
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when(it.status) {
                Content.Status.LOADING -> {
                    println("Data is loading...")
                }
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // Expects every ERROR result to carry an exception; a null one throws here.
                    it.exception!!.printStackTrace()
                    activity!!.displayErrorMessage(
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    val audios: List<Audio> = it.data!!
                    if (audios.isNotEmpty()) {
                        // Replacing the adapter redraws the whole list with the new items.
                        recyclerView.adapter = AudioAdapter(audios)
                    } else {
                        // Removing the adapter clears any items from an earlier result before the
                        // message is shown.
                        recyclerView.adapter = null
                        activity!!.displayErrorMessage(
                            getString(R.string.no_content_title),
                            getString(R.string.no_audio_list_text)
                        )
                    }
                }
            }
        })
    }

    /*************************************/
    /********** API CALL *****************/
    /*************************************/

    private fun makeAPICall() {
        // Options are read only when the arguments contain "intent_options"; otherwise a one-entry
        // map is sent instead.
        val queryOptions: Map<String, String> = if (arguments != null &&
            arguments!!.containsKey("intent_options")
        ) {
            arguments!!.getQueryOptions()
        } else {
            mapOf("" to "")
        }
        // The result comes back through audioListLiveData, not as a return value.
        audioListViewModel.fetchAudios(queryOptions)
    }

    /*************************************/
    /********** COMPANION ****************/
    /*************************************/

    companion object {
        /**
         * Stores the bundle as arguments, which the type switch and query building above read.
         */
        fun newInstance(bundle: Bundle): AudioListFragment {
            return AudioListFragment().apply {
                arguments = bundle
            }
        }
    }
}
