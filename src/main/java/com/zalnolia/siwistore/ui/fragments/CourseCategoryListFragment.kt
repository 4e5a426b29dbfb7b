/*
 * Lists course categories fetched through CourseCategoryViewModel and reports the tapped category
 * to the host activity through Callbacks. onAttach takes the host as Callbacks, and onCreate
 * obtains the ViewModel. onViewCreated shows a loading indicator and observes categoryLiveData.
 * Pulling to refresh calls makeAPICall when a connection exists. The observer turns each LOADING,
 * ERROR or SUCCESS result into a spinner change, an error dialog, or a new CategoryAdapter whose
 * holders call back on tap.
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
import com.zalnolia.siwistore.data.CourseCategory
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.CourseCategoryViewModel

    class CourseCategoryListFragment : Fragment() {

        /**
         * Holds the host activity only between onAttach and onDetach; it is null outside that
         * window, so item taps use a safe call and are dropped while detached.
         */
        private var callbacks : Callbacks? = null
        private lateinit var categoryListViewModel: CourseCategoryViewModel
        private lateinit var  swipeRefreshLayout: SwipeRefreshLayout
        private lateinit var  recyclerView: RecyclerView

    /**
     * Fetches the categories using the query options passed in the arguments,
     * or with empty default options when none were given.
     */
    private fun makeAPICall(){
        // The Bundle from newInstance() is empty, so that path takes the else branch; only a
        // Bundle containing "intent_options" is converted into a query map by getQueryOptions.
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            val values = getQueryOptions(arguments!!)
            categoryListViewModel.fetchCategories(values)
        } else {
            val defaultOptions: Map<String, String> = mapOf("" to "")
            categoryListViewModel.fetchCategories(defaultOptions)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Callbacks; casting a non-null context that does not implement it
        // throws ClassCastException here.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so its LiveData and the
        // last result it holds live as long as the retained fragment.
        categoryListViewModel =
            ViewModelProvider(this).get(CourseCategoryViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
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
        swipeRefreshLayout.setOnRefreshListener(object:
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline, no LiveData update will arrive to stop the spinner, so it is
                // stopped here; when online, the observer stops it once a result comes in.
                if(!UtilMethods.isConnectedToInternet(this@CourseCategoryListFragment.context!!)){
                    UtilMethods.showLongToast(
                        this@CourseCategoryListFragment.context!!,
                        getString(R.string.error_no_connection)
                    )
                    swipeRefreshLayout.isRefreshing = false
                } else {
                    makeAPICall()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_course_categories_text))
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_course_categories_text))

        // The indicator stays up through LOADING and is hidden only on the ERROR and SUCCESS
        // branches.
        UtilMethods.showLoading(this@CourseCategoryListFragment.context!!)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // retained fragment does not keep feeding a destroyed view; the next view's observer
        // receives the latest value.
        categoryListViewModel.categoryLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Content<List<CourseCategory>>> {
                override fun onChanged(t: Content<List<CourseCategory>>) {

                    // Every status, LOADING included, ends a pull-to-refresh spinner.
                    if(swipeRefreshLayout.isRefreshing)
                        swipeRefreshLayout.isRefreshing = false

                    if(t.status == Content.Status.LOADING) {
                        println("Data is loading...")
                    } else if(t.status == Content.Status.ERROR) {
                        UtilMethods.hideLoading()
                        // The ERROR branch requires a non-null exception.
                        t.exception!!.printStackTrace()
                        displayErrorMessage(
                            this@CourseCategoryListFragment.activity!!,
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                            )
                    } else if(t.status == Content.Status.SUCCESS) {
                        UtilMethods.hideLoading()
                        // An empty list shows a no-content message and clears the current
                        // adapter.
                        if(t.data!!.isNotEmpty()){
                            // Each successful result builds a new adapter, replacing the whole
                            // list rather than updating rows.
                            recyclerView.adapter = CategoryAdapter(t.data)
                        } else {
                            recyclerView.adapter = null
                            displayErrorMessage(
                                this@CourseCategoryListFragment.activity!!,
                                getString(R.string.no_content_title),
                                getString(R.string.no_course_categories_list_text)
                            )
                        }
                    }
                }
            }
        )
    }

    interface Callbacks {
        fun onCategorySelected(category: CourseCategory)
    }

    /**
     * The holder registers itself as the click listener once in init, and bind swaps in the
     * category, so a recycled holder reports the category bound most recently.
     */
    private inner class CategoryHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        private val categoryTextView: TextView = itemView.findViewById(R.id.category)
        private val subcategoryTextView: TextView = itemView.findViewById(R.id.sub_category)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private lateinit var category: CourseCategory

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(category: CourseCategory) {
            this.category = category
            categoryTextView.text = category.category
            subcategoryTextView.text = category.subcategory
            itemImage.loadImageFromUrl(category.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(v: View) {
            // Only a holder that has been bound can be tapped, so the lateinit category is set by
            // then.
            callbacks?.onCategorySelected(category)
        }
    }

    private inner class CategoryAdapter(var categories: List<CourseCategory>)
        : RecyclerView.Adapter<CategoryHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int): CategoryHolder {
            val view = layoutInflater.inflate(R.layout.list_item_category, parent, false)
            return CategoryHolder(view)
        }

        /**
         * An empty list never reaches this adapter, because the observer sets a null adapter
         * instead.
         */
        override fun getItemCount() = categories.size

        override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
            val category = categories[position]
            holder.bind(category)
        }
    }

    companion object {
        fun newInstance(): CourseCategoryListFragment {
            // The Bundle is empty but non-null, so makeAPICall finds no "intent_options" and uses
            // the default options.
            val args = Bundle()
            val fragment = CourseCategoryListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
