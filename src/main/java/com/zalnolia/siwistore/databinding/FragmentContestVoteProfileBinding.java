/*
 * Binds the fragment_contest_vote_profile layout and exposes its bio text, profile image and
 * scroll view next to a LinearLayout root. inflate creates the tree and delegates to bind, which
 * checks all three children before constructing the private instance.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentContestVoteProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bioTV;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final NestedScrollView scroll;

  private FragmentContestVoteProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView bioTV,
      @NonNull ImageView profileImage, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.bioTV = bioTV;
    this.profileImage = profileImage;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContestVoteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContestVoteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so the call returns the layout root; the parent, when given, only
    // shapes layout params.
    View root = inflater.inflate(R.layout.fragment_contest_vote_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContestVoteProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bio_TV;
      TextView bioTV = rootView.findViewById(id);
      if (bioTV == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type, even after all
      // three children were found.
      return new FragmentContestVoteProfileBinding((LinearLayout) rootView, bioTV, profileImage,
          scroll);
    }
    // Example: if bio_TV and profile_image exist but scroll does not, id is R.id.scroll and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
