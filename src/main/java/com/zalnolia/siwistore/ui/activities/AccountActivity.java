/*
 * Hosts AccountFragment in BaseActivity's fragment container and relays the camera permission
 * answer to it. The fragment is added once on a fresh start. onRequestPermissionsResult later
 * finds whatever fragment sits in the container and calls its onActivityResult. A static newIntent
 * mirrors Companion.newIntent.
 */
package com.zalnolia.siwistore.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.AccountFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Only on a fresh start; a recreated activity keeps the restored fragment instead of
        // adding a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, AccountFragment.Companion.newInstance());
            transaction.commit();
        }
    }

    /**
     * AccountFragment asks for the camera through ActivityCompat with request 100, so the answer
     * comes here. A grant is handed on as the fragment's result 100, which opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial, another request code, or an empty result
        // array, as from an interrupted request, does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Looked up by container rather than by type, so whichever fragment is shown receives
            // the call, and nothing happens if the container is empty.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                // The Intent passed is null, so the receiving code must not read data from it.
                fragment.onActivityResult(100, Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as AccountActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds an explicit intent with no extras, since AccountActivity reads none.
         */
        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, AccountActivity.class);
        }
    }

}
