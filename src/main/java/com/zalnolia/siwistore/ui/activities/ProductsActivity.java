/*
 * Shows a product list in the fragment container and, when the list reports a chosen product,
 * swaps in a detail fragment for it. The list fragment is built once from the launch extras. On
 * recreation the fragment manager restores whatever fragment is in the container, so the null
 * check keeps a second list from being added. The chosen product reaches the detail screen through
 * an activity-scoped ContentViewModel, set before the detail fragment is committed, rather than
 * through the fragment's arguments.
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
import com.zalnolia.siwistore.data.Product;
import com.zalnolia.siwistore.ui.fragments.ProductFragment;
import com.zalnolia.siwistore.ui.fragments.ProductListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class ProductsActivity extends BaseActivity implements ProductListFragment.Callbacks {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras become an empty Bundle, so the list fragment always gets non-null
            // arguments.
            fragment = ProductListFragment.Companion.newInstance(extras != null ? extras : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(Product product) {
        // ViewModelProvider(this) scopes the model to this activity, so every selection gets the
        // same instance and it survives configuration changes.
        ContentViewModel model = new ViewModelProvider(this).get(ContentViewModel.class);
        model.setContent(product);
        // The detail fragment gets empty arguments; the product travels only in the model.
        ProductFragment fragment = ProductFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The back-stack entry lets the back button return to the list instead of leaving the
        // activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, ProductsActivity.class);
        }
    }
}
