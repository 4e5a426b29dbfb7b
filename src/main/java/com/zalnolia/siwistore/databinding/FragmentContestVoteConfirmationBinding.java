/*
 * Wraps the fragment_contest_vote_confirmation layout and exposes its two buttons, message text,
 * profile image and scroll container as final fields. Callers get an instance from inflate, which
 * builds the view tree and hands it to bind, or from bind on a tree they already hold. The
 * constructor is private, so bind is the only place instances are made, and it checks every child
 * first, so a returned binding never holds a null field.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentContestVoteConfirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contestBtn;

  @NonNull
  public final TextView messageTV;

  @NonNull
  public final Button participantListBtn;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final NestedScrollView scroll;

  private FragmentContestVoteConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button contestBtn, @NonNull TextView messageTV, @NonNull Button participantListBtn,
      @NonNull ImageView profileImage, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.contestBtn = contestBtn;
    this.messageTV = messageTV;
    this.participantListBtn = participantListBtn;
    this.profileImage = profileImage;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContestVoteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContestVoteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true, so the call returns the
    // layout's own root rather than the parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.fragment_contest_vote_confirmation, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContestVoteConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.contest_btn;
      Button contestBtn = rootView.findViewById(id);
      if (contestBtn == null) {
        break missingId;
      }

      id = R.id.message_TV;
      TextView messageTV = rootView.findViewById(id);
      if (messageTV == null) {
        break missingId;
      }

      id = R.id.participant_list_btn;
      Button participantListBtn = rootView.findViewById(id);
      if (participantListBtn == null) {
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

      // The cast throws ClassCastException if the root of the given tree is not a LinearLayout.
      return new FragmentContestVoteConfirmationBinding((LinearLayout) rootView, contestBtn,
          messageTV, participantListBtn, profileImage, scroll);
    }
    // Example: if contest_btn is found but message_TV is not, id still holds R.id.message_TV here,
    // so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
