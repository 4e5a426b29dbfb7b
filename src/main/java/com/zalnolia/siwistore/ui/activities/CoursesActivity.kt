package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.data.CourseCategory
import com.zalnolia.siwistore.ui.fragments.CourseCategoryListFragment
import com.zalnolia.siwistore.ui.fragments.CourseHomeFragment
import com.zalnolia.siwistore.ui.fragments.CourseInfoFragment
import com.zalnolia.siwistore.ui.fragments.CourseInstructionsFragment
import com.zalnolia.siwistore.ui.fragments.CourseListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Courses: "intent_courses_type" 0 starts at the categories, 1 at the member's enrolled courses.
 * Category → course list → course home (enrolled) or course info → instructions.
 */
class CoursesActivity : BaseActivity(), CourseCategoryListFragment.Callbacks, CourseListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment: Fragment = if (intent.getIntExtra("intent_courses_type", 0) == 1) {
                val args = Bundle()
                args.putInt("intent_list_type", 1)
                CourseListFragment.newInstance(args)
            } else {
                CourseCategoryListFragment.newInstance()
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onCategorySelected(category: CourseCategory) {
        val args = Bundle()
        args.putInt("intent_list_type", 0)
        args.putString("category", category.category)
        args.putSerializable("intent_options", hashMapOf("category" to category.category))
        showFragment(CourseListFragment.newInstance(args))
    }

    override fun onCourseSelected(course: Course) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(course)
        // An enrolled course opens its home with the lessons; any other its information page.
        showFragment(if (Course.isEnrolled(course.id)) CourseHomeFragment.newInstance() else CourseInfoFragment.newInstance())
    }

    /**
     * Called by CourseHomeFragment with the title, instructions and their image and video URLs.
     */
    fun showInstructions(bundle: Bundle) {
        showFragment(CourseInstructionsFragment.newInstance(bundle))
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, CoursesActivity::class.java)
    }
}
