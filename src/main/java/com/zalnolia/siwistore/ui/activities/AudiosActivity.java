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
import com.zalnolia.siwistore.data.Audio;
import com.zalnolia.siwistore.ui.fragments.AudioFragment;
import com.zalnolia.siwistore.ui.fragments.AudioListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import i.e0.d.DefaultConstructorMarker;
import i.e0.d.Intrinsics;

/**
 * Shows the audio list and, when an item is chosen, an AudioFragment in the same container.
 */
public final class AudiosActivity extends BaseActivity implements AudioListFragment.Callbacks {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        Intrinsics.d(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Nothing new is created when the container already holds a fragment, as after recreation.
        if (getSupportFragmentManager().W(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().i();
            AudioListFragment.Companion companion = AudioListFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.d(intent, "intent");
            // Every intent extra goes to the list fragment. A missing extras Bundle becomes an
            // empty one, never null.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            Intrinsics.d(extras, "intent.extras ?: Bundle()");
            transaction.b(R.id.fragment_container, companion.newInstance(extras));
            transaction.h();
        }
    }

    /**
     * AudioListFragment.Callbacks entry point for a picked audio; audio must be non-null.
     */
    public void onItemSelected(Audio audio) {
        Intrinsics.e(audio, "audio");
        // The audio reaches the new fragment only through this activity-scoped ContentViewModel,
        // because the fragment's arguments are an empty Bundle.
        ViewModel viewModel = (new ViewModelProvider(this)).a(ContentViewModel.class);
        Intrinsics.d(viewModel, "ViewModelProvider(this).\u2026entViewModel::class.java)");
        ((ContentViewModel) viewModel).setContent(audio);
        AudioFragment audioFragment = AudioFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().i();
        transaction.p(R.id.fragment_container, audioFragment);
        transaction.g(null);
        transaction.h();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final Intent newIntent(Context context) {
            Intrinsics.e(context, "context");
            return new Intent(context, AudiosActivity.class);
        }
    }

}
