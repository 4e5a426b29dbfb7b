/*
 * Lists questions and opens a detail fragment for the one the list reports as selected. A summit
 * flag is read from the "intent_summit" extra at creation, and the whole extras bundle becomes the
 * list fragment's arguments. Selection hands the question over through the activity-scoped
 * ContentViewModel and pushes the detail onto the back stack.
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
import com.zalnolia.siwistore.data.Question;
import com.zalnolia.siwistore.ui.fragments.QuestionFragment;
import com.zalnolia.siwistore.ui.fragments.QuestionListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

public final class QuestionsActivity extends BaseActivity implements QuestionListFragment.Callbacks {
    public static final Companion Companion = new Companion();

    /**
     * Set from the "intent_summit" extra on every creation, so it holds after recreation too.
     */
    private boolean isSummit;

    public final boolean isSummit() {
        return isSummit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        // This only sets the flag to true, and missing extras or a missing key leave it false. A
        // value set through setSummit is not saved, so after recreation it is replaced by the
        // extra's value.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("intent_summit", false)) {
            isSummit = true;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // On recreation the restored fragment is found here, so a new list is added only on first
        // creation.
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            fragment = QuestionListFragment.Companion.newInstance(extras != null ? extras : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onItemSelected(Question question) {
        ContentViewModel model = new ViewModelProvider(this).get(ContentViewModel.class);
        // The model is set before the commit; the detail fragment's own arguments stay empty.
        model.setContent(question);
        QuestionFragment fragment = QuestionFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The back-stack entry lets back return to the list.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void setSummit(boolean isSummit) {
        this.isSummit = isSummit;
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as QuestionsActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, QuestionsActivity.class);
        }
    }

}
