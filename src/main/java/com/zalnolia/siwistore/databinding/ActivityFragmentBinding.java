/*
 * Wraps the activity_fragment layout, whose root FrameLayout also serves as the fragment
 * container; inflate builds it and bind wraps it without looking up any child.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnolia.siwistore.R;

public final class ActivityFragmentBinding {
  private final FrameLayout rootView;

  public final FrameLayout fragmentContainer;

  private ActivityFragmentBinding(FrameLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFragmentBinding bind(View rootView) {
    // With no child lookup there is no ID to report, so a null root fails with this plain message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold the same view; a root of another type
    // throws ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new ActivityFragmentBinding((FrameLayout) rootView, fragmentContainer);
  }
}
