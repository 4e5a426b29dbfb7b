/*
 * Shows a list of offers and, when one is chosen, replaces it with a detail fragment in the same
 * container. Two flags come from the boolean extras intent_summit and intent_event. The list
 * reports a choice through onItemSelected, which stores the offer in an activity-scoped
 * ContentViewModel before swapping fragments. The detail fragment is created with an empty Bundle,
 * so the view model is the only path the chosen offer takes to it.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.Offer;
import com.zalnolia.siwistore.ui.fragments.OfferFragment;
import com.zalnolia.siwistore.ui.fragments.OfferListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OffersActivity extends BaseActivity implements OfferListFragment.Callbacks {
    public static final OffersActivity.Companion Companion = new OffersActivity.Companion((DefaultConstructorMarker)null);
    /**
     * These flags are set from intent extras on every creation, so they hold after recreation too.
     */
    private boolean isEvent;
    private boolean isSummit;

    public final boolean isEvent() {
        return this.isEvent;
    }

    public final void setEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }

    public final boolean isSummit() {
        return this.isSummit;
    }

    public final void setSummit(boolean isSummit) {
        this.isSummit = isSummit;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = this.findViewById(R.id.fragment_container);
        fragment_container.setVisibility(View.VISIBLE);
        Intent intent = this.getIntent();
        // The flags are only ever set to true here; missing extras or a missing key leave them
        // false.
        if (intent.getExtras() != null) {
            Intent summitIntent = this.getIntent();
            Bundle summitExtras = summitIntent.getExtras();
            if (summitExtras.getBoolean("intent_summit", false)) {
                this.isSummit = true;
            }
        }

        intent = this.getIntent();
        if (intent.getExtras() != null) {
            Intent eventIntent = this.getIntent();
            Bundle eventExtras = eventIntent.getExtras();
            if (eventExtras.getBoolean("intent_event", false)) {
                this.isEvent = true;
            }
        }

        // Checking the container instead of the saved state keeps whichever fragment was restored
        // after recreation, list or detail, and avoids adding a second list.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            OfferListFragment.Companion listCompanion = OfferListFragment.Companion;
            Intent listIntent = this.getIntent();
            Bundle extras = listIntent.getExtras();
            // With no extras an empty Bundle is passed, so the list fragment always receives
            // non-null arguments.
            if (extras == null) {
                extras = new Bundle();
            }

            OfferListFragment offerListFragment = listCompanion.newInstance((Bundle)extras);
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, offerListFragment);
            fragmentTransaction.commit();
        }

    }

    public void onItemSelected(Offer offer) {
        // ViewModelProvider(this) scopes the view model to this activity, so any fragment that
        // asks the same provider for ContentViewModel with this activity gets this same instance
        // holding the offer.
        ViewModel viewModel = (new ViewModelProvider(this)).get(ContentViewModel.class);
        ContentViewModel contentViewModel = (ContentViewModel)viewModel;
        contentViewModel.setContent(offer);
        OfferFragment offerFragment = OfferFragment.Companion.newInstance(new Bundle());
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, offerFragment);
        // The back stack entry lets Back pop the detail fragment and bring the list back.
        fragmentTransaction.addToBackStack((String)null);
        fragmentTransaction.commit();
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as OffersActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        // Delegates to the single Companion instance in the static field.
        return Companion.newIntent(context);
    }

    public static final class Companion {
        public final Intent newIntent(Context context) {
            return new Intent(context, OffersActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
