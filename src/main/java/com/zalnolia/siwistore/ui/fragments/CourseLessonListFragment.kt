/*
 * Shows the lessons that belong to the host activity's current module and lets the user pick one.
 * Each time the fragment resumes, it rereads the module header and the lesson list from
 * CourseLessonNavigationActivity, filters and sorts the lessons, and installs a fresh
 * LessonAdapter. Tapping a row puts the current module id and the lesson id into a result Intent,
 * sets RESULT_OK and finishes the activity, so the caller receives the choice. The host must be a
 * CourseLessonNavigationActivity, or the casts here fail.
 */
package com.zalnolia.siwistore.ui.fragments

import android.app.Activity
import android.content.Intent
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
import com.zalnolia.siwistore.data.CourseLesson
import com.zalnolia.siwistore.ui.activities.CourseLessonNavigationActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import java.util.stream.Collectors

class CourseLessonListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var moduleImage: ImageView
    private lateinit var orderTextView: TextView
    private lateinit var emptyTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this fragment instance across configuration changes; the views are still inflated
        // again in onCreateView, so the lateinit view fields are reassigned each time.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_lesson_list, container, false)

        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer) as SwipeRefreshLayout

        moduleImage = view.findViewById(R.id.module_image) as ImageView
        orderTextView = view.findViewById(R.id.order) as TextView
        emptyTextView = view.findViewById(R.id.empty) as TextView


        recyclerView.layoutManager = LinearLayoutManager(context)

        emptyTextView.text = getString(R.string.no_course_lesson_list_text)
        // The layout has a pull-to-refresh container, but refreshing is switched off because the
        // list is only rebuilt from the activity's data.
        swipeRefreshLayout.isEnabled = false

        return view
    }

    override fun onResume() {
        super.onResume()

        // Filling the fields here rather than in onCreateView means each return to the fragment
        // picks up whatever currentModule holds at that moment.
        populateFields()
    }

    private fun populateFields() {

        val activity = activity!! as CourseLessonNavigationActivity

        orderTextView.text = activity.currentModule.displayOrder
        loadImageFromUrl(
            moduleImage,
            activity.currentModule.formatImageUrl,
            R.drawable.default_not_available)

        val lessons = activity.lessons
        val modID = activity.currentModule.id
        // Keeps only lessons whose moduleId equals the current module's id: with lessons in
        // modules 3, 3 and 5 and current module 3, two rows remain; sorted() without a comparator
        // relies on CourseLesson's natural ordering.
        val modLessons = lessons.stream()
            .filter { it.moduleId == modID }
            .sorted()
            .collect(Collectors.toList())

        // A new adapter is set on every call, replacing the previous list rather than updating it
        // in place.
        recyclerView.adapter = LessonAdapter(modLessons)

        // show/hide the empty view
        if (modLessons.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyTextView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
        }
    }

    private inner class LessonHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val titleTextView = itemView.findViewById(R.id.title) as TextView
        private val descrTextView = itemView.findViewById(R.id.descr) as TextView
        private val itemImage = itemView.findViewById(R.id.image) as ImageView

        /**
         * Assigned in bind, which runs before the row can be tapped, so a click reads the lesson
         * last bound to that row.
         */
        private lateinit var lesson: CourseLesson

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(lesson: CourseLesson) {
            this.lesson = lesson
            titleTextView.text = lesson.title
            descrTextView.text = lesson.descr

            loadImageFromUrl(itemImage, lesson.formatImageUrl, R.drawable.default_image)
        }

        override fun onClick(v: View) {
            // send the moduleId, lessonId
            val data = Intent()
            // The module id comes from the activity's current module, not from the lesson itself.
            data.putExtra(
                "intent_module_id",
                (activity!! as CourseLessonNavigationActivity).currentModule.id
            )
            data.putExtra(
                "intent_lesson_id",
                lesson.id
            )
            // Hands the choice back to whatever started the activity for a result and closes the
            // whole activity, not just this fragment.
            activity!!.setResult(Activity.RESULT_OK, data)
            activity!!.finish()
        }
    }

    /**
     * Wraps the already filtered and sorted list, so position n shows lessons[n].
     */
    private inner class LessonAdapter(var lessons: List<CourseLesson>) : RecyclerView.Adapter<LessonHolder>() {

        override fun getItemCount() = lessons.size

        override fun onBindViewHolder(holder: LessonHolder, position: Int) {
            val lesson = lessons[position]
            holder.bind(lesson)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonHolder {
            val view = layoutInflater.inflate(R.layout.list_item_lesson, parent, false)
            return LessonHolder(view)
        }
    }
}
