/*
 * Shows a list of journals, then a single journal's screen for the one chosen through
 * JournalListFragment.Callbacks. The launch extras, including the "intent_summit" flag, go to the
 * list fragment as its arguments, and the activity also keeps that flag in isSummit. A chosen
 * journal reaches its screen through the activity-scoped ContentViewModel.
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
import com.zalnolia.siwistore.data.Journal;
import com.zalnolia.siwistore.ui.fragments.JournalFragment;
import com.zalnolia.siwistore.ui.fragments.JournalListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class JournalsActivity extends BaseActivity implements JournalListFragment.Callbacks {
    public static final Companion Companion = new Companion();
    /**
     * Set to true when "intent_summit" is true, on every creation, or by setSummit. It is
     * otherwise false.
     */
    private boolean isSummit;

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as JournalsActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context) {
            return new Intent(context, JournalsActivity.class);
        }
    }

    public final boolean isSummit() {
        return this.isSummit;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // A missing key reads as false, and false leaves the field at its default.
            if (extras.getBoolean("intent_summit", false)) {
                this.isSummit = true;
            }
        }
        // This guard keeps a restored fragment from being duplicated on recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            JournalListFragment.Companion companion = JournalListFragment.Companion;
            // Reads the same extras again. The list fragment gets the whole bundle, summit flag
            // included.
            Bundle extras2 = intent.getExtras();
            if (extras2 == null) {
                extras2 = new Bundle();
            }
            JournalListFragment newInstance = companion.newInstance(extras2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, newInstance);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(Journal journal) {
        ContentViewModel contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.setContent(journal);
        // Given an empty bundle; the journal itself comes from the ViewModel set just above.
        JournalFragment newInstance = JournalFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance);
        // Back returns to the journal list.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Changes only this activity's field; the list fragment's arguments keep the value that came
     * with the intent.
     */
    public final void setSummit(boolean isSummit) {
        this.isSummit = isSummit;
    }
}
