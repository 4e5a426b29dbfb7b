/*
 * Binds the fragment_offer layout, whose root is a SwipeRefreshLayout: bind finds one TextView by
 * id and uses the root itself as swipeContainer, so rootView and swipeContainer are the same
 * object.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentOfferBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentOfferBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView descr,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.descr = descr;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching is done by addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferBinding bind(@NonNull View rootView) {
    // Only descr is looked up, so id can only ever hold R.id.descr when the exception is built.
    int id;
    missingId: {
      id = R.id.descr;
      TextView descr = rootView.findViewById(R.id.descr);
      if (descr == null) {
        break missingId;
      }

      // No lookup here: the root is taken as swipeContainer, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException instead of the missing-view exception.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentOfferBinding((SwipeRefreshLayout) rootView, descr, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
