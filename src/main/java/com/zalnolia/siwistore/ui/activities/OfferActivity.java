/*
 * Shows a single offer fragment in the base layout's fragment container, built from the launching
 * intent's extras. The fragment is added only on first creation, since the fragment manager
 * restores it after recreation. Unlike its sibling activities it has no static newIntent, so
 * callers go through OfferActivity.Companion.newIntent, as the notification redirect in
 * MainActivity does.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.OfferFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfferActivity extends BaseActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        fragment_container.setVisibility(View.VISIBLE);
        // A null bundle marks first creation; on recreation the restored fragment is kept.
        if (bundle == null) {
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            // Intent extras are passed through as they are. The notification redirect launches
            // this screen through newIntent with no extras, so an empty Bundle stands in then.
            Bundle extras = getIntent().getExtras();
            fragTransaction.add(R.id.fragment_container, OfferFragment.Companion.newInstance(extras != null ? extras : new Bundle()));
            fragTransaction.commit();
        }

    }

    public static final class Companion {
        public final Intent newIntent(Context context) {
            return new Intent(context, OfferActivity.class);
        }

        private Companion() {
        }

        /**
         * The marker is ignored and the call forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
