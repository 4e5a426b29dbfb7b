/*
 * Binds the fragment_photo_fullscreen layout: bind finds one ImageView under a RelativeLayout root
 * and returns it with that root, or throws a NullPointerException naming the missing id.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentPhotoFullscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fullscreen;

  private FragmentPhotoFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fullscreen) {
    this.rootView = rootView;
    this.fullscreen = fullscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below attaches it, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_photo_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoFullscreenBinding bind(@NonNull View rootView) {
    // With a single lookup, a failure always reports R.id.fullscreen.
    int id;
    missingId: {
      id = R.id.fullscreen;
      ImageView fullscreen = rootView.findViewById(R.id.fullscreen);
      if (fullscreen == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout or the cast throws ClassCastException.
      return new FragmentPhotoFullscreenBinding((RelativeLayout) rootView, fullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
