/*
 * Wraps the dialog_layout_loading layout, a LinearLayout root with a single message TextView; bind
 * finds that TextView by ID or throws with its resource name.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.siwistore.R;

public final class DialogLayoutLoadingBinding {
  private final LinearLayout rootView;

  public final TextView txtMessage;

  private DialogLayoutLoadingBinding(LinearLayout rootView, TextView txtMessage) {
    this.rootView = rootView;
    this.txtMessage = txtMessage;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogLayoutLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a true attachToParent the inflated root is added to parent, which must then be non-null;
   * either way the returned binding wraps the inflated root.
   */
  public static DialogLayoutLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLayoutLoadingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only once txt_message is found; a root of another type
      // throws ClassCastException.
      return new DialogLayoutLoadingBinding((LinearLayout) rootView, txtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
