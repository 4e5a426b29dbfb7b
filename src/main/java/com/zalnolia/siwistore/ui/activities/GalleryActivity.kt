package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.fragments.GalleryFragment

/**
 * Shows the featured gallery, which GalleryFragment fetches itself with the extras' options.
 */
class GalleryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, GalleryFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, GalleryActivity::class.java)
    }
}
