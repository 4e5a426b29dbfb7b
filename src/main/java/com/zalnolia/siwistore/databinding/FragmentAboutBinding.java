/*
 * Binds the about screen layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_about and hands its root to bind. bind looks up each required child by ID and
 * either returns an object holding all of them or throws, naming the first ID it could not find.
 * The root must be a SwipeRefreshLayout, and it is held twice, as rootView and as swipeContainer.
 * Every field is final, so once built the object stays tied to that one inflated tree.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

/**
 * Holds three repeated groups (app1, app2, app3), each a LinearLayout with an image, a title and a
 * description, plus four standalone text views. Callers reach views through these public fields
 * instead of calling findViewById again.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView app1Descr;

  @NonNull
  public final ImageView app1Image;

  @NonNull
  public final LinearLayout app1LL;

  @NonNull
  public final TextView app1Title;

  @NonNull
  public final TextView app2Descr;

  @NonNull
  public final ImageView app2Image;

  @NonNull
  public final LinearLayout app2LL;

  @NonNull
  public final TextView app2Title;

  @NonNull
  public final TextView app3Descr;

  @NonNull
  public final ImageView app3Image;

  @NonNull
  public final LinearLayout app3LL;

  @NonNull
  public final TextView app3Title;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView dbVersion;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView expertVersion;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private FragmentAboutBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView app1Descr,
      @NonNull ImageView app1Image, @NonNull LinearLayout app1LL, @NonNull TextView app1Title,
      @NonNull TextView app2Descr, @NonNull ImageView app2Image, @NonNull LinearLayout app2LL,
      @NonNull TextView app2Title, @NonNull TextView app3Descr, @NonNull ImageView app3Image,
      @NonNull LinearLayout app3LL, @NonNull TextView app3Title, @NonNull TextView appVersion,
      @NonNull TextView dbVersion, @NonNull TextView descr, @NonNull TextView expertVersion,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.app1Descr = app1Descr;
    this.app1Image = app1Image;
    this.app1LL = app1LL;
    this.app1Title = app1Title;
    this.app2Descr = app2Descr;
    this.app2Image = app2Image;
    this.app2LL = app2LL;
    this.app2Title = app2Title;
    this.app3Descr = app3Descr;
    this.app3Image = app3Image;
    this.app3LL = app3LL;
    this.app3Title = app3Title;
    this.appVersion = appVersion;
    this.dbVersion = dbVersion;
    this.descr = descr;
    this.expertVersion = expertVersion;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, passing parent only so the inflater can build LayoutParams that
    // suit it. Attaching is done separately below so that bind receives the layout's own root;
    // asking the inflater to attach would make it return parent instead.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app1_descr;
      TextView app1Descr = rootView.findViewById(id);
      if (app1Descr == null) {
        break missingId;
      }

      id = R.id.app1_image;
      ImageView app1Image = rootView.findViewById(id);
      if (app1Image == null) {
        break missingId;
      }

      id = R.id.app1_LL;
      LinearLayout app1LL = rootView.findViewById(id);
      if (app1LL == null) {
        break missingId;
      }

      id = R.id.app1_title;
      TextView app1Title = rootView.findViewById(id);
      if (app1Title == null) {
        break missingId;
      }

      id = R.id.app2_descr;
      TextView app2Descr = rootView.findViewById(id);
      if (app2Descr == null) {
        break missingId;
      }

      id = R.id.app2_image;
      ImageView app2Image = rootView.findViewById(id);
      if (app2Image == null) {
        break missingId;
      }

      id = R.id.app2_LL;
      LinearLayout app2LL = rootView.findViewById(id);
      if (app2LL == null) {
        break missingId;
      }

      id = R.id.app2_title;
      TextView app2Title = rootView.findViewById(id);
      if (app2Title == null) {
        break missingId;
      }

      id = R.id.app3_descr;
      TextView app3Descr = rootView.findViewById(id);
      if (app3Descr == null) {
        break missingId;
      }

      id = R.id.app3_image;
      ImageView app3Image = rootView.findViewById(id);
      if (app3Image == null) {
        break missingId;
      }

      id = R.id.app3_LL;
      LinearLayout app3LL = rootView.findViewById(id);
      if (app3LL == null) {
        break missingId;
      }

      id = R.id.app3_title;
      TextView app3Title = rootView.findViewById(id);
      if (app3Title == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.db_version;
      TextView dbVersion = rootView.findViewById(id);
      if (dbVersion == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.expert_version;
      TextView expertVersion = rootView.findViewById(id);
      if (expertVersion == null) {
        break missingId;
      }

      // If the layout's root is not a SwipeRefreshLayout, this cast throws ClassCastException
      // rather than the NullPointerException below. For example, a layout rooted in a LinearLayout
      // would fail here only after all sixteen lookups had succeeded.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentAboutBinding((SwipeRefreshLayout) rootView, app1Descr, app1Image, app1LL,
          app1Title, app2Descr, app2Image, app2LL, app2Title, app3Descr, app3Image, app3LL,
          app3Title, appVersion, dbVersion, descr, expertVersion, swipeContainer);
    }
    // Gives the full name, such as "com.zalnolia.siwistore:id/app1_descr", so the message
    // shows exactly which ID was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
