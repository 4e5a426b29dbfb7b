/*
 * Shows a single article passed as a Parcelable extra under intent_article. On every creation,
 * onCreate stores the article in the activity-scoped ContentViewModel. It then adds
 * ArticleFragment with an empty Bundle, but only when the container is still empty. The fragment
 * gets no article in its arguments; the article travels only through the view model.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.Article;
import com.zalnolia.siwistore.ui.fragments.ArticleFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Non-null after recreation, when the fragment manager has restored the fragment; null on
        // a first start.
        Fragment articleFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Article article = (Article) getIntent().getParcelableExtra("intent_article");
        // A missing "intent_article" extra falls back to an Article with every default, so
        // setContent never receives null.
        if (article == null) {
            article = new Article();
        }
        // ViewModelProvider(this) scopes the view model to this activity. A fragment that asks
        // with the activity as owner gets the same instance, and the content is set anew on each
        // creation.
        ViewModel viewModel = (new ViewModelProvider(this)).get(ContentViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026entViewModel::class.java)");
        ((ContentViewModel) viewModel).setContent(article);
        // Skipped after recreation, so the restored fragment is kept rather than doubled.
        if (articleFragment == null) {
            ArticleFragment articleFragment2 = ArticleFragment.Companion.newInstance(new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, articleFragment2);
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, ArticleActivity.class);
        }
    }

}
