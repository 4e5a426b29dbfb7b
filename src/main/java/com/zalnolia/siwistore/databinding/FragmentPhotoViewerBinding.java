/*
 * Binds the fragment_photo_viewer layout: bind finds two TextViews and a ViewPager under a
 * FrameLayout root and keeps them in final fields. The inflate overloads create the tree and pass
 * it to bind. bind throws a NullPointerException naming the first missing id, so every field of a
 * returned object is non-null.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalnolia.siwistore.R;

public final class FragmentPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView descr;

  @NonNull
  public final ViewPager viewpager;

  private FragmentPhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull TextView count,
      @NonNull TextView descr, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.count = count;
    this.descr = descr;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.count;
      // Example: with count present and viewpager absent, descr is still found, id becomes
      // R.id.viewpager, and the message names viewpager.
      TextView count = rootView.findViewById(R.id.count);
      if (count == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(R.id.descr);
      if (descr == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(R.id.viewpager);
      if (viewpager == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; otherwise ClassCastException is thrown.
      return new FragmentPhotoViewerBinding((FrameLayout) rootView, count, descr, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
