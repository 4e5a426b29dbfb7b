/*
 * Binds the fragment_lesson_list layout: bind finds an ImageView and a TextView under the
 * LinearLayout root and keeps them in final fields, throwing if either is absent. The inflate
 * overloads build the tree and pass it to bind.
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
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentLessonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moduleImage;

  @NonNull
  public final TextView order;

  private FragmentLessonListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moduleImage, @NonNull TextView order) {
    this.rootView = rootView;
    this.moduleImage = moduleImage;
    this.order = order;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; parent, if given, only supplies layout params, and it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lesson_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.moduleImage;
      // If moduleImage is missing, order is never looked up and the message names moduleImage.
      ImageView moduleImage = rootView.findViewById(R.id.moduleImage);
      if (moduleImage == null) {
        break missingId;
      }

      id = R.id.order;
      TextView order = rootView.findViewById(R.id.order);
      if (order == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; anything else throws
      // ClassCastException.
      return new FragmentLessonListBinding((LinearLayout) rootView, moduleImage, order);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
