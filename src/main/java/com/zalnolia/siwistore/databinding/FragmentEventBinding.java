/*
 * Binds the fragment_event layout, exposing three text views, date, descr and timeLocation, under
 * a LinearLayout root. inflate builds the tree and passes it to bind, which checks all three
 * before constructing the object.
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

public final class FragmentEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView timeLocation;

  private FragmentEventBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView descr, @NonNull TextView timeLocation) {
    this.rootView = rootView;
    this.date = date;
    this.descr = descr;
    this.timeLocation = timeLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.time_location;
      TextView timeLocation = rootView.findViewById(id);
      if (timeLocation == null) {
        break missingId;
      }

      // Throws ClassCastException when the supplied root is not a LinearLayout.
      return new FragmentEventBinding((LinearLayout) rootView, date, descr, timeLocation);
    }
    // Example: a tree lacking date stops at the first check, so id is R.id.date and descr and
    // time_location are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
