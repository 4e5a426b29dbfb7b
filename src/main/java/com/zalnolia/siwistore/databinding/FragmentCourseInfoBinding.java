/*
 * Binds the fragment_course_info layout to typed fields: two image views, courseImage and image,
 * and the descr, note and title text views, under a LinearLayout root. Instances are built only in
 * bind, called either directly on an existing tree or from inflate after inflation, and bind stops
 * at the first missing view.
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

public final class FragmentCourseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseImage;

  @NonNull
  public final TextView descr;

  /**
   * A separate ImageView from courseImage, looked up under its own id.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView title;

  private FragmentCourseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView courseImage, @NonNull TextView descr, @NonNull ImageView image,
      @NonNull TextView note, @NonNull TextView title) {
    this.rootView = rootView;
    this.courseImage = courseImage;
    this.descr = descr;
    this.image = image;
    this.note = note;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the layout root comes back for bind; attaching, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.fragment_course_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.course_image;
      ImageView courseImage = rootView.findViewById(id);
      if (courseImage == null) {
        break missingId;
      }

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

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Any root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentCourseInfoBinding((LinearLayout) rootView, courseImage, descr, image, note,
          title);
    }
    // Example: when title is the only view missing, id holds R.id.title, the last one assigned,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
