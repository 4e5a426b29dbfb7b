/*
 * Binds the fragment_product layout: bind finds two TextViews, two ImageViews and a FrameLayout
 * under the LinearLayout root and stores them in final fields. The inflate overloads build the
 * tree and hand it to bind, the only caller of the private constructor. Binding stops at the first
 * missing id with a NullPointerException naming it, so a returned object has no null field.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView productMovieBackdrop;

  @NonNull
  public final FrameLayout productVideoFL;

  /**
   * Arguments must be in the same order as the call at the end of bind; the two TextViews and two
   * ImageViews could be swapped without a compile error.
   */
  private FragmentProductBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull TextView price, @NonNull ImageView productImage,
      @NonNull ImageView productMovieBackdrop, @NonNull FrameLayout productVideoFL) {
    this.rootView = rootView;
    this.descr = descr;
    this.price = price;
    this.productImage = productImage;
    this.productMovieBackdrop = productMovieBackdrop;
    this.productVideoFL = productVideoFL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params, and addView needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.descr;
      TextView descr = rootView.findViewById(R.id.descr);
      if (descr == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(R.id.price);
      if (price == null) {
        break missingId;
      }

      // Example: if descr and price are found but productImage is not, id is R.id.productImage at
      // the break; the two later views are not searched.
      id = R.id.productImage;
      ImageView productImage = rootView.findViewById(R.id.productImage);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productMovieBackdrop;
      ImageView productMovieBackdrop = rootView.findViewById(R.id.productMovieBackdrop);
      if (productMovieBackdrop == null) {
        break missingId;
      }

      id = R.id.productVideoFL;
      FrameLayout productVideoFL = rootView.findViewById(R.id.productVideoFL);
      if (productVideoFL == null) {
        break missingId;
      }

      // Requires a LinearLayout root or the cast throws ClassCastException.
      return new FragmentProductBinding((LinearLayout) rootView, descr, price, productImage,
          productMovieBackdrop, productVideoFL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
