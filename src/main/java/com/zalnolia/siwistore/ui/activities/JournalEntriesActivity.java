/*
 * Shows a list of journal entries and swaps in a detail screen for the entry the list reports
 * through its Callbacks. The chosen JournalRecord travels through the activity-scoped
 * ContentViewModel rather than fragment arguments, so the detail fragment is created with none.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.JournalRecord;
import com.zalnolia.siwistore.ui.fragments.JournalEntryFragment;
import com.zalnolia.siwistore.ui.fragments.JournalEntryListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class JournalEntriesActivity extends BaseActivity implements JournalEntryListFragment.Callbacks {

    /**
     * Unlike the sibling activities, this class has no static newIntent wrapper, so callers go
     * through Companion.newIntent.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context) {
            return new Intent(context, JournalEntriesActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        // Keeps a second list from being added on top of a fragment restored after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            JournalEntryListFragment newInstance = JournalEntryListFragment.Companion.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, newInstance);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(JournalRecord jRecord) {
        // The content is set before the transaction, so it is already in place when the detail
        // fragment is created.
        ContentViewModel contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.setContent(jRecord);
        JournalEntryFragment newInstance = JournalEntryFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance);
        // This back stack entry lets back return to the list. The list itself was added without
        // one, so back from the list falls to the default handling.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
