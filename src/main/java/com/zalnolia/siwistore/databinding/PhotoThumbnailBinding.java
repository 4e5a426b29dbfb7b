/*
 * Binds the photo_thumbnail layout, a SquareLayout root holding one ImageView, to typed fields.
 * inflate builds the view and calls bind. bind casts the root and looks up photo_image, throwing
 * NullPointerException with that resource name if the ID is absent.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.utilities.SquareLayout;

public final class PhotoThumbnailBinding {
  @NonNull
  public final SquareLayout ll;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  private final SquareLayout rootView;

  private PhotoThumbnailBinding(@NonNull SquareLayout rootView, @NonNull SquareLayout ll,
      @NonNull ImageView photoImage) {
    this.rootView = rootView;
    this.ll = ll;
    this.photoImage = photoImage;
  }

  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_thumbnail, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // ll and the private root both refer to this same SquareLayout. A root of another type fails
      // here with ClassCastException before the lookup.
      SquareLayout ll = (SquareLayout) rootView;

      id = R.id.photo_image;
      ImageView photoImage = rootView.findViewById(id);
      if (photoImage == null) {
        break missingId;
      }

      return new PhotoThumbnailBinding((SquareLayout) rootView, ll, photoImage);
    }
    // With a single lookup, id can only be photo_image when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
