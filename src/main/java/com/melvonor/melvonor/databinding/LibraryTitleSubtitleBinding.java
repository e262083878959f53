/*
 * Binds the library_title_subtitle layout to a holder with its title and subtitle text views. Both
 * inflate overloads pass the inflated root to bind, which looks up the two children by id and
 * throws a NullPointerException naming the first one missing. A root that is not a
 * ConstraintLayout fails the cast in bind instead.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class LibraryTitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView librarySubtitle;

  @NonNull
  public final MaterialTextView libraryTitle;

  private LibraryTitleSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView librarySubtitle, @NonNull MaterialTextView libraryTitle) {
    this.rootView = rootView;
    this.librarySubtitle = librarySubtitle;
    this.libraryTitle = libraryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because the view is added with
   * parent.addView after inflating. The parent is still passed to the inflater so the root gets
   * matching layout params.
   */
  @NonNull
  public static LibraryTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.library_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryTitleSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The subtitle is looked up before the title, so when both are absent the exception names
    // library_subtitle.
    missingId: {
      id = R.id.library_subtitle;
      MaterialTextView librarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (librarySubtitle == null) {
        break missingId;
      }

      id = R.id.library_title;
      MaterialTextView libraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryTitle == null) {
        break missingId;
      }

      return new LibraryTitleSubtitleBinding((ConstraintLayout) rootView, librarySubtitle,
          libraryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
