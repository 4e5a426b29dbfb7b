/*
 * Looks up seventeen views in the fragment_journal_entry layout and keeps them as final public
 * fields, with the LinearLayout root behind getRoot. Both inflate overloads create the view tree
 * and hand it to bind, which is the one place instances are built. bind checks every lookup and
 * throws if any view is absent, so a returned object never holds a null field. Callers can also
 * call bind directly on a tree they inflated themselves.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnolia.siwistore.R;

public final class FragmentJournalEntryBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot returns it with that narrower
   * type so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answer1;

  @NonNull
  public final TextView answer2;

  @NonNull
  public final TextView answer3;

  @NonNull
  public final TextView answer4;

  @NonNull
  public final TextView answer5;

  @NonNull
  public final LinearLayout journalText;

  @NonNull
  public final LinearLayout noJournalText;

  @NonNull
  public final TextView question1;

  @NonNull
  public final LinearLayout question1LL;

  @NonNull
  public final TextView question2;

  @NonNull
  public final LinearLayout question2LL;

  @NonNull
  public final TextView question3;

  @NonNull
  public final LinearLayout question3LL;

  @NonNull
  public final TextView question4;

  @NonNull
  public final LinearLayout question4LL;

  @NonNull
  public final TextView question5;

  @NonNull
  public final LinearLayout question5LL;

  /**
   * Private, so bind is the only way to get an instance, and bind passes arguments only after each
   * lookup has returned non-null.
   */
  private FragmentJournalEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView answer1,
      @NonNull TextView answer2, @NonNull TextView answer3, @NonNull TextView answer4,
      @NonNull TextView answer5, @NonNull LinearLayout journalText,
      @NonNull LinearLayout noJournalText, @NonNull TextView question1,
      @NonNull LinearLayout question1LL, @NonNull TextView question2,
      @NonNull LinearLayout question2LL, @NonNull TextView question3,
      @NonNull LinearLayout question3LL, @NonNull TextView question4,
      @NonNull LinearLayout question4LL, @NonNull TextView question5,
      @NonNull LinearLayout question5LL) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.journalText = journalText;
    this.noJournalText = noJournalText;
    this.question1 = question1;
    this.question1LL = question1LL;
    this.question2 = question2;
    this.question2LL = question2LL;
    this.question3 = question3;
    this.question3LL = question3LL;
    this.question4 = question4;
    this.question4LL = question4LL;
    this.question5 = question5;
    this.question5LL = question5LL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root's layout attributes are not resolved
   * against any container and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is still passed so it can build layout
    // params for the root, and attaching happens on the next lines through addView. If
    // attachToParent is true, parent must not be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_journal_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id in a fixed order and stops at the
   * first one that is absent, so only that id is reported even if several are missing.
   */
  @NonNull
  public static FragmentJournalEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if answer1 is found but answer2 is not, id already holds R.id.answer2 when the
      // break runs, and the exception names answer2.
      id = R.id.answer1;
      TextView answer1 = rootView.findViewById(R.id.answer1);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      TextView answer2 = rootView.findViewById(R.id.answer2);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      TextView answer3 = rootView.findViewById(R.id.answer3);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      TextView answer4 = rootView.findViewById(R.id.answer4);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answer5;
      TextView answer5 = rootView.findViewById(R.id.answer5);
      if (answer5 == null) {
        break missingId;
      }

      id = R.id.journal_text;
      // journalText and noJournalText are typed as LinearLayout, so a view with one of these ids
      // but of another type fails the cast on assignment with a ClassCastException.
      LinearLayout journalText = rootView.findViewById(R.id.journal_text);
      if (journalText == null) {
        break missingId;
      }

      id = R.id.no_journal_text;
      LinearLayout noJournalText = rootView.findViewById(R.id.no_journal_text);
      if (noJournalText == null) {
        break missingId;
      }

      id = R.id.question1;
      TextView question1 = rootView.findViewById(R.id.question1);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question1LL;
      LinearLayout question1LL = rootView.findViewById(R.id.question1LL);
      if (question1LL == null) {
        break missingId;
      }

      id = R.id.question2;
      TextView question2 = rootView.findViewById(R.id.question2);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question2LL;
      LinearLayout question2LL = rootView.findViewById(R.id.question2LL);
      if (question2LL == null) {
        break missingId;
      }

      id = R.id.question3;
      TextView question3 = rootView.findViewById(R.id.question3);
      if (question3 == null) {
        break missingId;
      }

      id = R.id.question3LL;
      LinearLayout question3LL = rootView.findViewById(R.id.question3LL);
      if (question3LL == null) {
        break missingId;
      }

      id = R.id.question4;
      TextView question4 = rootView.findViewById(R.id.question4);
      if (question4 == null) {
        break missingId;
      }

      id = R.id.question4LL;
      LinearLayout question4LL = rootView.findViewById(R.id.question4LL);
      if (question4LL == null) {
        break missingId;
      }

      id = R.id.question5;
      TextView question5 = rootView.findViewById(R.id.question5);
      if (question5 == null) {
        break missingId;
      }

      id = R.id.question5LL;
      LinearLayout question5LL = rootView.findViewById(R.id.question5LL);
      if (question5LL == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentJournalEntryBinding((LinearLayout) rootView, answer1, answer2, answer3,
          answer4, answer5, journalText, noJournalText, question1, question1LL, question2,
          question2LL, question3, question3LL, question4, question4LL, question5, question5LL);
    }
    // Turns the numeric id left by the failing lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
