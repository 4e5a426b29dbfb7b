/*
 * Binds the nav_header_main layout, whose root is a LinearLayout, to typed fields for the profile
 * email, image and name views. inflate builds the layout, optionally adds it to a parent, and
 * passes the root to bind. bind finds the three children by ID in turn and throws
 * NullPointerException naming the first missing one.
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

import com.zalnolia.siwistore.R;

public final class NavHeaderMainBinding {
  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileName;

  @NonNull
  private final LinearLayout rootView;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView profileEmail,
      @NonNull ImageView profileImage, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.profileEmail = profileEmail;
    this.profileImage = profileImage;
    this.profileName = profileName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the result is always the layout root that
    // bind expects. When true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in email, image, name order, so when several IDs are missing the error names
      // the earliest of these.
      id = R.id.profile_email;
      TextView profileEmail = rootView.findViewById(id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a LinearLayout throws
      // ClassCastException here, only after all three lookups succeeded.
      return new NavHeaderMainBinding((LinearLayout) rootView, profileEmail, profileImage,
          profileName);
    }
    // Only reached through a break, with id still holding the failed ID, which is turned into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
