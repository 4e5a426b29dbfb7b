/*
 * Shows every JournalRecord stored in the default Realm as a vertical list and passes a tapped
 * record to the hosting activity. The host must implement Callbacks and be a BaseActivity.
 * onCreateView finds the views, and onViewCreated sets up the action bar, loads the records once
 * and shows either the list or an empty message. JournalAdapter binds each copied record to a
 * JournalHolder, which fills one row and forwards clicks through the fragment's callbacks field.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.JournalRecord
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import io.realm.Realm

class JournalEntryListFragment : Fragment() {

    /**
     * Holds the host only between onAttach and onDetach, so a click while detached does nothing.
     */
    private var callbacks: Callbacks? = null
    lateinit private var recyclerView: RecyclerView
    lateinit private var emptyTextView: TextView
    lateinit private var swipeRefreshLayout: SwipeRefreshLayout

    companion object {
        fun newInstance(): JournalEntryListFragment {
            return JournalEntryListFragment()
        }
    }

    interface Callbacks {
        fun onItemSelected(jRecord: JournalRecord)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true // keep this instance across configuration changes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer) as SwipeRefreshLayout
        // The swipe gesture is turned off because the list is read only once, in onViewCreated.
        swipeRefreshLayout.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        emptyTextView = view.findViewById(R.id.empty) as TextView
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).getDrawer()!!.showBackButton(true)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_journal_entries_list_text))

        val supportActionBar = ((activity as BaseActivity).supportActionBar)
        if (supportActionBar != null) {
            supportActionBar.title = getString(R.string.actionbar_journal_entries_list_text)
        }

        // The records are copied before close, because objects managed by a closed Realm can no
        // longer be read.
        val realm = Realm.getDefaultInstance()
        // query Data
        val jRecords: List<JournalRecord> = realm.copyFromRealm(realm.where(JournalRecord::class.java).findAll())
        realm.close()
        // copyFromRealm copies the results, so the adapter shows a snapshot and later Realm writes
        // do not appear until the view is rebuilt.
        if (jRecords.isEmpty()) {
            // set empty message
            emptyTextView.text = getString(R.string.no_journal_results_list_text)
            // Both views are always set, so exactly one of the list and the empty message is
            // visible.
            recyclerView.visibility = View.GONE
            emptyTextView.visibility = View.VISIBLE
        } else {
            // show list of journals
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
            // An adapter is attached only when there is at least one record.
            recyclerView.adapter = JournalAdapter(jRecords)
        }
    }

    private inner class JournalHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Overwritten on every bind, so a recycled holder reports the record it currently shows.
         */
        private lateinit var jRecord: JournalRecord
        /**
         * The row views are found once per holder, not on every bind.
         */
        private val titleTextView = itemView.findViewById(R.id.title) as TextView
        private val descrTextView = itemView.findViewById(R.id.descr) as TextView
        private val itemImage: ImageView = itemView.findViewById(R.id.image) as ImageView

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(jRecord: JournalRecord) {
            this.jRecord = jRecord
            titleTextView.text = this.jRecord.title
            descrTextView.text = this.jRecord.descr
            // load image from its URL, with a default image as fallback
            loadImageFromUrl(itemImage, this.jRecord.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(jRecord)
        }
    }

    private inner class JournalAdapter(var journals: List<JournalRecord>) : RecyclerView.Adapter<JournalHolder>() {

        override fun getItemCount(): Int {
            return journals.size
        }

        override fun onBindViewHolder(holder: JournalHolder, position: Int) {
            // RecyclerView only asks for positions below getItemCount, so the index stays within
            // journals.
            val item: JournalRecord = journals.get(position)
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalHolder {
            // Passing false leaves attaching the row to RecyclerView, which adds it itself.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return JournalHolder(view)
        }

    }

}
