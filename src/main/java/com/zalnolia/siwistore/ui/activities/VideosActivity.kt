package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Video
import com.zalnolia.siwistore.ui.fragments.VideoFragment
import com.zalnolia.siwistore.ui.fragments.VideoListFragment
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Shows the video list, and opens a video's detail in the same container.
 */
class VideosActivity : BaseActivity(), VideoListFragment.Callbacks {

    /**
     * Set from the "intent_summit" extra on every creation, so it holds after recreation too.
     */
    private var summit = false

    fun isSummit(): Boolean = summit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        val extras = intent.extras ?: Bundle()
        summit = extras.getBoolean("intent_summit", false)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // The list receives all extras ("intent_options", "intent_title", "intent_list_type").
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VideoListFragment.newInstance(extras))
                .commit()
        }
    }

    override fun onItemSelected(video: Video) {
        // The detail fragment reads the selected video from the shared ContentViewModel.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(video)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, VideoFragment.newInstance(Bundle()))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, VideosActivity::class.java)
    }
}
