/*
 * Starts with a registration fragment built from the launch extras and can swap it for a login
 * fragment on request. showLogin is where the switch happens. It hides the soft keyboard, replaces
 * the container content with a login fragment built from the given bundle, and records the change
 * on the back stack so back returns to registration.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.LoginFragment;
import com.zalnolia.siwistore.ui.fragments.RegisterFragment;
import com.zalnolia.siwistore.utilities.ExtensionKt;

public final class RegisterActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras become an empty Bundle. The fragment is added only when none was
            // restored into the container.
            fragment = RegisterFragment.Companion.newInstance(extras != null ? extras : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    public final void showLogin(Bundle bundle) {
        // The keyboard is hidden first so it does not stay open over the login screen.
        ExtensionKt.hideKeyboard(this);
        LoginFragment fragment = LoginFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as RegisterActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, RegisterActivity.class);
        }
    }

}
