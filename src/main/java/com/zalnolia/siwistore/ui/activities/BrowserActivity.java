/*
 * Opens a web address inside BrowserFragment. The address travels as the intent's data URI:
 * Companion.newIntent sets it, and onCreate reads it back. onCreate hands it to
 * BrowserFragment.newInstance only when the container is empty.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.fragments.BrowserFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BrowserActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragment_container = findViewById(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragment_container, "fragment_container");
        fragment_container.setVisibility(View.VISIBLE);
        // Empty only on a first start, so the restored fragment keeps its own URI after
        // recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BrowserFragment.Companion companion = BrowserFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            Uri data = intent.getData();
            // The intent must carry data. An intent without a URI, such as new Intent(context,
            // BrowserActivity.class), makes checkNotNull throw NullPointerException here.
            Intrinsics.checkNotNull(data);
            Intrinsics.checkNotNullExpressionValue(data, "intent.data!!");
            transaction.add(R.id.fragment_container, companion.newInstance(data));
            transaction.commit();
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as BrowserActivity.newIntent.
     */
    public static Intent newIntent(Context context, Uri videoUri) {
        return Companion.newIntent(context, videoUri);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final Intent newIntent(Context context, Uri videoUri) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(videoUri, "videoUri");
            Intent intent = new Intent(context, BrowserActivity.class);
            // The URI goes into the intent's data rather than an extra, and onCreate reads it back
            // with getData.
            intent.setData(videoUri);
            return intent;
        }
    }

}
