/*
 * Binds the account screen layout. inflate builds the tree from R.layout.fragment_account and
 * passes its root to bind, which finds nine required child views by ID and returns them as final
 * public fields, or throws naming the first absent ID. The root must be a LinearLayout, so the
 * NestedScrollView found as scroll is a descendant, not the root.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final TextView emailTV;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView memberships;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private; bind is the only caller and has already rejected any null view.
   */
  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull EditText emailET,
      @NonNull TextView emailTV, @NonNull TextView logout, @NonNull TextView memberships,
      @NonNull EditText nameET, @NonNull TextView nameTV, @NonNull EditText passwordET,
      @NonNull ImageView profileImage, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.emailET = emailET;
    this.emailTV = emailTV;
    this.logout = logout;
    this.memberships = memberships;
    this.nameET = nameET;
    this.nameTV = nameTV;
    this.passwordET = passwordET;
    this.profileImage = profileImage;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only to build LayoutParams. Attaching happens below, so bind
    // always gets the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emailET;
      EditText emailET = rootView.findViewById(id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.emailTV;
      TextView emailTV = rootView.findViewById(id);
      if (emailTV == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.memberships;
      TextView memberships = rootView.findViewById(id);
      if (memberships == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = rootView.findViewById(id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = rootView.findViewById(id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = rootView.findViewById(id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // If the inflated root is some other ViewGroup type, the cast fails with ClassCastException
      // instead of the message below.
      return new FragmentAccountBinding((LinearLayout) rootView, emailET, emailTV, logout,
          memberships, nameET, nameTV, passwordET, profileImage, scroll);
    }
    // The message carries the full resource name, for example
    // "com.zalnolia.siwistore:id/emailET".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
