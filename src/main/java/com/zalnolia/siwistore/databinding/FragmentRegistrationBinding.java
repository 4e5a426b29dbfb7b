/*
 * Binds the fragment_registration layout, whose root is a LinearLayout. inflate builds the view
 * tree, and bind finds seven views by ID in order before the private constructor stores them with
 * the root. If any lookup returns null, bind throws a NullPointerException naming that ID, so a
 * returned binding has no null field. The root is cast only when the binding is built, after every
 * lookup has passed.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentRegistrationBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; unlike the other fields it is not found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final LinearLayout login;

  @NonNull
  public final LinearLayout loginForm;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private, so bind, which checks each view first, is the only way to get an instance.
   */
  private FragmentRegistrationBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull EditText emailET, @NonNull LinearLayout login, @NonNull LinearLayout loginForm,
      @NonNull EditText nameET, @NonNull EditText passwordET, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.descr = descr;
    this.emailET = emailET;
    this.login = login;
    this.loginForm = loginForm;
    this.nameET = nameET;
    this.passwordET = passwordET;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens below, only when attachToParent is
    // true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it holds the ID that
    // was not found.
    missingId: {
      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = rootView.findViewById(id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.login;
      LinearLayout login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_form;
      LinearLayout loginForm = rootView.findViewById(id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = rootView.findViewById(id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = rootView.findViewById(id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // Casting here means a root that is not a LinearLayout fails with ClassCastException only
      // after all seven views were found.
      return new FragmentRegistrationBinding((LinearLayout) rootView, descr, emailET, login,
          loginForm, nameET, passwordET, scroll);
    }
    // getResourceName gives the readable resource name for the message, for example the login_form
    // entry if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
