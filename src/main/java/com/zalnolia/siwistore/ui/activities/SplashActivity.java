/*
 * Plays a fade-in on the loading image and, when it ends, opens the main screen in a fresh task
 * and closes itself. Back presses are ignored, and pausing clears the animations and turns off the
 * transition.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnolia.siwistore.R;

public final class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startAnimating();
    }

    private void startAnimating() {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        findViewById(R.id.loading_image).startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The main screen opens only when the fade-in ends.
                SplashActivity.this.loadMain();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }

    private void loadMain() {
        // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts, so back
        // from the main screen cannot return here.
        startActivity(MainActivity.Companion.newIntent(this)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so the animations stop while the screen is hidden.
        findViewById(R.id.splash).clearAnimation();
        findViewById(R.id.loading_image).clearAnimation();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

    }
}
