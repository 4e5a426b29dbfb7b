/*
 * Displays a fixed list of virtual event schedules that the caller supplies in the fragment
 * arguments, with no fetching or refreshing. newInstance stores the given Bundle as the arguments.
 * onCreateView reads the parcelable list under intent_virtual_event_schedules, wraps it in a
 * ScheduleAdapter and turns off the shared layout's swipe-to-refresh. Each ScheduleHolder shows
 * one schedule's info, descr and image.
 */
package com.zalnolia.siwistore.ui.fragments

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
import com.zalnolia.siwistore.data.VirtualEventSchedule
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class VirtualEventScheduleListFragment : Fragment() {

    /**
     * This is set in onCreateView, before the adapter that reads it is created.
     */
    private lateinit var scheduleList: List<VirtualEventSchedule>
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps scheduleList across configuration changes, though
        // onCreateView reads it again from the arguments each time.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as BaseActivity?)!!.setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_schedule_list_text))
        // The title is set every time the view is created, so it is restored after the view is
        // rebuilt.
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = getString(R.string.actionbar_virtual_event_schedule_list_text)

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Both the arguments and this list are required. A fragment made without newInstance, or
        // given a Bundle without this key, fails here with a NullPointerException.
        scheduleList = arguments!!.getParcelableArrayList("intent_virtual_event_schedules")!!
        recyclerView.adapter = ScheduleAdapter(scheduleList)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The layout is shared with refreshable lists, but this data comes only from the arguments
        // and has nothing to reload, so the gesture is disabled.
        swipeRefreshLayout.isEnabled = false
        return view
    }

    private inner class ScheduleHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private lateinit var schedule: VirtualEventSchedule
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * If the image cannot be loaded from formatImageUrl, default_image is shown instead.
         */
        fun bind(schedule: VirtualEventSchedule) {
            this.schedule = schedule
            titleTextView.text = schedule.info
            descrTextView.text = schedule.descr

            //do the image
            loadImageFromUrl(itemImage, schedule.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View) {
        }

    }

    private inner class ScheduleAdapter(var schedules: List<VirtualEventSchedule>) :
        RecyclerView.Adapter<ScheduleHolder>() {

        override fun getItemCount(): Int {
            return schedules.size
        }

        override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
            val schedule = schedules[position]
            holder.bind(schedule)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleHolder {
            // list_item_three must provide the title, descr and image ids that ScheduleHolder
            // looks up when constructed.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return ScheduleHolder(view)
        }
    }

    companion object {
        /**
         * The Bundle becomes the fragment's arguments, so it must hold the schedule list that
         * onCreateView requires.
         */
        fun newInstance(extras: Bundle): VirtualEventScheduleListFragment {
            val fragment = VirtualEventScheduleListFragment()
            fragment.arguments = extras
            return fragment
        }
    }
}
