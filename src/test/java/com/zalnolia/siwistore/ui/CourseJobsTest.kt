/*
 * Robolectric tests for the course screens: course categories from the drawer, a member's own
 * courses from the member area, the lesson tabs with a journal kept on the device, the lesson
 * navigator's result, and a code in item tracking that unlocks a course. logIn goes through the
 * real login form and waits for loginStatus. myCourses and lessons then chain screens, each built
 * from the intent the previous one started. next pops that intent and asserts its target class, so
 * each step also checks where the previous click led. The saved journal is checked by building a
 * second CourseLessonsActivity from the same intent.
 */
package com.zalnolia.siwistore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.StandIn.clickRow
import com.zalnolia.siwistore.StandIn.find
import com.zalnolia.siwistore.StandIn.shown
import com.zalnolia.siwistore.StandIn.texts
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonNavigationActivity
import com.zalnolia.siwistore.ui.activities.CourseLessonsActivity
import com.zalnolia.siwistore.ui.activities.CoursesActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.MemberContentActivity
import com.zalnolia.siwistore.ui.activities.QuestionActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.ui.activities.ResourceActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Courses and lessons, from the drawer, the member area and item tracking. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    /**
     * Pops the next started intent and fails unless its component names the expected class.
     */
    private fun next(activity: Activity, kind: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(kind.name, it.component!!.className) }

    private fun main(): MainActivity {
        // The value is not used. The read only evaluates StandIn.server before MainActivity is
        // built.
        StandIn.server
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun fromDrawer(item: Int): Intent {
        val main = main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(main).nextStartedActivity
    }

    private fun logIn(email: String, password: String) {
        StandIn.server
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // showLogin switches the register screen to its login form. The idle lets that change run
        // before the fields are looked up.
        register.showLogin(Bundle())
        shadowOf(register.mainLooper).idle()
        register.findViewById<EditText>(R.id.emailET).setText(email)
        register.findViewById<EditText>(R.id.passwordET).setText(password)
        register.findViewById<View>(R.id.login).performClick()
        // takeIf { it } turns false into null, so until waits until the login has been stored.
        StandIn.until { com.zalnolia.siwistore.utilities.UserPreferences.loginStatus().takeIf { it } }
    }

    /** The member area's "my courses" button. */
    private fun myCourses(): CoursesActivity {
        val member = Robolectric.buildActivity(MemberContentActivity::class.java).setup().get()
        // The member area's buttons may appear after loading, so courses_btn is waited for before
        // it is clicked.
        StandIn.until { member.findViewById<View>(R.id.courses_btn) }.performClick()
        val intent = next(member, CoursesActivity::class.java)
        return Robolectric.buildActivity(CoursesActivity::class.java, intent).setup().get()
    }

    private fun lessons(): CourseLessonsActivity {
        logIn("test@example.com", "secret1")
        val courses = myCourses()
        clickRow(courses, "Healthy Habits")
        courses.findViewById<View>(R.id.callActionBar).performClick()
        val intent = next(courses, CourseLessonsActivity::class.java)
        return Robolectric.buildActivity(CourseLessonsActivity::class.java, intent).setup().get()
    }

    private fun tab(lessons: CourseLessonsActivity, position: Int) {
        // smoothScroll false jumps straight to the page. The idle then lets ViewPager2 create and
        // bind that page before its text is checked.
        lessons.findViewById<ViewPager2>(R.id.tabs_viewpager).setCurrentItem(position, false)
        shadowOf(lessons.mainLooper).idle()
    }

    @Test
    fun categoriesListTheirCoursesAndACourseShowsItsInfo() {
        val intent = fromDrawer(R.id.nav_courses)
        assertEquals(CoursesActivity::class.java.name, intent.component!!.className)
        val courses = Robolectric.buildActivity(CoursesActivity::class.java, intent).setup().get()
        shown(courses, "Foundations")
        // Only the picked category's content should appear: "Advanced" must be absent from every
        // text in the window.
        assertTrue("Advanced" !in texts(courses.window.decorView))
        clickRow(courses, "Foundations")
        shown(courses, "Stretch Basics")
        clickRow(courses, "Stretch Basics")
        shown(courses, "Five minutes of stretching a day.")
        courses.findViewById<View>(R.id.video_view).performClick()
        next(courses, VideoPlayerActivity::class.java)
        courses.findViewById<View>(R.id.callActionBar).performClick()
        // The call-to-action opens BrowserActivity with the course link as the intent data.
        assertEquals("http://127.0.0.1/stretch", next(courses, BrowserActivity::class.java).data.toString())
    }

    @Test
    fun myCoursesOpenTheCourseHomeAndItsInstructions() {
        logIn("test@example.com", "secret1")
        val courses = myCourses()
        // The member's list marks enrolled courses and must not include Stretch Basics for this
        // account.
        shown(courses, "ENROLLED")
        assertTrue("Stretch Basics" !in texts(courses.window.decorView))
        clickRow(courses, "Healthy Habits")
        courses.findViewById<View>(R.id.instructionBar).performClick()
        // The instructions are shown after posted work, so the looper is run before the check.
        shadowOf(courses.mainLooper).idle()
        shown(courses, "Watch each lesson, then answer the journal.")
    }

    @Test
    fun lessonsShowTheirPartsAndTheJournalIsKeptOnTheDevice() {
        val lessons = lessons()
        // currentLesson is filled in after loading. Waiting for it makes the title check below see
        // the first lesson.
        StandIn.until { lessons.currentLesson }
        assertEquals("Welcome", lessons.supportActionBar!!.title)
        shown(lessons, "Welcome video")
        // Tabs 1 to 4 hold the reading, the question, the answers and the resources. Each one is
        // checked in turn.
        tab(lessons, 1)
        shown(lessons, "Welcome reading")
        tab(lessons, 2)
        shown(lessons, "Question: What did you learn?")
        lessons.findViewById<EditText>(R.id.answer1).setText("Drink more water")
        // clickMenuItem returns true only if the activity handled the journal item, which saves
        // the typed answer.
        assertTrue(shadowOf(lessons).clickMenuItem(R.id.menu_item_journal))
        tab(lessons, 3)
        clickRow(lessons, "water")
        next(lessons, QuestionActivity::class.java)
        tab(lessons, 4)
        clickRow(lessons, "Starter Guide")
        next(lessons, ResourceActivity::class.java)

        // The saved answer is read back when the lessons are opened again.
        val again = Robolectric.buildActivity(CourseLessonsActivity::class.java, lessons.intent).setup().get()
        // The second screen starts empty, so it waits for its own currentLesson before moving to
        // the question tab.
        StandIn.until { again.currentLesson }
        tab(again, 2)
        // ifEmpty { null } keeps waiting while answer1 exists but the saved answer has not yet
        // been put into it.
        assertEquals("Drink more water", StandIn.until { again.findViewById<EditText>(R.id.answer1)?.text?.toString()?.ifEmpty { null } })
    }

    @Test
    fun aCourseWhoseLessonsHaveNoRecordsSaysSo() {
        // This account's Stretch Basics lessons have no records, so opening them must show the
        // setup error dialog.
        logIn("new@example.com", "secret3")
        val courses = myCourses()
        clickRow(courses, "Stretch Basics")
        courses.findViewById<View>(R.id.callActionBar).performClick()
        val lessons = Robolectric.buildActivity(CourseLessonsActivity::class.java, next(courses, CourseLessonsActivity::class.java)).setup().get()
        // The wait is the assertion: the test passes once a showing AlertDialog contains the
        // course setup error text.
        StandIn.until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && find(it.window!!.decorView, lessons.getString(R.string.course_setup_error_text)) != null } }
    }

    @Test
    fun theNavigatorReturnsThePickedModuleAndLesson() {
        val lessons = lessons()
        StandIn.until { lessons.currentLesson }
        // The lesson menu item with id 1 opens the navigator.
        assertTrue(shadowOf(lessons).clickMenuItem(1))
        val intent = next(lessons, CourseLessonNavigationActivity::class.java)
        val navigator = Robolectric.buildActivity(CourseLessonNavigationActivity::class.java, intent).setup().get()
        clickRow(navigator, "Daily Routines")
        // Picking a module moves the navigator's pager to its lesson page, at position 1.
        assertEquals(1, navigator.findViewById<ViewPager2>(R.id.tabs_viewpager).currentItem)
        clickRow(navigator, "Morning Routine")
        val result = shadowOf(navigator)
        // Picking a lesson sets RESULT_OK with the module and lesson ids as string extras.
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("2112", result.resultIntent.getStringExtra("intent_module_id"))
        assertEquals("2302", result.resultIntent.getStringExtra("intent_lesson_id"))
        // receiveResult hands the navigator's result back to the lessons screen as
        // onActivityResult would. The lessons screen then switches to the picked lesson and its
        // title.
        shadowOf(lessons).receiveResult(intent, Activity.RESULT_OK, result.resultIntent)
        assertEquals("Morning Routine", lessons.supportActionBar!!.title)
    }

    @Test
    fun aCodeEnteredInItemTrackingUnlocksTheCourse() {
        logIn("unlock@example.com", "secret4")
        val intent = fromDrawer(R.id.nav_track)
        val track = Robolectric.buildActivity(ItemTrackActivity::class.java, intent).setup().get()
        // The code is typed into itemIdET, which appears after loading, and is then tracked.
        StandIn.until { track.findViewById<EditText>(R.id.itemIdET) }.setText("710000")
        track.findViewById<View>(R.id.trackBtn).performClick()
        val dialog = StandIn.until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && find(it.window!!.decorView, track.getString(R.string.course_unlock_title)) != null } }
        // Each record's JSON text is searched for both ids. Exactly one member-course link and one
        // unlocked-user record must exist after the unlock.
        assertEquals(1, StandIn.server.records("Member_Courses_Report").count { it.toString().contains("2101") && it.toString().contains("5005") })
        assertEquals(1, StandIn.server.records("Unlocked_Course_Users_Report").count { it.toString().contains("unlock@example.com") })
        // Confirming the unlock dialog starts CoursesActivity, where the course now shows as
        // enrolled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(track.mainLooper).idle()
        val courses = Robolectric.buildActivity(CoursesActivity::class.java, next(track, CoursesActivity::class.java)).setup().get()
        shown(courses, "Healthy Habits")
        shown(courses, "ENROLLED")
    }
}
