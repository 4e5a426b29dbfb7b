/*
 * Runs the virtual event flow in a single fragment container. VirtualEventListFragment starts it.
 * A selected event is stored in the activity-scoped ContentViewModel before
 * VirtualEventInfoFragment is shown. showSchedules passes the schedules to
 * VirtualEventScheduleListFragment as arguments. Each later screen replaces the one before it and
 * is added to the back stack, so Back steps through the screens in reverse.
 */
package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.VirtualEvent
import com.zalnolia.siwistore.data.VirtualEventSchedule
import com.zalnolia.siwistore.ui.fragments.VirtualEventInfoFragment
import com.zalnolia.siwistore.ui.fragments.VirtualEventListFragment
import com.zalnolia.siwistore.ui.fragments.VirtualEventScheduleListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Virtual event list → event information → schedules, all in one container.
 */
class VirtualEventsActivity : BaseActivity(), VirtualEventListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        // Adds the list only on a fresh start. After recreation the manager restores the top
        // fragment and its back stack.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VirtualEventListFragment.newInstance())
                .commit()
        }
    }

    override fun onEventSelected(virtualEvent: VirtualEvent) {
        // The event is stored first. VirtualEventInfoFragment.newInstance() takes no arguments, so
        // this shared model is how the event is handed over.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(virtualEvent)
        showFragment(VirtualEventInfoFragment.newInstance())
    }

    /**
     * Called by VirtualEventInfoFragment with the selected event's schedules.
     */
    fun showSchedules(schedules: List<VirtualEventSchedule>) {
        val args = Bundle()
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        args.putParcelableArrayList("intent_virtual_event_schedules", ArrayList(schedules))
        showFragment(VirtualEventScheduleListFragment.newInstance(args))
    }

    private fun showFragment(fragment: Fragment) {
        // Because of addToBackStack(null), Back pops to the previous screen instead of leaving the
        // activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, VirtualEventsActivity::class.java)
    }
}
