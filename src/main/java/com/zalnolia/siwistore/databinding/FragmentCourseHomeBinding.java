/*
 * Binds the fragment_course_home layout, exposing its course image, the creator, descr and note
 * text views and an inner LinearLayout named instructionBar, all under a LinearLayout root.
 * inflate builds the view tree and forwards it to bind, which is the sole caller of the private
 * constructor. bind resolves the five children in order and throws as soon as one is missing, so a
 * returned object has every field set.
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

public final class FragmentCourseHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseImage;

  @NonNull
  public final TextView creator;

  @NonNull
  public final TextView descr;

  /**
   * A child LinearLayout found by id, separate from the root even though both have the same type.
   */
  @NonNull
  public final LinearLayout instructionBar;

  @NonNull
  public final TextView note;

  private FragmentCourseHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView courseImage, @NonNull TextView creator, @NonNull TextView descr,
      @NonNull LinearLayout instructionBar, @NonNull TextView note) {
    this.rootView = rootView;
    this.courseImage = courseImage;
    this.creator = creator;
    this.descr = descr;
    this.instructionBar = instructionBar;
    this.note = note;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attach is false; adding it to the parent is handled on the
    // next lines.
    View root = inflater.inflate(R.layout.fragment_course_home, parent, false);
    if (attachToParent) {
      // addView on a null parent throws NullPointerException, so attachToParent true needs a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.course_image;
      ImageView courseImage = rootView.findViewById(id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.creator;
      TextView creator = rootView.findViewById(id);
      if (creator == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.instruction_bar;
      LinearLayout instructionBar = rootView.findViewById(id);
      if (instructionBar == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentCourseHomeBinding((LinearLayout) rootView, courseImage, creator, descr,
          instructionBar, note);
    }
    // Example: if only course_image is present, id was set to R.id.creator before its lookup
    // failed, so the message names creator and the last three are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
