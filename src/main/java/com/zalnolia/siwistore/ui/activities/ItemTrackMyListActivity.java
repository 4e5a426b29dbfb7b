/*
 * Shows the user's own track list. When the list reports a selection through its Callbacks, it
 * opens ItemTrackActivity for that track as a new activity. The launch intent's extras are passed
 * through unchanged as the list fragment's arguments.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.ItemTrackMyListFragment;

public final class ItemTrackMyListActivity extends BaseActivity implements ItemTrackMyListFragment.Callbacks {

    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ItemTrackMyListActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context) {
            return new Intent(context, ItemTrackMyListActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        // Adds the list only to an empty container, so recreation keeps the restored fragment
        // instead of layering a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            ItemTrackMyListFragment.Companion companion = ItemTrackMyListFragment.Companion;
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Missing extras become an empty bundle, so the fragment always receives arguments.
            if (extras == null) {
                extras = new Bundle();
            }
            ItemTrackMyListFragment newInstance = companion.newInstance(extras);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, newInstance);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(String itemId) {
        // The id goes under "intent_item_track_id", which makes ItemTrackActivity.onCreate show
        // ItemTrackListFragment with this id under "item_id".
        Intent newIntent = ItemTrackActivity.Companion.newIntent(this);
        newIntent.putExtra("intent_item_track_id", itemId);
        startActivity(newIntent);
    }
}
