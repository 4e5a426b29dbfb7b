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
import com.zalnolia.siwistore.ui.fragments.ArticleListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import i.e0.d.DefaultConstructorMarker;
import i.e0.d.Intrinsics;

/**
 * Shows the article list and, when an item is chosen, an ArticleFragment in the same container.
 */
public final class ArticlesActivity extends BaseActivity implements ArticleListFragment.Callbacks {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        Intrinsics.d(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // A fragment already in the container after recreation means the list is not created a
        // second time.
        Fragment fragment = getSupportFragmentManager().W(R.id.fragment_container);
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().i();
            ArticleListFragment.Companion companion = ArticleListFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.d(intent, "intent");
            // All intent extras are passed on to the list fragment. With none, an empty Bundle
            // keeps newInstance from getting null.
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
     * ArticleListFragment.Callbacks entry point for a picked article; article must be non-null.
     */
    public void onItemSelected(Article article) {
        Intrinsics.e(article, "article");
        // The article is stored in the activity-scoped ContentViewModel before the fragment is
        // made. The fragment's arguments are an empty Bundle, so the model is the only place the
        // article is put.
        ViewModel viewModel = (new ViewModelProvider(this)).a(ContentViewModel.class);
        Intrinsics.d(viewModel, "ViewModelProvider(this).\u2026entViewModel::class.java)");
        ((ContentViewModel) viewModel).setContent(article);
        ArticleFragment articleFragment = ArticleFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().i();
        transaction.p(R.id.fragment_container, articleFragment);
        transaction.g(null);
        transaction.h();
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ArticlesActivity.newIntent.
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

        public final Intent newIntent(Context context) {
            Intrinsics.e(context, "context");
            return new Intent(context, ArticlesActivity.class);
        }
    }

}
