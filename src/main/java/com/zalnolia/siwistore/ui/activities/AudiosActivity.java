/*
 * Lists audio items and plays or shows the chosen one in a single fragment container. When the
 * container is empty it adds AudioListFragment with the launching intent's extras. When the list
 * calls onItemSelected, the audio goes into the activity-scoped ContentViewModel. AudioFragment,
 * created with an empty Bundle, then replaces the list on the back stack.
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
import com.zalnolia.siwistore.data.Audio;
import com.zalnolia.siwistore.ui.fragments.AudioFragment;
import com.zalnolia.siwistore.ui.fragments.AudioListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudiosActivity extends BaseActivity implements AudioListFragment.Callbacks {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Empty only on a first start; after recreation the restored fragment is kept rather than
        // replaced by a new list.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            AudioListFragment.Companion companion = AudioListFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            Bundle extras = intent.getExtras();
            // An intent without extras gives null here, replaced by an empty Bundle so newInstance
            // always has arguments.
            if (extras == null) {
                extras = new Bundle();
            }
            Intrinsics.checkNotNullExpressionValue(extras, "intent.extras ?: Bundle()");
            transaction.add(R.id.fragment_container, companion.newInstance(extras));
            transaction.commit();
        }
    }

    public void onItemSelected(Audio audio) {
        Intrinsics.checkNotNullParameter(audio, "audio");
        // The audio is stored before the transaction commits, so AudioFragment finds it in the
        // shared view model. AudioFragment's own arguments stay empty.
        ViewModel viewModel = (new ViewModelProvider(this)).get(ContentViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026entViewModel::class.java)");
        ((ContentViewModel) viewModel).setContent(audio);
        AudioFragment audioFragment = AudioFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, audioFragment);
        // With the back stack entry, Back pops AudioFragment and shows the list again rather than
        // leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * The intent carries no extras, so AudioListFragment gets an empty Bundle from onCreate.
         */
        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, AudiosActivity.class);
        }
    }

}
