package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent

/**
 * EventsActivity under the name MainActivity's push redirect starts, with "tab_select" set to
 * "Live Event" or "Online Event".
 */
class EventActivity : EventsActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, EventActivity::class.java)
    }
}
