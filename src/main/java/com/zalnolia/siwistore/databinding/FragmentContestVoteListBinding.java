/*
 * Binds the fragment_contest_vote_list layout, rooted in a SwipeRefreshLayout, and exposes its
 * recycler view, scroll view, vote button and voted text along with the root. Instances come only
 * from bind, reached directly or through inflate after the tree is built. bind looks up each child
 * in a fixed order and builds the object only once all four lookups succeed, so every public field
 * is non-null.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentContestVoteListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Refers to the root itself rather than a child, so it always equals the object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final Button voteBtn;

  @NonNull
  public final TextView votedTV;

  private FragmentContestVoteListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull NestedScrollView scrollview,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull Button voteBtn,
      @NonNull TextView votedTV) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.scrollview = scrollview;
    this.swipeContainer = swipeContainer;
    this.voteBtn = voteBtn;
    this.votedTV = votedTV;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContestVoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContestVoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind casts;
    // passing the parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.fragment_contest_vote_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContestVoteListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so id is left unchanged; a root that is not a
      // SwipeRefreshLayout throws ClassCastException here, before vote_btn is checked.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.vote_btn;
      Button voteBtn = rootView.findViewById(id);
      if (voteBtn == null) {
        break missingId;
      }

      id = R.id.voted_TV;
      TextView votedTV = rootView.findViewById(id);
      if (votedTV == null) {
        break missingId;
      }

      return new FragmentContestVoteListBinding((SwipeRefreshLayout) rootView, recyclerview,
          scrollview, swipeContainer, voteBtn, votedTV);
    }
    // Example: with recyclerview and scrollview present but vote_btn absent, id was last set to
    // R.id.vote_btn, so the exception names vote_btn and voted_TV is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
