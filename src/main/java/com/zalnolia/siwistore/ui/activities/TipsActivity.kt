package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Tip
import com.zalnolia.siwistore.ui.fragments.TipFragment
import com.zalnolia.siwistore.ui.fragments.TipListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Shows the tip list, and opens a tip in the same container.
 */
class TipsActivity : BaseActivity(), TipListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TipListFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun onItemSelected(tip: Tip) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(tip)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, TipFragment.newInstance(Bundle()))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TipsActivity::class.java)
    }
}
