/*
 * Hosts one profile fragment built from the launch extras. The fragment is added only on first
 * creation, because on recreation savedInstanceState is non-null and the fragment manager restores
 * the existing fragment, so adding it again would duplicate it.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.ProfileFragment;

import java.util.Objects;

public final class ProfileActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container,
                    ProfileFragment.Companion.newInstance(Objects.requireNonNull(getIntent().getExtras())));
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, ProfileActivity.class);
        }
    }
}
