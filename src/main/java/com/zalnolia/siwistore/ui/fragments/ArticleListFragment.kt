/*
 * Shows a list of articles from ArticleViewModel in a RecyclerView with swipe-to-refresh, and
 * reports taps to the host activity through Callbacks. The arguments bundle drives everything:
 * "intent_options" shapes the query, and "intent_list_type" picks the toolbar title and whether
 * the results are passed through Article.memberList. onCreate retains the instance and gets the
 * ViewModel, and onCreateView binds the views. onViewCreated sets the title, fetches once, and
 * observes articleLiveData; a refresh gesture, wired up in onStart, fetches again. Each result
 * swaps in a fresh adapter, or clears the list and shows a message.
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
import com.zalnolia.siwistore.data.Article
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ArticleViewModel

class ArticleListFragment : Fragment() {

    /**
     * Set from the host context in onAttach and cleared in onDetach; a tap that arrives after
     * detach is dropped by the safe call in ArticleHolder.onClick.
     */
    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var articleViewModel: ArticleViewModel
    /**
     * Because retainInstance keeps this object alive across configuration changes, the flag stays
     * false after the first view, so a recreated view only re-observes the LiveData and does not
     * fetch again.
     */
    private var firstQuery = true

    interface Callbacks {
        fun onItemSelected(article: Article)
    }

    private fun makeAPICall() {
        // Without "intent_options" in the arguments, a fixed one-entry map is sent instead, so
        // fetchArticles always receives a non-empty map.
        val queryOptions = if(arguments != null && arguments!!.containsKey("intent_options")) getQueryOptions(arguments!!) else mapOf("" to "")
        articleViewModel.fetchArticles(queryOptions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-null host that does not implement Callbacks makes this cast throw
        // ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retain fragment instance through configuration changes
        retainInstance = true
        // Obtain a ViewModel
        articleViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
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

        swipeRefreshLayout.setOnRefreshListener {
            // With no connection the spinner has to be stopped here, because no fetch is made and
            // the observer will not receive an emission to reset it.
            if(!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }

            makeAPICall()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show back button
        (activity as BaseActivity).drawer!!.showBackButton(true)

        // Type 0 and type 1 give fixed titles; type 2 formats "intent_title" into the topic
        // string; any other value gives an empty title. Arguments must be present, or the !!
        // throws.
        val titleText: String =
                when(arguments!!.getInt("intent_list_type")) {
                    0 -> getString(R.string.actionbar_articles_text)
                    1 -> getString(R.string.actionbar_mem_articles_text)
                    2 -> String.format(getString(R.string.actionbar_topic_articles_text), arguments!!.getString(
                            "intent_title"))
                    else -> ""
                }
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(titleText)

        // Set toolbar title
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = titleText

        // This is the only place the loading indicator is shown; it is hidden again on SUCCESS or
        // ERROR.
        if(firstQuery) {
            firstQuery = false
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        articleViewModel.articleLiveData.observe(viewLifecycleOwner, object : Observer<Content<out List<Article>>> {
            override fun onChanged(it: Content<out List<Article>>) {
                // Every emission, LOADING included, stops a running refresh spinner.
                if (swipeRefreshLayout.isRefreshing)
                    swipeRefreshLayout.isRefreshing = false
                when(it.status) {
                    Content.Status.LOADING -> {
                        // Data is loading
                        println("Data is loading...")
                    }
                    Content.Status.SUCCESS -> {
                        UtilMethods.hideLoading()
                        // Data retrieval was successful
                        var mediaList: List<Article> = it.data ?: emptyList()
                        // The same list type that chose the title decides whether the results go
                        // through Article.memberList before display.
                        if(arguments!!.getInt("intent_list_type") == 1)
                            mediaList = Article.memberList(mediaList)
                        // On an empty result the adapter is cleared, so no earlier list stays on
                        // screen.
                        if (mediaList.isNotEmpty()) {
                            recyclerView.adapter = ArticleAdapter(mediaList)
                        }
                        else {
                            recyclerView.adapter = null
                            displayErrorMessage(activity!!, getString(R.string.no_content_title), getString(R.string.no_article_list_text))
                        }
                    }
                    Content.Status.ERROR -> {
                        UtilMethods.hideLoading()
                        // Data retrieval failed
                        it.exception!!.printStackTrace()
                        displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Keeps the last bound article, so a click on a recycled row reports the item it currently
     * shows.
     */
    private inner class ArticleHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val authorTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private lateinit var article: Article

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(i: Article) {
            article = i
            titleTextView.text = article.title
            authorTextView.text = article.author
            descrTextView.text = article.content
            loadImageFromUrl(itemImage, article.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(article)
        }
    }

    /**
     * A new adapter is built for every successful result, so it holds a fixed list and is never
     * updated in place.
     */
    private inner class ArticleAdapter(var articles: List<Article>) : RecyclerView.Adapter<ArticleHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleHolder {
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return ArticleHolder(view)
        }

        override fun onBindViewHolder(holder: ArticleHolder, position: Int) {
            val media = articles[position]
            holder.bind(media)
        }

        override fun getItemCount(): Int = articles.size
    }

    companion object {

        /**
         * Arguments must be supplied this way, because onViewCreated and the observer read them
         * with !!.
         */
        fun newInstance(args: Bundle): ArticleListFragment {
            return ArticleListFragment().apply {
                this.arguments = args
            }
        }
    }
}
