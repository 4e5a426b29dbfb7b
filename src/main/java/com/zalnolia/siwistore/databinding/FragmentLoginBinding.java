/*
 * Binds the fragment_login layout: bind looks up two EditTexts, a Button, a ProgressBar and a
 * NestedScrollView below the LinearLayout root and keeps them in final fields. The inflate
 * overloads build the tree and pass it to bind. A missing view stops binding with a
 * NullPointerException that names it, so every field of a returned object is non-null.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final ProgressBar progressSend;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private; only bind calls it, after all five lookups succeed.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText emailET,
      @NonNull Button login, @NonNull EditText passwordET, @NonNull ProgressBar progressSend,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.emailET = emailET;
    this.login = login;
    this.passwordET = passwordET;
    this.progressSend = progressSend;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emailET;
      EditText emailET = rootView.findViewById(R.id.emailET);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = rootView.findViewById(R.id.passwordET);
      if (passwordET == null) {
        break missingId;
      }

      // Field names follow the ids with underscores removed, as progress_send becomes
      // progressSend; the exception message uses the id's resource name, not the field name.
      id = R.id.progress_send;
      ProgressBar progressSend = rootView.findViewById(R.id.progress_send);
      if (progressSend == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentLoginBinding((LinearLayout) rootView, emailET, login, passwordET,
          progressSend, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
