/*
 * Binds the fragment_course_lesson_intro layout, giving typed access to its descr text, image and
 * moduleName text under a LinearLayout root. inflate forwards the new tree to bind, which checks
 * the children in order and only then calls the private constructor.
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

public final class FragmentCourseLessonIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView moduleName;

  private FragmentCourseLessonIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descr, @NonNull ImageView image, @NonNull TextView moduleName) {
    this.rootView = rootView;
    this.descr = descr;
    this.image = image;
    this.moduleName = moduleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseLessonIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseLessonIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; a supplied parent still provides layout
    // params.
    View root = inflater.inflate(R.layout.fragment_course_lesson_intro, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseLessonIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.module_name;
      TextView moduleName = rootView.findViewById(id);
      if (moduleName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is another view type.
      return new FragmentCourseLessonIntroBinding((LinearLayout) rootView, descr, image, moduleName);
    }
    // Example: with descr and image found and module_name absent, id is left at R.id.module_name,
    // which the message then names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
