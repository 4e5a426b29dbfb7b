/*
 * Binds the fragment_summit_content layout: a LinearLayout root with three text views, two image
 * views and five image buttons. inflate builds the tree and passes the root to bind. bind finds
 * each of the ten views by ID in a fixed order and only then builds the binding through the
 * private constructor. The first lookup that returns null ends the search, and bind throws a
 * NullPointerException naming that ID instead of returning a partly filled binding. The root is
 * cast to LinearLayout last, when the binding is created.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentSummitContentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is not looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton interviewsIB;

  @NonNull
  public final ImageButton journalsIB;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageButton offersIB;

  /**
   * Filled from the profile_image ID, whose name differs from this field's.
   */
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageButton profilesIB;

  @NonNull
  public final ImageButton questionsIB;

  @NonNull
  public final TextView title;

  /**
   * Private: instances come only from bind, after all ten views are found.
   */
  private FragmentSummitContentBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull ImageView imageView, @NonNull ImageButton interviewsIB,
      @NonNull ImageButton journalsIB, @NonNull TextView note, @NonNull ImageButton offersIB,
      @NonNull ImageView profileImage, @NonNull ImageButton profilesIB,
      @NonNull ImageButton questionsIB, @NonNull TextView title) {
    this.rootView = rootView;
    this.descr = descr;
    this.imageView = imageView;
    this.interviewsIB = interviewsIB;
    this.journalsIB = journalsIB;
    this.note = note;
    this.offersIB = offersIB;
    this.profileImage = profileImage;
    this.profilesIB = profilesIB;
    this.questionsIB = questionsIB;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummitContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params without attaching it; the explicit
    // addView below attaches only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_summit_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummitContentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // Before every lookup, id is set to that lookup's ID, so after a break it tells the error
    // below which view failed; for example, R.id.note if descr, imageView and both earlier buttons
    // resolved but note did not.
    missingId: {
      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.interviewsIB;
      ImageButton interviewsIB = rootView.findViewById(id);
      if (interviewsIB == null) {
        break missingId;
      }

      id = R.id.journalsIB;
      ImageButton journalsIB = rootView.findViewById(id);
      if (journalsIB == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.offersIB;
      ImageButton offersIB = rootView.findViewById(id);
      if (offersIB == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profilesIB;
      ImageButton profilesIB = rootView.findViewById(id);
      if (profilesIB == null) {
        break missingId;
      }

      id = R.id.questionsIB;
      ImageButton questionsIB = rootView.findViewById(id);
      if (questionsIB == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSummitContentBinding((LinearLayout) rootView, descr, imageView,
          interviewsIB, journalsIB, note, offersIB, profileImage, profilesIB, questionsIB, title);
    }
    // getResourceName turns the failing numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
