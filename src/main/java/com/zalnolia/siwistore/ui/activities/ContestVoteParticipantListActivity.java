/*
 * Shows ContestVoteParticipantListFragment in BaseActivity's fragment container. The fragment is
 * added only on a fresh start, and it takes no arguments from the intent. Companion.newIntent and
 * its static mirror both build a plain explicit intent for this screen.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.ContestVoteParticipantListFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContestVoteParticipantListActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Only when there is no saved state; after recreation the fragment manager restores the
        // list, and adding again would put two copies in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, ContestVoteParticipantListFragment.Companion.newInstance());
            transaction.commit();
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ContestVoteParticipantListActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds an explicit intent with no extras, since onCreate reads none.
         */
        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, ContestVoteParticipantListActivity.class);
        }
    }

}
