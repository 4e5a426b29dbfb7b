/*
 * Holds typed references to the views of the list_item_virtual_event layout so callers do not
 * repeat lookups. Either inflate method builds the layout and hands its root to bind. bind looks
 * up each required child by ID and returns a filled binding, or throws NullPointerException naming
 * the first ID it could not find. The root is itself a CardView and also serves as the cardView
 * field.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalnolia.siwistore.R;

public final class ListItemVirtualEventBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  private final CardView rootView;

  private ListItemVirtualEventBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView image, @NonNull TextView note, @NonNull TextView status,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.note = note;
    this.status = status;
    this.title = title;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is always the layout's own root
    // rather than the parent, and bind gets the right view. Attaching is done by hand below, while
    // a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.list_item_virtual_event, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    // The one-argument inflate always passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVirtualEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is the cardView, so no lookup is needed; a root of another type fails here with
      // ClassCastException before any lookup.
      CardView cardView = (CardView) rootView;

      // id is set before each lookup so that, when a break leaves the block, it still holds the ID
      // that failed, for the message below.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ListItemVirtualEventBinding((CardView) rootView, cardView, image, note, status,
          title);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
