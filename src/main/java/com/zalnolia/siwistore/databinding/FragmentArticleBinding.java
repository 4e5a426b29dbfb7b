/*
 * Binds the article layout, R.layout.fragment_article, whose root must be a SwipeRefreshLayout
 * holding two text views found by ID. inflate builds the tree, and bind checks for both views,
 * returning a holder of final fields or throwing with the name of the first absent ID.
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

public final class FragmentArticleBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView content;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * bind passes the same object for rootView and swipeContainer.
   */
  private FragmentArticleBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView author,
      @NonNull TextView content, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.author = author;
    this.content = content;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root. Attaching, when requested, is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The root doubles as swipeContainer. The cast throws ClassCastException if the root is
      // another view type.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentArticleBinding((SwipeRefreshLayout) rootView, author, content,
          swipeContainer);
    }
    // getResourceName turns the int ID into a readable name, such as one ending in id/content, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
