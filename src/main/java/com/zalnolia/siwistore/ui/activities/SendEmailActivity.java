/*
 * Hosts a send-email fragment whose arguments are the launch extras, adding it only on first
 * creation. The activity can be started through either the static newIntent or its companion, and
 * both build the same plain intent for this class.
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
import com.zalnolia.siwistore.ui.fragments.SendEmailFragment;

public final class SendEmailActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A fragment restored after recreation is found here and kept, so it is not added twice.
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras become an empty Bundle, so the fragment always gets non-null
            // arguments.
            fragment = SendEmailFragment.Companion.newInstance(extras != null ? extras : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as SendEmailActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, SendEmailActivity.class);
        }
    }
}
