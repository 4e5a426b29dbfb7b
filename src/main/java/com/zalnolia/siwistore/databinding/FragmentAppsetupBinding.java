/*
 * Binds the app setup screen. inflate builds the tree from R.layout.fragment_appsetup and hands
 * the root to bind. bind resolves eleven required views by ID and returns them as final public
 * fields: two radio buttons, four check boxes, two spinners, an edit text, a start button and a
 * LinearLayout container. If any is absent, bind stops at the first one and throws with its
 * resource name. The root itself must be a LinearLayout.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

/**
 * Fields are set once in the constructor and never reassigned, so callers can keep the binding and
 * read views without further lookups.
 */
public final class FragmentAppsetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton basicRB;

  @NonNull
  public final CheckBox contestsCB;

  @NonNull
  public final CheckBox directoryCB;

  @NonNull
  public final LinearLayout directoryView;

  @NonNull
  public final EditText directorylabelET;

  @NonNull
  public final CheckBox eventsCB;

  @NonNull
  public final Spinner lthomebtnSP;

  @NonNull
  public final RadioButton proRB;

  @NonNull
  public final Spinner rthomebtnSP;

  @NonNull
  public final Button startappBTN;

  @NonNull
  public final CheckBox summitsCB;

  /**
   * Private; only bind constructs it, after every lookup has returned a view.
   */
  private FragmentAppsetupBinding(@NonNull LinearLayout rootView, @NonNull RadioButton basicRB,
      @NonNull CheckBox contestsCB, @NonNull CheckBox directoryCB,
      @NonNull LinearLayout directoryView, @NonNull EditText directorylabelET,
      @NonNull CheckBox eventsCB, @NonNull Spinner lthomebtnSP, @NonNull RadioButton proRB,
      @NonNull Spinner rthomebtnSP, @NonNull Button startappBTN, @NonNull CheckBox summitsCB) {
    this.rootView = rootView;
    this.basicRB = basicRB;
    this.contestsCB = contestsCB;
    this.directoryCB = directoryCB;
    this.directoryView = directoryView;
    this.directorylabelET = directorylabelET;
    this.eventsCB = eventsCB;
    this.lthomebtnSP = lthomebtnSP;
    this.proRB = proRB;
    this.rthomebtnSP = rthomebtnSP;
    this.startappBTN = startappBTN;
    this.summitsCB = summitsCB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root. With true it would return parent,
    // and bind would then search the parent's tree instead.
    View root = inflater.inflate(R.layout.fragment_appsetup, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.basicRB;
      RadioButton basicRB = rootView.findViewById(id);
      if (basicRB == null) {
        break missingId;
      }

      id = R.id.contestsCB;
      CheckBox contestsCB = rootView.findViewById(id);
      if (contestsCB == null) {
        break missingId;
      }

      id = R.id.directoryCB;
      CheckBox directoryCB = rootView.findViewById(id);
      if (directoryCB == null) {
        break missingId;
      }

      id = R.id.directoryView;
      LinearLayout directoryView = rootView.findViewById(id);
      if (directoryView == null) {
        break missingId;
      }

      id = R.id.directorylabelET;
      EditText directorylabelET = rootView.findViewById(id);
      if (directorylabelET == null) {
        break missingId;
      }

      id = R.id.eventsCB;
      CheckBox eventsCB = rootView.findViewById(id);
      if (eventsCB == null) {
        break missingId;
      }

      id = R.id.lthomebtnSP;
      Spinner lthomebtnSP = rootView.findViewById(id);
      if (lthomebtnSP == null) {
        break missingId;
      }

      id = R.id.proRB;
      RadioButton proRB = rootView.findViewById(id);
      if (proRB == null) {
        break missingId;
      }

      id = R.id.rthomebtnSP;
      Spinner rthomebtnSP = rootView.findViewById(id);
      if (rthomebtnSP == null) {
        break missingId;
      }

      id = R.id.startappBTN;
      Button startappBTN = rootView.findViewById(id);
      if (startappBTN == null) {
        break missingId;
      }

      id = R.id.summitsCB;
      CheckBox summitsCB = rootView.findViewById(id);
      if (summitsCB == null) {
        break missingId;
      }

      // If the layout's root element is of another type, casting it to LinearLayout throws
      // ClassCastException, even after all eleven lookups have succeeded.
      return new FragmentAppsetupBinding((LinearLayout) rootView, basicRB, contestsCB, directoryCB,
          directoryView, directorylabelET, eventsCB, lthomebtnSP, proRB, rthomebtnSP, startappBTN,
          summitsCB);
    }
    // Turns the numeric ID into a readable name such as "com.zalnolia.siwistore:id/basicRB".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
