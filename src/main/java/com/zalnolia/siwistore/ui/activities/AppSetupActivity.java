package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.AppSetupFragment;

import g.a.a.a.g_2;
import i.e0.d.DefaultConstructorMarker;
import i.e0.d.Intrinsics;

/**
 * Extends AppCompatActivity directly, so it gets none of BaseActivity's toolbar, drawer or
 * analytics. It uses its own activity_fragment layout.
 */
public final class AppSetupActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Sensor rotation is ignored here, the same as in BaseActivity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().i();
            transaction.b(R.id.fragment_container, AppSetupFragment.Companion.newInstance());
            transaction.h();
        }
    }

    /**
     * base must be non-null. The wrapped context, not base itself, becomes this activity's base
     * context.
     */
    protected void attachBaseContext(Context base) {
        g_2.a contextWrapper = g_2.c;
        Intrinsics.c(base);
        super.attachBaseContext(contextWrapper.a(base));
    }

    /**
     * The empty body means the Back key never leaves this screen.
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
            Intrinsics.e(context, "context");
            return new Intent(context, AppSetupActivity.class);
        }
    }
}
