package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Event
import com.zalnolia.siwistore.ui.fragments.EventFragment
import com.zalnolia.siwistore.ui.fragments.EventListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * The event list, and an event's detail in the same container. The String extra "tab_select"
 * ("Live Event" or "Online Event") limits the list to that kind. EventActivity is the same screen
 * under the name the push redirect uses.
 */
open class EventsActivity : BaseActivity(), EventListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, EventListFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun onEventSelected(event: Event) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(event)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, EventFragment.newInstance(Bundle()))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, EventsActivity::class.java)
    }
}
