/*
 * Wraps the activity_splash layout: a ConstraintLayout root, exposed both as rootView and as
 * splash, that holds a loading ImageView. bind requires that image to exist and the root to be a
 * ConstraintLayout before it builds the wrapper.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnolia.siwistore.R;

public final class ActivitySplashBinding {
  private final ConstraintLayout rootView;

  public final ImageView loadingImage;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a separate child.
   */
  public final ConstraintLayout splash;

  private ActivitySplashBinding(ConstraintLayout rootView,
      ImageView loadingImage, ConstraintLayout splash) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.splash = splash;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it; the
   * one-argument overload passes null and false, so it never attaches.
   */
  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.loading_image;
      ImageView loadingImage = rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      // This cast runs only after loading_image is found, so a missing image is reported by its ID
      // first.
      ConstraintLayout splash = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, loadingImage, splash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
