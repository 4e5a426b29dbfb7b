/*
 * Shows AppSetupFragment in its own activity_fragment layout, without BaseActivity's toolbar or
 * drawer. It fixes the orientation, wraps its base context through ViewPump as BaseActivity does,
 * and swallows the back button. The fragment is added only on a fresh start.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.AppSetupFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppSetupActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // NOSENSOR ignores the device sensor, so rotating the device does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, AppSetupFragment.Companion.newInstance());
            transaction.commit();
        }
    }

    protected void attachBaseContext(Context base) {
        ViewPumpContextWrapper.Companion contextWrapper = ViewPumpContextWrapper.Companion;
        // base must not be null; checkNotNull throws NullPointerException before the wrap is
        // attempted.
        Intrinsics.checkNotNull(base);
        super.attachBaseContext(contextWrapper.wrap(base));
    }

    /**
     * Left empty and never calls super, so Back neither finishes this activity nor pops a
     * fragment.
     */
    public void onBackPressed() {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, AppSetupActivity.class);
        }
    }
}
