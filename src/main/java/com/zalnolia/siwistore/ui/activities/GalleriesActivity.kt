package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Gallery
import com.zalnolia.siwistore.ui.fragments.GalleryFragment
import com.zalnolia.siwistore.ui.fragments.GalleryListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Shows the gallery list, and opens a gallery's photos in the same container.
 */
class GalleriesActivity : BaseActivity(), GalleryListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // All extras ("intent_list_type", "intent_options", "intent_title") go to the list.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, GalleryListFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun onItemSelected(gallery: Gallery) {
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(gallery)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, GalleryFragment.newInstance(Bundle()))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, GalleriesActivity::class.java)
    }
}
