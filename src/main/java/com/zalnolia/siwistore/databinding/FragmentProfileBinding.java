/*
 * Holds typed references to the views of the fragment_profile layout so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds thirteen views by ID, reuses the root itself as swipeContainer, and passes all
 * of them with the root to the private constructor. If any required view is missing, bind throws a
 * NullPointerException naming that ID, so a returned binding has every field set. The root must be
 * a SwipeRefreshLayout, since bind casts it.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and it is the same object as swipeContainer.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView bio;

  @NonNull
  public final TextView business;

  @NonNull
  public final LinearLayout callActionBar;

  @NonNull
  public final TextView callActionBarText;

  @NonNull
  public final ImageButton emailIB;

  @NonNull
  public final ImageButton facebookIB;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton instagramIB;

  @NonNull
  public final TextView name;

  /**
   * Not looked up by ID: bind fills it with the root view itself, cast to SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton twitterIB;

  @NonNull
  public final ImageButton websiteIB;

  @NonNull
  public final ImageButton youtubeIB;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null.
   */
  private FragmentProfileBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView bio,
      @NonNull TextView business, @NonNull LinearLayout callActionBar,
      @NonNull TextView callActionBarText, @NonNull ImageButton emailIB,
      @NonNull ImageButton facebookIB, @NonNull ImageView image, @NonNull ImageButton instagramIB,
      @NonNull TextView name, @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView title,
      @NonNull ImageButton twitterIB, @NonNull ImageButton websiteIB,
      @NonNull ImageButton youtubeIB) {
    this.rootView = rootView;
    this.bio = bio;
    this.business = business;
    this.callActionBar = callActionBar;
    this.callActionBarText = callActionBarText;
    this.emailIB = emailIB;
    this.facebookIB = facebookIB;
    this.image = image;
    this.instagramIB = instagramIB;
    this.name = name;
    this.swipeContainer = swipeContainer;
    this.title = title;
    this.twitterIB = twitterIB;
    this.websiteIB = websiteIB;
    this.youtubeIB = youtubeIB;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the inflater
    // from attaching; attaching is done just below instead.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one jumps to the error below.
    int id;
    // id always holds the ID most recently tried, so after a break it names the view that was not
    // found; for example, if bio and business resolve but call_action_bar does not, the error
    // reports call_action_bar's resource name.
    missingId: {
      id = R.id.bio;
      TextView bio = rootView.findViewById(id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.business;
      TextView business = rootView.findViewById(id);
      if (business == null) {
        break missingId;
      }

      id = R.id.call_action_bar;
      LinearLayout callActionBar = rootView.findViewById(id);
      if (callActionBar == null) {
        break missingId;
      }

      id = R.id.call_action_bar_text;
      TextView callActionBarText = rootView.findViewById(id);
      if (callActionBarText == null) {
        break missingId;
      }

      id = R.id.emailIB;
      ImageButton emailIB = rootView.findViewById(id);
      if (emailIB == null) {
        break missingId;
      }

      id = R.id.facebookIB;
      ImageButton facebookIB = rootView.findViewById(id);
      if (facebookIB == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.instagramIB;
      ImageButton instagramIB = rootView.findViewById(id);
      if (instagramIB == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast happens here, between the name and title lookups, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException before title is checked, not a missing-view
      // error.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.twitterIB;
      ImageButton twitterIB = rootView.findViewById(id);
      if (twitterIB == null) {
        break missingId;
      }

      id = R.id.websiteIB;
      ImageButton websiteIB = rootView.findViewById(id);
      if (websiteIB == null) {
        break missingId;
      }

      id = R.id.youtubeIB;
      ImageButton youtubeIB = rootView.findViewById(id);
      if (youtubeIB == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as swipeContainer.
      return new FragmentProfileBinding((SwipeRefreshLayout) rootView, bio, business, callActionBar,
          callActionBarText, emailIB, facebookIB, image, instagramIB, name, swipeContainer, title,
          twitterIB, websiteIB, youtubeIB);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
