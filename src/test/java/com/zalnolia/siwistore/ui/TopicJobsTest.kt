/*
 * Drives the topic screens through Robolectric: each test opens MainActivity, fires a drawer menu
 * item, takes the intent the home screen started and builds the target activity from it. Helpers
 * then find the shown topic RecyclerView and lay it out by hand so its rows exist. They reach into
 * each row's parent view (child 0) and subtopic list (child 1) to click and check them. AppType's
 * static flags are changed by one test and put back after each.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.StandIn.texts
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.TopicDirectoryActivity
import com.zalnolia.siwistore.ui.activities.TopicListActivity
import com.zalnolia.siwistore.ui.activities.VideoActivity
import com.zalnolia.siwistore.ui.activities.VideosActivity
import com.zalnolia.siwistore.ui.adapters.TopicAdapter
import com.zalnolia.siwistore.utilities.AppType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Topics and the directory, opened from the drawer of the home screen. */
@RunWith(RobolectricTestRunner::class)
class TopicJobsTest {

    /**
     * AppType's fields are static, so without this reset the directory settings of one test would
     * carry into the tests that run after it in the same process.
     */
    @After
    fun resetAppType() {
        AppType.ISDIRECTORY = false
        AppType.DIRECTORYLABEL = "Directory"
    }

    private fun fromDrawer(item: Int): Intent {
        // Read only for its side effect, so it happens before MainActivity is built.
        StandIn.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // Returns the intent the drawer action started, or null when it started none.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * The lambda gives null until a shown RecyclerView with a TopicAdapter holds at least min
     * items. RecyclerView creates child views only on layout, so the match is measured and laid
     * out at 1080 by 4000 before its rows are read.
     */
    private fun topicRows(activity: Activity, min: Int): RecyclerView = StandIn.until {
        allRecyclers(activity.window.decorView).firstOrNull { it.isShown && it.adapter is TopicAdapter && it.adapter!!.itemCount >= min }
            ?.also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
    }

    /**
     * Depth first: a RecyclerView is listed before any RecyclerViews nested inside it, so the
     * outer topic list comes ahead of the subtopic lists.
     */
    private fun allRecyclers(view: View): List<RecyclerView> = when (view) {
        is android.view.ViewGroup -> listOfNotNull(view as? RecyclerView) +
            (0 until view.childCount).flatMap { allRecyclers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of [topic]: its parent view (first child) and its subtopic list (second child). */
    private fun row(list: RecyclerView, topic: String): android.view.ViewGroup =
        (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
            .first { it.getChildAt(0).findViewById<TextView>(R.id.topic).text == topic }

    /**
     * Throws NoSuchElementException when no subtopic has that name.
     */
    private fun subtopic(list: RecyclerView, topic: String, name: String): View {
        val children = row(list, topic).getChildAt(1) as RecyclerView
        // After a row is expanded, the outer list is laid out again so the nested subtopic list
        // gets its child views.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until children.childCount).map { children.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.subtopic_name).text == name }
    }

    private fun listScreen(intent: Intent): TopicListActivity {
        // Checked first, so an intent for the wrong screen fails here rather than while building
        // TopicListActivity.
        assertEquals(TopicListActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(TopicListActivity::class.java, intent).setup().get()
    }

    @Test
    fun topicsExpandAndCollapseTurningTheirArrow() {
        // Only topics are expected, in the given order.
        val screen = listScreen(fromDrawer(R.id.nav_topics))
        val list = topicRows(screen, 3)
        assertEquals(listOf("Nutrition", "Sleep", "Links"),
            (0 until list.childCount).map { (list.getChildAt(it) as android.view.ViewGroup).getChildAt(0).findViewById<TextView>(R.id.topic).text.toString() })
        val nutrition = row(list, "Nutrition")
        // The first click expands the row and animates its arrow; the second click collapses it.
        nutrition.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, nutrition.getChildAt(1).visibility)
        assertNotNull(nutrition.getChildAt(0).findViewById<View>(R.id.list_item_arrow).animation)
        nutrition.getChildAt(0).performClick()
        assertEquals(View.GONE, nutrition.getChildAt(1).visibility)
    }

    @Test
    fun aNamedSubtopicOpensItsListForTheTopic() {
        val screen = listScreen(fromDrawer(R.id.nav_topics))
        val list = topicRows(screen, 3)
        row(list, "Nutrition").getChildAt(0).performClick()
        subtopic(list, "Nutrition", "Videos").performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(VideosActivity::class.java.name, next.component!!.className)
        // A missing intent_list_type would read as the default 0 and fail against 2.
        assertEquals(mapOf("topic" to "Nutrition"), next.getSerializableExtra("intent_options"))
        assertEquals("Nutrition", next.getStringExtra("intent_title"))
        assertEquals(2, next.getIntExtra("intent_list_type", 0))
        val videos = Robolectric.buildActivity(VideosActivity::class.java, next).setup().get()
        // Waits for the intro video to appear, then checks that a video outside this topic is not
        // listed.
        StandIn.until { texts(videos.window.decorView).takeIf { "Intro to SiwiStore" in it } }
        assertEquals(false, "Summit Keynote" in texts(videos.window.decorView))
    }

    @Test
    fun otherSubtopicsOpenTheirItemOrLinkAndAnEmptyLinkSaysSo() {
        val screen = listScreen(fromDrawer(R.id.nav_topics))
        val list = topicRows(screen, 3)
        row(list, "Nutrition").getChildAt(0).performClick()
        subtopic(list, "Nutrition", "Watch the intro").performClick()
        val video = shadowOf(screen).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        subtopic(list, "Nutrition", "Recipes").performClick()
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, link.component!!.className)

        row(list, "Links").getChildAt(0).performClick()
        subtopic(list, "Links", "Coming soon").performClick()
        // The empty link starts no activity and shows a toast instead.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertEquals("This link is not setup...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDirectoryTabIsLabelledAndSearchable() {
        // Set before the drawer action, so the directory screen reads them; resetAppType restores
        // them.
        AppType.ISDIRECTORY = true
        AppType.DIRECTORYLABEL = "Clinics"
        val intent = fromDrawer(R.id.nav_directories)
        assertEquals(TopicDirectoryActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(TopicDirectoryActivity::class.java, intent).setup().get()
        // The directory screen is expected to open on page index 1 of its ViewPager2.
        assertEquals(1, screen.findViewById<ViewPager2>(R.id.tabs_viewpager).currentItem)
        assertEquals("Clinics", screen.supportActionBar!!.title)
        topicRows(screen, 3)
        // The SearchView is taken from the view tree, or else from the options menu's action view
        // once that menu exists.
        val search = screen.findViewById<View>(R.id.menu_item_search) as? SearchView
            ?: StandIn.until { (shadowOf(screen).optionsMenu?.findItem(R.id.menu_item_search)?.actionView as? SearchView) }
        // What is typed stands out from the field's background on the toolbar.
        val back = (search.background as GradientDrawable).color!!.defaultColor
        // 4.5 to 1 is the WCAG minimum contrast ratio for normal text.
        assertTrue(ColorUtils.calculateContrast(search.findViewById<TextView>(R.id.search_src_text).currentTextColor, back) > 4.5)
        // With submit false, the query only filters the list; "sle" should leave Sleep as the one
        // topic.
        search.setQuery("sle", false)
        val list = topicRows(screen, 1)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Sleep", row(list, "Sleep").getChildAt(0).findViewById<TextView>(R.id.topic).text)
    }
}
