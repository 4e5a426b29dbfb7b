package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.CourseLesson
import com.zalnolia.siwistore.data.CourseModule
import com.zalnolia.siwistore.ui.fragments.CourseLessonListFragment
import com.zalnolia.siwistore.ui.fragments.CourseLessonModuleListFragment

/**
 * Module and lesson navigator, started for result by CourseLessonsActivity with the course's
 * "intent_modules", "intent_lessons" and the current "intent_module_id". Two tabs: the modules,
 * and the lessons of currentModule. Picking a lesson returns "intent_module_id" and
 * "intent_lesson_id" with RESULT_OK (CourseLessonListFragment).
 */
class CourseLessonNavigationActivity : BaseActivity() {

    var modules: List<CourseModule> = emptyList()
    var lessons: List<CourseLesson> = emptyList()
    lateinit var currentModule: CourseModule

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        modules = intent.getParcelableArrayListExtra<CourseModule>("intent_modules") ?: emptyList()
        lessons = intent.getParcelableArrayListExtra<CourseLesson>("intent_lessons") ?: emptyList()
        val moduleId = intent.getStringExtra("intent_module_id")
        currentModule = modules.firstOrNull { it.id == moduleId } ?: modules.firstOrNull() ?: CourseModule()

        val titles = arrayOf("Modules", "Lessons")
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.visibility = View.VISIBLE
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.light))
        tabLayout.tabMode = TabLayout.MODE_FIXED
        viewPager = findViewById(R.id.tabs_viewpager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) CourseLessonModuleListFragment() else CourseLessonListFragment()
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titles[position] }.attach()
        drawer.showBackButton(true)
        supportActionBar?.title = titles[0]
        setCurrentScreenEventForAnalytics("Course Lesson Navigation")
    }

    /**
     * Shows the lessons tab, after a module has been picked.
     */
    fun setLessonTab() {
        viewPager.currentItem = 1
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, CourseLessonNavigationActivity::class.java)
    }
}
