package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.fragments.TipFragment

/**
 * Shows a random tip, which TipFragment fetches itself outside TipsActivity.
 */
class TipActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TipFragment.newInstance(Bundle()))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TipActivity::class.java)
    }
}
