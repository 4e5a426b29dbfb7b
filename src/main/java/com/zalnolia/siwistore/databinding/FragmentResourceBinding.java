/*
 * Binds the fragment_resource layout. bind looks up the creator and descr text views under the
 * root LinearLayout and returns a binding holding them, or throws a NullPointerException naming
 * the first ID it could not find.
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

public final class FragmentResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creator;

  @NonNull
  public final TextView descr;

  private FragmentResourceBinding(@NonNull LinearLayout rootView, @NonNull TextView creator,
      @NonNull TextView descr) {
    this.rootView = rootView;
    this.creator = creator;
    this.descr = descr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout params; the
    // attach below is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // id keeps the ID of the lookup in progress, so the message below names the view that failed:
    // if creator is found but descr is not, it names descr.
    missingId: {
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

      // The root is cast to LinearLayout only here, after both lookups succeed.
      return new FragmentResourceBinding((LinearLayout) rootView, creator, descr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
