/*
 * Binds the fragment_home layout, whose root is a SwipeRefreshLayout, to typed fields for two
 * buttons, a scroll view and four text views. Callers get an instance from inflate, which builds
 * the tree and then calls bind, or from bind on a tree they already hold. bind resolves the
 * children in a fixed order and throws on the first absent one, so the private constructor only
 * receives non-null views.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button leftBtn;

  @NonNull
  public final Button rightBtn;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView welcomeMsg;

  @NonNull
  public final TextView welcomeTitle;

  @NonNull
  public final TextView whatnewMsg;

  @NonNull
  public final TextView whatnewTitle;

  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button leftBtn,
      @NonNull Button rightBtn, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView welcomeMsg,
      @NonNull TextView welcomeTitle, @NonNull TextView whatnewMsg, @NonNull TextView whatnewTitle) {
    this.rootView = rootView;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.scrollView = scrollView;
    this.swipeContainer = swipeContainer;
    this.welcomeMsg = welcomeMsg;
    this.welcomeTitle = welcomeTitle;
    this.whatnewMsg = whatnewMsg;
    this.whatnewTitle = whatnewTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the SwipeRefreshLayout root that bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.left_btn;
      Button leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast sits after scroll_view and before welcome_msg, so a wrong root type throws
      // ClassCastException only after the first three lookups have passed.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.welcome_msg;
      TextView welcomeMsg = rootView.findViewById(id);
      if (welcomeMsg == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = rootView.findViewById(id);
      if (welcomeTitle == null) {
        break missingId;
      }

      id = R.id.whatnew_msg;
      TextView whatnewMsg = rootView.findViewById(id);
      if (whatnewMsg == null) {
        break missingId;
      }

      id = R.id.whatnew_title;
      TextView whatnewTitle = rootView.findViewById(id);
      if (whatnewTitle == null) {
        break missingId;
      }

      // At this point all seven children found by id are non-null and the root has already been
      // cast once.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, leftBtn, rightBtn, scrollView,
          swipeContainer, welcomeMsg, welcomeTitle, whatnewMsg, whatnewTitle);
    }
    // Example: if every view except whatnew_msg is present, id was last set to R.id.whatnew_msg,
    // so the message names it and whatnew_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
