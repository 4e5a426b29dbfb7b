/*
 * Shows one resource from the "intent_resource" parcelable extra in a resource fragment. The
 * resource is put in the activity-scoped ContentViewModel, and the fragment is created with empty
 * arguments and added only when the container is empty.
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
import com.zalnolia.siwistore.data.Resource;
import com.zalnolia.siwistore.ui.fragments.ResourceFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class ResourceActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Resource parcelableExtra = getIntent().getParcelableExtra("intent_resource");
        // A missing extra gives a blank Resource, so setContent never gets null.
        Resource intentResource = parcelableExtra != null ? parcelableExtra : new Resource();
        ContentViewModel model = new ViewModelProvider(this).get(ContentViewModel.class);
        // Runs on every creation, recreation included, so the model is reset to the intent's
        // resource even when the fragment manager restores the old fragment.
        model.setContent(intentResource);
        if (fragment == null) {
            fragment = ResourceFragment.Companion.newInstance(new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, ResourceActivity.class);
        }
    }
}
