/*
 * Shows a list of courses fetched through CourseListViewModel, in the mode chosen by the
 * "intent_list_type" argument: 0 titles the screen with a category, and 1 keeps only enrolled
 * courses. A fetch is started when the view is first created and on each swipe-to-refresh with a
 * connection, and results come back through the view model's LiveData observer. Each successful
 * result gets a new adapter, while errors and empty lists show a message instead. Tapping a row
 * hands its Course to the host activity through Callbacks.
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
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.drawer.Drawer
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.CourseListViewModel

class CourseListFragment : Fragment()
{
    /**
     * Guards the initial fetch; with retainInstance the field survives a configuration change, so
     * a recreated view reuses the LiveData's latest value instead of fetching again.
     */
    private var firstQuery = true
    private var callbacks: Callbacks? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var courseListViewModel: CourseListViewModel

    companion object
    {
        // The bundle becomes the arguments; a missing "intent_list_type" reads as 0 through
        // getInt, while "intent_options" is optional.
        fun newInstance(bundle: Bundle): CourseListFragment
        {
            val courseListFragment = CourseListFragment()
            courseListFragment.arguments = bundle

            return courseListFragment
        }
    }

    interface Callbacks
    {
        fun onCourseSelected(course: Course)
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // The host must implement Callbacks, otherwise this cast throws ClassCastException when
        // the fragment attaches.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        retainInstance = true

        // Scoped to this fragment, so the view model and its LiveData last as long as the fragment
        // instance does.
        courseListViewModel = ViewModelProvider(this).get(CourseListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onDetach()
    {
        super.onDetach()
        // Cleared so that a click arriving after detach does nothing through the safe call in
        // onClick.
        callbacks = null
    }

    override fun onStart()
    {
        super.onStart()

        // Without a connection the spinner is stopped here at once; otherwise the observer stops
        // it when any result arrives.
        swipeRefreshLayout.setOnRefreshListener {

            if(!UtilMethods.isConnectedToInternet(requireContext()))
            {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else makeAPICall()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = activity as BaseActivity
        // Requires a BaseActivity host whose drawer is already set, or the !! throws.
        val drawer: Drawer = baseActivity.drawer!!

        drawer.showBackButton(true)

        // Any value other than 0 or 1 leaves the title and analytics screen name unchanged.
        when(arguments!!.getInt("intent_list_type"))
        {

            0 ->
            {
                val menuHash = getString(R.string.actionbar_course_list_text)
                val category = arguments!!.getString("category")
                // The category fills the placeholder of the format string, giving the same text
                // that is used for the action bar title below.
                val title = String.format(menuHash, category)
                baseActivity.setCurrentScreenEventForAnalytics(title)

                baseActivity.supportActionBar?.apply {

                    val actionBarTitle = getString(R.string.actionbar_course_list_text)
                    this.title = String.format(actionBarTitle, category)
                }

            }

            1 ->
            {
                val title = getString(R.string.actionbar_mem_courses_text)
                baseActivity.setCurrentScreenEventForAnalytics(title)
                baseActivity.supportActionBar?.apply {

                    val actionBarTitle = getString(R.string.actionbar_mem_courses_text)
                    this.title = actionBarTitle
                }
            }
        }

        // Only the first view creation shows the loading indicator and fetches; later views depend
        // on the observer replaying the stored result.
        if(firstQuery)
        {
            firstQuery = false
            // The indicator is hidden only when an ERROR or SUCCESS result arrives, not on
            // LOADING.
            UtilMethods.showLoading(requireContext())

            makeAPICall()
        }


        // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed, and
        // recreating the view does not stack observers.
        courseListViewModel.courseLiveData.observe(viewLifecycleOwner, Observer<Content<List<Course>>> { content ->

            if(swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false

            if(content.status == Content.Status.LOADING) {

                println("Data is loading...")
            }

            else if (content.status == Content.Status.ERROR) {

                UtilMethods.hideLoading()

                content.exception!!.printStackTrace()

                displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
            }

            else if(content.status == Content.Status.SUCCESS)
            {
                UtilMethods.hideLoading()

                // Null data is handled as an empty list, which leads to the no-content message.
                var courseList = content.data ?: emptyList<Course>()

                if(arguments!!.getInt("intent_list_type") == 1)
                    // Enrolled courses are filtered here on the device, after the full list has
                    // been fetched.
                    courseList = Course.filterEnrolledList(courseList)

                if(courseList.isNotEmpty())
                {
                    // Every success replaces the adapter rather than updating the existing one.
                    val adapter = CourseAdapter(courseList)
                    recyclerView.adapter = adapter

                } else
                {
                    if(arguments!!.getInt("intent_list_type") == 1)
                    {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_enrolled_course_list_text))

                    } else
                    {
                        displayErrorMessage(requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_course_list_text))
                    }
                }
            }
        })
    }

    // Uses the query options passed in the arguments, or an empty query when none are given
    private fun makeAPICall()
    {
        // For example, arguments without "intent_options" produce a map holding one empty key and
        // empty value, which is passed to fetchCourses.
        val apiOptions: Map<String, String> = if(arguments?.containsKey("intent_options") == true)
        {
            getQueryOptions(arguments!!)
        } else mapOf("" to "")

        courseListViewModel.fetchCourses(apiOptions)
    }

    private inner class CourseHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener
    {

        // Set in bind, which RecyclerView calls before a row is shown, so a click always finds the
        // course of its current position.
        private lateinit var course: Course

        private val titleTextView: TextView = itemView.findViewById(R.id.title)

        private val creatorTextView: TextView = itemView.findViewById(R.id.creator)

        private val noteTextView: TextView = itemView.findViewById(R.id.note)

        private val costTextView: TextView = itemView.findViewById(R.id.cost)

        private val itemImage: ImageView = itemView.findViewById(R.id.image)


        init
        {
            itemView.setOnClickListener(this)
        }

        fun bind(course: Course)
        {
            this.course = course
            titleTextView.text = course.title
            creatorTextView.text = course.creator
            noteTextView.text = course.note

            // Enrolled courses show a fixed label in place of their cost.
            if (Course.isEnrolled(course.id)) costTextView.text = "ENROLLED" else costTextView.text = course.cost

            itemImage.loadImageFromUrl(course.formatImageUrl, R.drawable.default_not_available)
        }

        override fun onClick(v: View?)
        {
            callbacks?.onCourseSelected(course)
        }
    }

    private inner class CourseAdapter(var courses: List<Course>) : RecyclerView.Adapter<CourseHolder>()
    {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder
        {
            // Uses the fragment's inflater; the row views are looked up once in CourseHolder and
            // then reused on each bind.
            val view = layoutInflater.inflate(R.layout.list_item_course, parent, false)

            return CourseHolder(view)
        }

        override fun getItemCount() = courses.size

        override fun onBindViewHolder(holder: CourseHolder, position: Int)
        {
            val course = courses[position]
            holder.bind(course)
        }
    }
}
