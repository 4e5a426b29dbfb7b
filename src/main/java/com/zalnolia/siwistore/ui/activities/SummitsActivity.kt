package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Summit
import com.zalnolia.siwistore.ui.fragments.SummitContentFragment
import com.zalnolia.siwistore.ui.fragments.SummitInfoFragment
import com.zalnolia.siwistore.ui.fragments.SummitListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Summit list → summit information → summit content hub, all in one container.
 */
class SummitsActivity : BaseActivity(), SummitListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, SummitListFragment.newInstance())
                .commit()
        }
    }

    override fun onSummitSelected(summit: Summit) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(summit)
        showFragment(SummitInfoFragment.newInstance())
    }

    /**
     * Called by SummitInfoFragment to open the content hub of an enrolled summit.
     */
    fun showSummitContent(summit: Summit) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(summit)
        showFragment(SummitContentFragment.newInstance())
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, SummitsActivity::class.java)
    }
}
