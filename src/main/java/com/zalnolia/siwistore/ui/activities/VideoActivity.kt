/*
 * Shows one video. The Video from the intent is stored in the activity-scoped ContentViewModel,
 * and VideoFragment is added with empty arguments, so the model is the only place the video is
 * handed over.
 */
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
import com.zalnolia.siwistore.viewmodels.ContentViewModel

/**
 * Shows the one video passed as the "intent_video" extra.
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        // This is read on every creation, including after recreation, so the model is set again
        // before the restored fragment can use it.
        val video = intent.getParcelableExtra<Video>("intent_video")
        // Without the extra, setContent is skipped and the model keeps whatever it already holds.
        if (video != null) {
            ViewModelProvider(this).get(ContentViewModel::class.java).setContent(video)
        }
        // Adds the fragment only on a fresh start; after recreation the restored one is reused.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VideoFragment.newInstance(Bundle()))
                .commit()
        }
    }

    companion object {
        /**
         * The intent carries no "intent_video" extra, so the caller must add one for anything to
         * be shown.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, VideoActivity::class.java)
    }
}
