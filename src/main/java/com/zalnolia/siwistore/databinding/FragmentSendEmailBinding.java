/*
 * Binds the fragment_send_email layout, a LinearLayout root holding three EditText fields and two
 * TextViews. inflate creates the tree and passes its root to bind, which looks up the five views
 * in order and hands them with the root to the private constructor. If any view is absent, bind
 * throws a NullPointerException naming the first missing ID, so every field of a returned binding
 * is non-null.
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
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentSendEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bodyET;

  @NonNull
  public final TextView bodyPromptTV;

  @NonNull
  public final TextView descrTV;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final EditText nameET;

  /**
   * Only reached from bind, after all five lookups pass.
   */
  private FragmentSendEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText bodyET,
      @NonNull TextView bodyPromptTV, @NonNull TextView descrTV, @NonNull EditText emailET,
      @NonNull EditText nameET) {
    this.rootView = rootView;
    this.bodyET = bodyET;
    this.bodyPromptTV = bodyPromptTV;
    this.descrTV = descrTV;
    this.emailET = emailET;
    this.nameET = nameET;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_send_email, parent, false);
    // Passing attachToParent as true with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendEmailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // Each lookup first stores its ID in id, so a break carries the failing ID to the message
    // below.
    missingId: {
      id = R.id.bodyET;
      EditText bodyET = rootView.findViewById(id);
      if (bodyET == null) {
        break missingId;
      }

      id = R.id.bodyPromptTV;
      TextView bodyPromptTV = rootView.findViewById(id);
      if (bodyPromptTV == null) {
        break missingId;
      }

      id = R.id.descrTV;
      TextView descrTV = rootView.findViewById(id);
      if (descrTV == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = rootView.findViewById(id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = rootView.findViewById(id);
      if (nameET == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout; by then all lookups have
      // already succeeded.
      return new FragmentSendEmailBinding((LinearLayout) rootView, bodyET, bodyPromptTV, descrTV,
          emailET, nameET);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
