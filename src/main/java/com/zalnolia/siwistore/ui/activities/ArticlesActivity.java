/*
 * Lists articles and opens the chosen one, using a single fragment container. When the container
 * is empty it adds ArticleListFragment, passing along the launching intent's extras. When the list
 * reports a choice through onItemSelected, the article goes into the activity's ContentViewModel.
 * ArticleFragment then replaces the list on the back stack, so Back returns to the list.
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
import com.zalnolia.siwistore.ui.fragments.ArticleListFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ArticlesActivity extends BaseActivity implements ArticleListFragment.Callbacks {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Null only on a first start. After recreation the restored fragment, list or article, is
        // kept as it was.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ArticleListFragment.Companion companion = ArticleListFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            Bundle extras = intent.getExtras();
            // getExtras returns null when the intent carried none, so an empty Bundle is used
            // instead and newInstance always gets one.
            if (extras == null) {
                extras = new Bundle();
            }
            Intrinsics.checkNotNullExpressionValue(extras, "intent.extras ?: Bundle()");
            transaction.add(R.id.fragment_container, companion.newInstance(extras));
            transaction.commit();
        }
    }

    public void onItemSelected(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        // Content is set before the transaction, so the view model already holds the article when
        // ArticleFragment is created. Both fragments share this activity-scoped instance.
        ViewModel viewModel = (new ViewModelProvider(this)).get(ContentViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026entViewModel::class.java)");
        ((ContentViewModel) viewModel).setContent(article);
        ArticleFragment articleFragment = ArticleFragment.Companion.newInstance(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, articleFragment);
        // The back stack entry lets Back undo the replace and bring back the list, instead of
        // finishing the activity. BaseActivity still closes an open drawer first.
        transaction.addToBackStack(null);
        transaction.commit();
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

        /**
         * Builds an explicit intent with no extras, so the list fragment then receives an empty
         * Bundle.
         */
        public final Intent newIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, ArticlesActivity.class);
        }
    }

}
