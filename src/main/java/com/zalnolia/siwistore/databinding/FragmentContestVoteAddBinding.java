/*
 * Binds R.layout.fragment_contest_vote_add, a LinearLayout root holding a comment edit text, its
 * prompt text view and a public check box. inflate builds the tree and hands the root to bind,
 * which looks up all three by ID and returns them as final fields. The first ID that finds no view
 * stops the lookups and is named in the thrown exception.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentContestVoteAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentET;

  @NonNull
  public final TextView commentPromptTV;

  @NonNull
  public final CheckBox publicCB;

  /**
   * Private; only bind calls it, once all three views are known to exist.
   */
  private FragmentContestVoteAddBinding(@NonNull LinearLayout rootView,
      @NonNull EditText commentET, @NonNull TextView commentPromptTV, @NonNull CheckBox publicCB) {
    this.rootView = rootView;
    this.commentET = commentET;
    this.commentPromptTV = commentPromptTV;
    this.publicCB = publicCB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContestVoteAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContestVoteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. The addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contest_vote_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContestVoteAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commentET;
      EditText commentET = rootView.findViewById(id);
      if (commentET == null) {
        break missingId;
      }

      id = R.id.commentPromptTV;
      TextView commentPromptTV = rootView.findViewById(id);
      if (commentPromptTV == null) {
        break missingId;
      }

      id = R.id.publicCB;
      CheckBox publicCB = rootView.findViewById(id);
      if (publicCB == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentContestVoteAddBinding((LinearLayout) rootView, commentET, commentPromptTV,
          publicCB);
    }
    // Reports the full name, such as "com.zalnolia.siwistore:id/publicCB", of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
