/*
 * Shows a pull-to-refresh list of questions fetched through a view model, titled and filtered by
 * an integer list type passed in the fragment arguments. Only the first view creation triggers a
 * fetch; later views just re-observe the view model's LiveData, which delivers loading, error or
 * success states. On success the list may be narrowed to member or summit questions and handed to
 * an inner adapter, whose holders bind each question and report taps to the host through
 * Callbacks. A swipe refresh repeats the fetch only when a connection is available.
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
import com.zalnolia.siwistore.data.Question
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.QuestionViewModel

class QuestionListFragment : Fragment() {

    private lateinit var questionViewModel: QuestionViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set in onAttach and cleared in onDetach, so taps after detaching are ignored.
     */
    private var callbacks: Callbacks? = null
    /**
     * Guards the initial fetch; because the instance is retained, it stays false across activity
     * recreation, so rotating does not fetch again.
     */
    private var firstQuery = true

    /**
     * The hosting context must implement this; onAttach casts to it and throws ClassCastException
     * otherwise.
     */
    interface Callbacks {
        fun onItemSelected(question: Question)
    }

    companion object {
        /**
         * The bundle is expected to carry intent_list_type, and optionally intent_title and
         * intent_options, which onViewCreated and makeAPICall read later.
         */
        fun newInstance(bundle: Bundle): QuestionListFragment {
            val fragment = QuestionListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as QuestionListFragment.Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps firstQuery and the view model reference alive when the activity is
        // recreated.
        retainInstance = true
        questionViewModel = ViewModelProvider(this).get(QuestionViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = v.findViewById(R.id.swipeContainer)
        recyclerView = v.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        return v
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart because the layout exists only after onCreateView; without a
        // connection the spinner is stopped here, since no LiveData update will arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = activity as BaseActivity
        baseActivity.drawer!!.showBackButton(true)

        // The list type picks the title: 0 all, 1 member, 2 topic, 3 summit questions; any other
        // value leaves the title empty. For type 2 the name from intent_title is formatted into
        // the template.
        val listType = arguments!!.getInt("intent_list_type")
        val title: String = when (listType) {
            0 -> getString(R.string.actionbar_questions_text)
            1 -> getString(R.string.actionbar_mem_questions_text)
            2 -> String.format(getString(R.string.actionbar_topic_questions_text), arguments!!.getString("intent_title"))
            3 -> getString(R.string.actionbar_summit_questions_text)
            else -> ""
        }

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(title)

        // Set the title in the activity
        val ab = (activity as BaseActivity).supportActionBar
        ab?.title = title
        // Make the call only the first time
        if (firstQuery) {
            firstQuery = false
            // The loading indicator is hidden by the observer once an ERROR or SUCCESS state
            // arrives.
            UtilMethods.showLoading(context!!)
            makeAPICall()
        }

        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // registers again and receives the latest stored state without a new fetch.
        questionViewModel.questionLiveData.observe(viewLifecycleOwner, Observer {
            // Any delivered state, including LOADING, ends a running pull-to-refresh animation.
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (it.status === Content.Status.LOADING) {
                println("Data is loading...")
            } else if (it.status === Content.Status.ERROR) {
                UtilMethods.hideLoading()
                it.exception!!.printStackTrace()
                activity!!.displayErrorMessage(getString(R.string.error_title),
                        getString(R.string.content_get_error))

            } else if (it.status === Content.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // A null payload is treated as an empty list, which leads to the no-content
                // message below.
                var questions = it.data ?: listOf()
                // Types 1 and 3 are narrowed by Question helpers after fetching; other types show
                // the fetched list unchanged.
                if (arguments!!.getInt("intent_list_type") == 1) {
                    questions = Question.memberList(questions)
                }
                if (arguments!!.getInt("intent_list_type") == 3) {
                    questions = Question.summitList(questions)
                }
                if (questions.isNotEmpty()) {
                    recyclerView.adapter = QuestionAdapter(questions)
                } else {
                    // Clearing the adapter removes rows left from an earlier result; type 3 gets
                    // its own empty-list message.
                    recyclerView.adapter = null
                    val summitMessage = if (arguments!!.getInt("intent_list_type") == 3) getString(R.string.no_summit_questions_text) else getString(R.string.no_question_list_text)
                    activity!!.displayErrorMessage(getString(R.string.no_content_title),
                            summitMessage)
                }
            }
        })

    }

    private inner class QuestionHolder(view: View) : RecyclerView.ViewHolder(view),
            View.OnClickListener {

        /**
         * Assigned on every bind, so a recycled holder reports the question it currently shows.
         */
        private lateinit var question: Question
        private val questionTextView: TextView = itemView.findViewById(R.id.title)
        private val authorTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val answerTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(question: Question) {
            this.question = question
            questionTextView.text = question.question
            // A blank or whitespace-only author clears the subtitle instead of showing the label
            // with no name; the text is reset explicitly because holders are reused.
            if (question.author.trim().isEmpty()) {
                authorTextView.text = ""
            } else {
                val answerText = String.format(getString(R.string.question_author_label), question.author)
                authorTextView.text = answerText
            }
            answerTextView.text = question.answer
            itemImage.loadImageFromUrl(question.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(v: View) {
            callbacks?.onItemSelected(question)
        }
    }

    /**
     * Holds the filtered list from the observer; each successful result creates a new adapter
     * rather than updating this one.
     */
    private inner class QuestionAdapter(var questions: List<Question>) :
            RecyclerView.Adapter<QuestionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): QuestionHolder {
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return QuestionHolder(view)
        }

        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            val question = questions[position]
            holder.bind(question)
        }

        override fun getItemCount(): Int = questions.size
    }

    private fun makeAPICall() {
        // Query options are read from the arguments only when intent_options is present; otherwise
        // a fixed single-entry map is sent.
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            questionViewModel.fetchQuestions(arguments!!.getQueryOptions())
        } else {
            questionViewModel.fetchQuestions(mapOf("" to ""))
        }
    }

}
