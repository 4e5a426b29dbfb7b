/*
 * Shows the questions of the host activity's current lesson as a scrolling list and passes a
 * tapped question back to the host. onCreateView reads the question list from
 * CourseLessonsActivity and hands it to QuestionAdapter. The adapter creates a QuestionHolder for
 * each row and binds one question into it. The host is stored as Callbacks in onAttach and cleared
 * in onDetach, so a row click reaches the host only while the fragment is attached.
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
import com.zalnolia.siwistore.data.Question
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

class CourseLessonQuestionListFragment : Fragment() {
    /**
     * The host must implement this interface, because onAttach casts the attaching context to it.
     */
    interface Callbacks {
        fun onItemSelected(question: Question)
    }

    private var callbacks: Callbacks? = null
    
    private lateinit var recyclerView: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws ClassCastException when the host context does not implement Callbacks, so
        // the fragment cannot be attached to any other kind of host.
        callbacks = context as Callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept when the activity is recreated, for example on rotation,
        // so onCreate is not repeated then, but onCreateView still runs for each new view.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // activity!! throws if the fragment is detached, and the cast throws if the host is not
        // CourseLessonsActivity. The list is read once each time the view is created and is not
        // watched for later changes.
        val questions = (activity!! as CourseLessonsActivity).currentLesson.getLessonQuestionList
        recyclerView.adapter = QuestionAdapter(questions)

        val swipeRefresh: SwipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        // The shared list layout includes pull-to-refresh, but this list has no reload step, so
        // the gesture is turned off.
        swipeRefresh.isEnabled = false

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, the safe call in onClick drops late clicks instead of sending them
        // to a host that has gone.
        callbacks = null
    }

    private inner class QuestionHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val questionTextView: TextView = itemView.findViewById(R.id.title)
        private val authorTextView: TextView = itemView.findViewById(R.id.subtitle)
        private val answerTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * bind sets this and onClick reads it, so a holder must be bound before it can handle a
         * click.
         */
        private lateinit var question: Question

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(question: Question) {
            this.question = question
            questionTextView.text = question.question
            // A blank author gives an empty subtitle: "  " trims to "" and the label is skipped.
            // Any other author is inserted into the question_author_label format string.
            val author = if (question.author.trim().isEmpty()) "" else
                String.format(getString(R.string.question_author_label),
                question.author)
            authorTextView.text = author
            answerTextView.text = question.answer
            // default_image is passed to the loader as the fallback drawable, along with the
            // question's image URL.
            loadImageFromUrl(itemImage, question.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(view: View) {
            callbacks?.onItemSelected(question)
        }
    }

    private inner class QuestionAdapter(var questions: List<Question>)
        : RecyclerView.Adapter<QuestionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
            val view = layoutInflater.inflate(R.layout.list_item_four, parent, false)
            return QuestionHolder(view)
        }

        /**
         * The row count comes from the list given at construction. Replacing questions without
         * notifying the adapter would put the rows out of step with the data.
         */
        override fun getItemCount() = questions.size

        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            val question = questions[position]
            holder.bind(question)
        }
    }
}
