/*
 * Binds the fragment_contest_vote_instructions layout, whose root is a SwipeRefreshLayout, and
 * exposes the instructions text view plus that root. inflate builds the tree and passes it to
 * bind, and bind checks the one child it needs and throws if it is absent.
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

public final class FragmentContestVoteInstructionsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView instructionsTV;

  /**
   * Same object as rootView; bind casts the root instead of searching for it, so no id is checked
   * for this field.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentContestVoteInstructionsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView instructionsTV, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.instructionsTV = instructionsTV;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContestVoteInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContestVoteInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attaching happens separately below, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.fragment_contest_vote_instructions, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContestVoteInstructionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.instructions_TV;
      TextView instructionsTV = rootView.findViewById(id);
      if (instructionsTV == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentContestVoteInstructionsBinding((SwipeRefreshLayout) rootView,
          instructionsTV, swipeContainer);
    }
    // Only the instructions_TV lookup can reach this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
