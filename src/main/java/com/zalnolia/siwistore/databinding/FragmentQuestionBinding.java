/*
 * Binds the fragment_question layout. inflate builds the tree, and bind looks up the answer and
 * author text views and takes the root itself as swipeContainer. It then returns a binding whose
 * fields are all set, or throws a NullPointerException naming the first missing ID.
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

public final class FragmentQuestionBinding implements ViewBinding {
  /**
   * Same object as swipeContainer; getRoot returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView author;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentQuestionBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView answer,
      @NonNull TextView author, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.answer = answer;
    this.author = author;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params without attaching; the manual addView below
    // attaches only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // On a break, id still holds the failed lookup's ID, which the error message below reports.
    missingId: {
      id = R.id.answer;
      TextView answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing view is reported before a wrong root type
      // would raise ClassCastException.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentQuestionBinding((SwipeRefreshLayout) rootView, answer, author,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
