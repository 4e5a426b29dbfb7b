/*
 * Wraps the dialog_info layout: a ConstraintLayout root with title and message text views and
 * positive and negative buttons. inflate builds the tree, and bind resolves the four children by
 * ID in a fixed order, throwing NullPointerException that names the first one not found, so a
 * layout missing any of them never yields a half-filled binding.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnolia.siwistore.R;

public final class DialogInfoBinding {
  private final ConstraintLayout rootView;

  public final TextView dialogInfoMessageTextView;

  public final Button dialogInfoNegativeButton;

  public final Button dialogInfoPositiveButton;

  public final TextView dialogInfoTitleTextView;

  private DialogInfoBinding(ConstraintLayout rootView,
      TextView dialogInfoMessageTextView, Button dialogInfoNegativeButton,
      Button dialogInfoPositiveButton, TextView dialogInfoTitleTextView) {
    this.rootView = rootView;
    this.dialogInfoMessageTextView = dialogInfoMessageTextView;
    this.dialogInfoNegativeButton = dialogInfoNegativeButton;
    this.dialogInfoPositiveButton = dialogInfoPositiveButton;
    this.dialogInfoTitleTextView = dialogInfoTitleTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a true attachToParent with a null parent fails at addView; the one-argument overload
   * avoids this because it never attaches.
   */
  public static DialogInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogInfoBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the failing view; the order
    // is message, negative, positive, title, so if both buttons are absent the negative one is
    // reported.
    missingId: {
      id = R.id.dialogInfoMessageTextView;
      TextView dialogInfoMessageTextView = rootView.findViewById(id);
      if (dialogInfoMessageTextView == null) {
        break missingId;
      }

      id = R.id.dialogInfoNegativeButton;
      Button dialogInfoNegativeButton = rootView.findViewById(id);
      if (dialogInfoNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialogInfoPositiveButton;
      Button dialogInfoPositiveButton = rootView.findViewById(id);
      if (dialogInfoPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialogInfoTitleTextView;
      TextView dialogInfoTitleTextView = rootView.findViewById(id);
      if (dialogInfoTitleTextView == null) {
        break missingId;
      }

      // The root cast happens only after all four views are found.
      return new DialogInfoBinding((ConstraintLayout) rootView, dialogInfoMessageTextView,
          dialogInfoNegativeButton, dialogInfoPositiveButton, dialogInfoTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
