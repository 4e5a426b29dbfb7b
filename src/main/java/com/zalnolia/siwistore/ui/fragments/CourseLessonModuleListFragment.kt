/*
 * Lists the host activity's course modules and turns a tap into a switch to the lesson view. The
 * adapter is built once, in onCreateView, from CourseLessonNavigationActivity.modules, so the list
 * shows the modules present when the view was created. A tapped row stores its module as the
 * activity's currentModule and then calls setLessonTab; that shared field is what the lesson list
 * reads to decide which lessons to show.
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
import com.zalnolia.siwistore.data.CourseModule
import com.zalnolia.siwistore.ui.activities.CourseLessonNavigationActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class CourseLessonModuleListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the instance across configuration changes while the views are still recreated in
        // onCreateView.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView

        recyclerView.layoutManager = LinearLayoutManager(context)

        // Read directly from the activity, which must be a CourseLessonNavigationActivity and must
        // already hold its modules when this view is created.
        val modules = (activity!! as CourseLessonNavigationActivity).modules
        recyclerView.adapter = ModuleAdapter(modules)

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // Pull-to-refresh is disabled because this list has no reload path.
        swipeRefreshLayout.isEnabled = false

        return view
    }

    private inner class ModuleHolder(view: View) :
        RecyclerView.ViewHolder(view),
        View.OnClickListener {

        private val moduleTextView = itemView.findViewById(R.id.title) as TextView
        private val orderTextView = itemView.findViewById(R.id.order) as TextView
        private val itemImage = itemView.findViewById(R.id.image) as ImageView

        /**
         * Set in bind, so a click reads the module last bound to that row.
         */
        private lateinit var module: CourseModule

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(module: CourseModule) {
            this.module = module
            moduleTextView.text = module.title
            orderTextView.text = module.displayOrder
            loadImageFromUrl(
                itemImage,
                module.formatImageUrl,
                R.drawable.default_not_available)
        }

        /**
         * currentModule is set before setLessonTab so that the lesson screen finds the chosen
         * module when it fills itself.
         */
        override fun onClick(v: View) {
            // show the lesson fragment
            (activity!! as CourseLessonNavigationActivity).currentModule = module
            (activity!! as CourseLessonNavigationActivity).setLessonTab()
        }
    }

    private inner class ModuleAdapter(var modules: List<CourseModule>)
        : RecyclerView.Adapter<ModuleHolder>() {

        override fun getItemCount() = modules.size

        override fun onBindViewHolder(holder: ModuleHolder, position: Int) {
            val module = modules[position]
            holder.bind(module)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleHolder {
            val view = layoutInflater.inflate(R.layout.list_item_module, parent, false)
            return ModuleHolder(view)
        }
    }
}
