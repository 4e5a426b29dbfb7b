/*
 * Hosts one member content fragment inside the base layout's fragment container, which it makes
 * visible on every creation. The fragment is added only on first creation. Callers get the launch
 * intent from newIntent or Companion.newIntent.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.MemberContentFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MemberContentActivity extends BaseActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = this.findViewById(R.id.fragment_container);
        fragment_container.setVisibility(View.VISIBLE);
        // A null state means first creation; after recreation the fragment manager restores the
        // fragment it already holds, so adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, MemberContentFragment.Companion.newInstance());
            transaction.commit();
        }

    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as MemberContentActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        // Delegates to the single Companion instance held in the static field.
        return Companion.newIntent(context);
    }

    public static final class Companion {
        public final Intent newIntent(Context context) {
            return new Intent(context, MemberContentActivity.class);
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one and is
         * what the static Companion field uses.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
