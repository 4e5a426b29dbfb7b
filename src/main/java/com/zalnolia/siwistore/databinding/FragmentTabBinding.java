/*
 * Binds the fragment_tab layout. bind treats the root LinearLayout itself as fragmentContent, then
 * looks up a TabLayout and a ViewPager2 by ID and returns a binding holding them. A missing view
 * makes bind throw a NullPointerException naming its ID.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnolia.siwistore.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentContent;

  @NonNull
  public final TabLayout tab2Layout;

  @NonNull
  public final ViewPager2 tab2Pager;

  private FragmentTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentContent, @NonNull TabLayout tab2Layout,
      @NonNull ViewPager2 tab2Pager) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.tab2Layout = tab2Layout;
    this.tab2Pager = tab2Pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing view could be reported.
      LinearLayout fragmentContent = (LinearLayout) rootView;

      id = R.id.tab2Layout;
      TabLayout tab2Layout = rootView.findViewById(id);
      if (tab2Layout == null) {
        break missingId;
      }

      id = R.id.tab2Pager;
      ViewPager2 tab2Pager = rootView.findViewById(id);
      if (tab2Pager == null) {
        break missingId;
      }

      return new FragmentTabBinding((LinearLayout) rootView, fragmentContent, tab2Layout,
          tab2Pager);
    }
    // Only tab2Layout or tab2Pager can be named here, because fragmentContent is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
