/*
 * Shows a profile list and, on selection, a profile detail fragment. Two flags, summit and event,
 * are taken from boolean extras at creation and exposed through getters and setters, and the same
 * extras bundle is passed whole to the list fragment. The selected profile reaches the detail
 * fragment through the activity-scoped ContentViewModel, which is set before the replace is
 * committed.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.Profile;
import com.zalnolia.siwistore.ui.fragments.ProfileFragment;
import com.zalnolia.siwistore.ui.fragments.ProfileListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class ProfilesActivity extends BaseActivity implements ProfileListFragment.Callbacks {
    public static final Companion Companion = new Companion();

    /**
     * Both flags are read from extras on every creation, so they hold after recreation too.
     */
    private boolean isSummit;
    private boolean isEvent;

    public final boolean isEvent() {
        return isEvent;
    }

    public final boolean isSummit() {
        return isSummit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        // Each flag is only ever switched on here, never off, and missing extras or a missing key
        // leave it false. Values set later through the setters are not saved, so recreation resets
        // them to what the extras say.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("intent_summit", false)) {
            isSummit = true;
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("intent_event", false)) {
            isEvent = true;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            // The same extras, including both flag keys, become the list fragment's arguments,
            // with an empty Bundle when there are none.
            fragment = ProfileListFragment.Companion.newInstance(extras != null ? extras : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(Profile profile) {
        ContentViewModel model = new ViewModelProvider(this).get(ContentViewModel.class);
        model.setContent(profile);
        // The detail fragment's arguments are empty; the profile is passed in the model, not in
        // the bundle.
        ProfileFragment fragment = ProfileFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The back-stack entry makes back return to the list.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void setEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }

    public final void setSummit(boolean isSummit) {
        this.isSummit = isSummit;
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ProfilesActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, ProfilesActivity.class);
        }
    }

}
