/*
 * Lists the resources of the host activity's current lesson and passes a tapped resource back to
 * the host. onCreateView takes the resource list from CourseLessonsActivity and gives it to
 * ResourceAdapter. The adapter inflates a ResourceHolder for each row and binds one resource into
 * it. The Callbacks reference is set in onAttach and cleared in onDetach, so a click is forwarded
 * only while the fragment is attached.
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
import com.zalnolia.siwistore.data.Resource
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class CourseLessonResourceListFragment : Fragment() {
    /**
     * The host must implement this interface, because onAttach casts the attaching context to it.
     */
    interface Callbacks {
        fun onItemSelected(resource: Resource)
    }

    private var callbacks: Callbacks? = null
    
    private lateinit var recyclerView: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws ClassCastException if the host context does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same fragment instance survives activity recreation, so this setup runs once, while
        // the view is rebuilt each time.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // This throws if the fragment is detached or the host is not CourseLessonsActivity. The
        // list is read only when the view is created.
        val resources = (activity!! as CourseLessonsActivity).currentLesson.getLessonResourceList
        recyclerView.adapter = ResourceAdapter(resources)

        val swipeRefresh: SwipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // The list comes from the lesson held in memory and has no reload path, so the refresh
        // gesture is turned off.
        swipeRefresh.isEnabled = false

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // After this, the safe call in onClick ignores clicks instead of sending them to a
        // detached host.
        callbacks = null
    }

    private inner class ResourceHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val creatorTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * bind assigns this, and onClick needs it, so a click on an unbound holder would throw.
         */
        private lateinit var resource: Resource

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(resource: Resource) {
            this.resource = resource
            titleTextView.text = resource.title
            // A creator that is empty after trimming, such as " ", gives an empty subtitle.
            // Otherwise the creator fills the resource_author_label format string.
            val creator = if (resource.creator.trim().isEmpty()) "" else
                String.format(getString(R.string.resource_author_label),
                    resource.creator)
            creatorTextView.text = creator
            descrTextView.text = resource.descr
            // The resource's image URL goes to the loader, with default_image as the fallback
            // drawable.
            loadImageFromUrl(itemImage, resource.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View) {
            callbacks?.onItemSelected(resource)
        }
    }

    private inner class ResourceAdapter(var resources: List<Resource>)
        : RecyclerView.Adapter<ResourceHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceHolder {
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return ResourceHolder(view)
        }

        /**
         * The count follows the list passed in. If resources is changed, the adapter must be
         * notified for the rows to update.
         */
        override fun getItemCount() = resources.size

        override fun onBindViewHolder(holder: ResourceHolder, position: Int) {
            val resource = resources[position]
            holder.bind(resource)
        }
    }
}
