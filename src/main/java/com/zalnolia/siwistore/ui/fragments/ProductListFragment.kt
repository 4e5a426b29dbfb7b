/*
 * Shows a list of products fetched through ProductListViewModel, with pull-to-refresh and row
 * clicks passed to the host activity. onCreate gets the view model, onCreateView inflates the
 * refresh container and RecyclerView, and onViewCreated sets the title, starts the first fetch and
 * observes productListLiveData. Each emission's status decides whether the loading indicator is
 * hidden, an error dialog is shown or a new ProductAdapter is installed. The refresh listener
 * checks connectivity before fetching again. The host must implement Callbacks, because onAttach
 * casts the context to it.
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
import com.zalnolia.siwistore.data.Product
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ProductListViewModel

/**
 * When this key is present in the arguments, makeAPICall builds its query from
 * getQueryOptions(arguments) instead of the fallback map.
 */
private const val ARG_KEY = "intent_options"

class ProductListFragment : Fragment() {
    private lateinit var productListViewModel: ProductListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set in onAttach and cleared in onDetach; ProductHolder calls it with a safe call, so a click
     * while detached does nothing.
     */
    private var callbacks: Callbacks? = null
    /**
     * retainInstance keeps this instance across configuration changes, so once the flag turns
     * false a rebuilt view neither shows the loading indicator nor fetches again.
     */
    private var firstQuery = true

    interface Callbacks {
        fun onItemSelected(business: Product)
    }

    companion object {
        /**
         * The bundle must hold "intent_list_type" because onViewCreated reads it through
         * requireArguments, which throws when no arguments are set; list type 2 also reads
         * "intent_title".
         */
        fun newInstance(bundle: Bundle): ProductListFragment {
            return ProductListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement Callbacks.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Scoped to this fragment, so views rebuilt on the retained instance observe the same
        // LiveData and its last value.
        productListViewModel =
                ViewModelProvider(this).get(ProductListViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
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
        // A refresh without a connection stops the spinner here, because no fetch runs and no
        // LiveData emission will come to clear it.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (!UtilMethods.isConnectedToInternet(requireContext())) {
                    UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                    swipeRefreshLayout.isRefreshing = false
                    return
                }
                makeAPICall()
            }

        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        (activity as BaseActivity).drawer!!.showBackButton(true)
        // Stays empty for every list type except 2, so both the analytics event and the action bar
        // title are empty in those cases.
        var currentScreenEventForAnalytics = ""

        // Screen event for analytics
        when (requireArguments().getInt("intent_list_type")) {
            2 -> {
                currentScreenEventForAnalytics = String.format(
                        getString(R.string.actionbar_topic_products_text), requireArguments().getString(
                        "intent_title")
                )
            }

        }

        (activity as BaseActivity).setCurrentScreenEventForAnalytics(currentScreenEventForAnalytics)

        //set activity title
        (activity as BaseActivity).supportActionBar?.title = currentScreenEventForAnalytics
        //show loading only if this is the first screem query
        if (firstQuery) {
            // Cleared before the call, so later onViewCreated runs on this retained instance only
            // re-observe the existing data.
            firstQuery = false
            UtilMethods.showLoading(requireContext())
            makeAPICall()
        }
        //observe list livedata
        productListViewModel.productListLiveData.observe(viewLifecycleOwner, Observer {
            //check status
            if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
            // The line above stops the refresh spinner on any emission, LOADING included, before
            // the status is handled.
            when (it.status) {
                Content.Status.LOADING -> {
                    println("Data is loading...")
                }
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // An ERROR emission is expected to carry a non-null exception; a null one
                    // makes the double-bang throw.
                    it.exception!!.printStackTrace()
                    displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_get_error)
                    )
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // A SUCCESS emission is expected to carry non-null data.
                    val productList = it.data!!
                    // An empty list shows a message and clears whatever adapter is already set.
                    if (productList.isNotEmpty()) {
                        // Each successful emission replaces the adapter with a new one, so the
                        // list is rebuilt instead of updated in place.
                        recyclerView.adapter = ProductAdapter(productList)
                    } else {
                        recyclerView.adapter = null
                        displayErrorMessage(
                                requireActivity(),
                                getString(R.string.no_content_title),
                                getString(R.string.no_product_list_text)
                        )
                    }

                }
            }
        })
    }

    /**
     * Sends the query from the arguments when ARG_KEY is present; when the arguments are null or
     * lack the key, it falls through to the fixed map below.
     */
    private fun makeAPICall() {

        arguments?.apply {
            if (containsKey(ARG_KEY)) {
                productListViewModel.fetchProducts(getQueryOptions(this))
                return
            }
        }
        productListViewModel.fetchProducts(mapOf("" to ""))
    }

    /**
     * Inner, so clicks can reach the fragment's callbacks field.
     */
    private inner class ProductHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Assigned in bind before the row is shown, so onClick reports the product currently bound
         * to this recycled holder.
         */
        private lateinit var product: Product
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(product: Product) {
            this.product = product
            titleTextView.text = product.name
            descrTextView.text = product.descr
            loadImageFromUrl(
                    view = itemImage,
                    imageUrl = product.formatListingImageUrl,
                    placeholder = R.drawable.default_image
            )
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(product)
        }

    }

    /**
     * The list is fixed for each adapter instance, and new data arrives by creating another
     * adapter.
     */
    private inner class ProductAdapter(var products: List<Product>) :
            RecyclerView.Adapter<ProductHolder>() {

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ProductHolder {
            // Uses the fragment's layoutInflater, which this inner class can reach.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return ProductHolder(view)
        }

        override fun getItemCount(): Int = products.size

        override fun onBindViewHolder(holder: ProductHolder, position: Int) {
            val product = products[position]
            holder.bind(product)
        }
    }
}
