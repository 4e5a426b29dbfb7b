package com.zalnolia.siwistore.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.fragments.VideoPlayerFragment
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Plays the video at the intent's data Uri in VideoPlayerFragment. A plain AppCompatActivity with
 * no drawer; the fragment puts the page title on the action bar when the theme has one.
 */
class VideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoplayer)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // newIntent always sets the data; an intent built otherwise plays nothing.
            val uri = intent.data ?: Uri.EMPTY
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, VideoPlayerFragment.newInstance(uri))
                .commit()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    companion object {
        /**
         * The Uri goes into the intent's data, as for BrowserActivity.
         */
        @JvmStatic
        fun newIntent(context: Context, videoUri: Uri): Intent {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.data = videoUri
            return intent
        }
    }
}
