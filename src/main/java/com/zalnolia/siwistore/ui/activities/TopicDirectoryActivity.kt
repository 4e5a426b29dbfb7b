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
import com.zalnolia.siwistore.ui.fragments.DirectoryListFragment
import com.zalnolia.siwistore.ui.fragments.TopicListFragment
import com.zalnolia.siwistore.utilities.AppType

/**
 * Two tabs in activity_base's pager: 0 the topics, 1 the directory (titled with DIRECTORYLABEL).
 * The "intent_tab" extra picks the starting tab.
 */
class TopicDirectoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titles = arrayOf(getString(R.string.actionbar_topic_text), AppType.DIRECTORYLABEL)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.visibility = View.VISIBLE
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.light))
        tabLayout.tabMode = TabLayout.MODE_FIXED
        val viewPager = findViewById<ViewPager2>(R.id.tabs_viewpager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) TopicListFragment.newInstance(Bundle()) else DirectoryListFragment()
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentScreenEventForAnalytics(titles[position])
                supportActionBar?.title = titles[position]
            }
        })
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titles[position] }.attach()
        if (savedInstanceState == null) {
            // Only 0 and 1 are tabs; anything else stays on the topics.
            val tab = intent.getIntExtra("intent_tab", 0)
            if (tab == 1) viewPager.setCurrentItem(1, false)
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TopicDirectoryActivity::class.java)
    }
}
