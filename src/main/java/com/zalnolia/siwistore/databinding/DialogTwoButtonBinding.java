/*
 * Wraps the dialog_two_button layout: a LinearLayout root with a title, a message, left and right
 * buttons and a separator view. bind resolves the five children by ID and either returns a fully
 * populated binding or throws, naming the first missing view.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.siwistore.R;

public final class DialogTwoButtonBinding {
  private final LinearLayout rootView;

  public final Button leftBtn;

  public final TextView message;

  public final Button rightBtn;

  /**
   * Typed as a plain View, so a view of any type with this ID satisfies the lookup.
   */
  public final View separator;

  public final TextView title;

  private DialogTwoButtonBinding(LinearLayout rootView, Button leftBtn,
      TextView message, Button rightBtn, View separator,
      TextView title) {
    this.rootView = rootView;
    this.leftBtn = leftBtn;
    this.message = message;
    this.rightBtn = rightBtn;
    this.separator = separator;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogTwoButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTwoButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTwoButtonBinding bind(View rootView) {
    int id;
    // Lookups run left button, message, right button, separator, title; id tracks the current one,
    // so if both message and title are absent the error names message.
    missingId: {
      id = R.id.left_btn;
      Button leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogTwoButtonBinding((LinearLayout) rootView, leftBtn, message, rightBtn,
          separator, title);
    }
    // getResourceName turns the numeric ID left in id into its package:type/entry name, so the
    // exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
