/*
 * Binds the fragment_course_instructions layout, exposing its single text view and its
 * LinearLayout root; inflate builds the tree and hands it to bind, which checks that one child
 * before building the instance.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentCourseInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuItemInstructions;

  private FragmentCourseInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuItemInstructions) {
    this.rootView = rootView;
    this.menuItemInstructions = menuItemInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_course_instructions, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseInstructionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_instructions;
      TextView menuItemInstructions = rootView.findViewById(id);
      if (menuItemInstructions == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentCourseInstructionsBinding((LinearLayout) rootView, menuItemInstructions);
    }
    // With only one lookup, id can only be R.id.menu_item_instructions at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
