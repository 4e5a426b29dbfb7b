/*
 * Wraps the activity_base layout, whose root is a DrawerLayout, and holds typed references to its
 * app bar, navigation view, tab strip, pager and toolbar. inflate builds the view tree and passes
 * it to bind, which looks up each child by ID and fails fast, naming the missing resource.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnolia.siwistore.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityBaseBinding {
  private final DrawerLayout rootView;

  public final AppBarLayout appbar;

  /**
   * Same object as rootView, because the drawer is the layout root itself and not a looked-up
   * child.
   */
  public final DrawerLayout drawerLayout;

  public final NavigationView navView;

  public final TabLayout tabLayout;

  public final ViewPager2 tabsViewpager;

  public final Toolbar toolbar;

  private ActivityBaseBinding(DrawerLayout rootView, AppBarLayout appbar, DrawerLayout drawerLayout,
      NavigationView navView, TabLayout tabLayout, ViewPager2 tabsViewpager, Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.tabLayout = tabLayout;
    this.tabsViewpager = tabsViewpager;
    this.toolbar = toolbar;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is then called on it.
   */
  public static ActivityBaseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets parent supply layout
    // params while ensuring the returned root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBaseBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before the check, so breaking out of this block leaves id
    // naming the first absent view; appbar is checked first and toolbar last.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs_viewpager;
      ViewPager2 tabsViewpager = rootView.findViewById(id);
      if (tabsViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBaseBinding((DrawerLayout) rootView, appbar, drawerLayout, navView,
          tabLayout, tabsViewpager, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
