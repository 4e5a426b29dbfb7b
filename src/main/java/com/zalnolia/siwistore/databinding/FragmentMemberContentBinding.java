/*
 * Binds the fragment_member_content layout: bind finds eight Buttons and one TextView under the
 * LinearLayout root and stores them in final fields, and getRoot returns that root. The inflate
 * overloads build the tree and hand it to bind, which is the only caller of the private
 * constructor. Lookups run in a fixed order, and the first missing id ends binding with a
 * NullPointerException, so an object that is returned never has a null field.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentMemberContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button articlesBtn;

  @NonNull
  public final Button coursesBtn;

  @NonNull
  public final TextView descr;

  @NonNull
  public final Button galleriesBtn;

  @NonNull
  public final Button journalsBtn;

  @NonNull
  public final Button questionsBtn;

  @NonNull
  public final Button tipsBtn;

  @NonNull
  public final Button trackingsBtn;

  @NonNull
  public final Button videosBtn;

  /**
   * Argument order must match the call at the end of bind, since several arguments share the
   * Button type and a swap would still compile.
   */
  private FragmentMemberContentBinding(@NonNull LinearLayout rootView, @NonNull Button articlesBtn,
      @NonNull Button coursesBtn, @NonNull TextView descr, @NonNull Button galleriesBtn,
      @NonNull Button journalsBtn, @NonNull Button questionsBtn, @NonNull Button tipsBtn,
      @NonNull Button trackingsBtn, @NonNull Button videosBtn) {
    this.rootView = rootView;
    this.articlesBtn = articlesBtn;
    this.coursesBtn = coursesBtn;
    this.descr = descr;
    this.galleriesBtn = galleriesBtn;
    this.journalsBtn = journalsBtn;
    this.questionsBtn = questionsBtn;
    this.tipsBtn = tipsBtn;
    this.trackingsBtn = trackingsBtn;
    this.videosBtn = videosBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; parent only supplies layout params, and attaching happens through
    // addView, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_member_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if articlesBtn and coursesBtn are found but descr is not, id is R.id.descr at the
      // break and the message names descr; the later buttons are not searched.
      id = R.id.articlesBtn;
      Button articlesBtn = rootView.findViewById(R.id.articlesBtn);
      if (articlesBtn == null) {
        break missingId;
      }

      id = R.id.coursesBtn;
      Button coursesBtn = rootView.findViewById(R.id.coursesBtn);
      if (coursesBtn == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(R.id.descr);
      if (descr == null) {
        break missingId;
      }

      id = R.id.galleriesBtn;
      Button galleriesBtn = rootView.findViewById(R.id.galleriesBtn);
      if (galleriesBtn == null) {
        break missingId;
      }

      id = R.id.journalsBtn;
      Button journalsBtn = rootView.findViewById(R.id.journalsBtn);
      if (journalsBtn == null) {
        break missingId;
      }

      id = R.id.questionsBtn;
      Button questionsBtn = rootView.findViewById(R.id.questionsBtn);
      if (questionsBtn == null) {
        break missingId;
      }

      id = R.id.tipsBtn;
      Button tipsBtn = rootView.findViewById(R.id.tipsBtn);
      if (tipsBtn == null) {
        break missingId;
      }

      id = R.id.trackingsBtn;
      Button trackingsBtn = rootView.findViewById(R.id.trackingsBtn);
      if (trackingsBtn == null) {
        break missingId;
      }

      id = R.id.videosBtn;
      Button videosBtn = rootView.findViewById(R.id.videosBtn);
      if (videosBtn == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the cast needs rootView to be a
      // LinearLayout.
      return new FragmentMemberContentBinding((LinearLayout) rootView, articlesBtn, coursesBtn,
          descr, galleriesBtn, journalsBtn, questionsBtn, tipsBtn, trackingsBtn, videosBtn);
    }
    // getResourceName converts the last recorded id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
