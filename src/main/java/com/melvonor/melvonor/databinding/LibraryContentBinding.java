/*
 * Holds typed references to the views of the library_content layout, so callers reach the author,
 * editor, publication date and shelf number text views without doing their own id lookups. Each
 * inflate path ends in bind. bind resolves every required child by id under the root and either
 * builds the holder or throws a NullPointerException naming the first id it could not find. The
 * root must be a ConstraintLayout, since bind casts it directly.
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

public final class LibraryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView libraryAuthor;

  @NonNull
  public final MaterialTextView libraryEditor;

  @NonNull
  public final MaterialTextView libraryPublishedOn;

  @NonNull
  public final MaterialTextView libraryShelfNumber;

  /**
   * Refers to the same object as the root view, not to a separate child; bind fills it by casting
   * rootView itself.
   */
  @NonNull
  public final ConstraintLayout linearLayoutCompat;

  private LibraryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView libraryAuthor, @NonNull MaterialTextView libraryEditor,
      @NonNull MaterialTextView libraryPublishedOn, @NonNull MaterialTextView libraryShelfNumber,
      @NonNull ConstraintLayout linearLayoutCompat) {
    this.rootView = rootView;
    this.libraryAuthor = libraryAuthor;
    this.libraryEditor = libraryEditor;
    this.libraryPublishedOn = libraryPublishedOn;
    this.libraryShelfNumber = libraryShelfNumber;
    this.linearLayoutCompat = linearLayoutCompat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the new root gets layout params that fit that parent.
   * Adding the root is done here by hand when attachToParent is true, so a null parent is only
   * valid with attachToParent false.
   */
  @NonNull
  public static LibraryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.library_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, so when several views are absent only the first is reported. For
    // example, if library_author is found but library_editor is not, id still holds
    // R.id.library_editor when the block is left.
    missingId: {
      id = R.id.library_author;
      MaterialTextView libraryAuthor = ViewBindings.findChildViewById(rootView, id);
      if (libraryAuthor == null) {
        break missingId;
      }

      id = R.id.library_editor;
      MaterialTextView libraryEditor = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditor == null) {
        break missingId;
      }

      id = R.id.library_published_on;
      MaterialTextView libraryPublishedOn = ViewBindings.findChildViewById(rootView, id);
      if (libraryPublishedOn == null) {
        break missingId;
      }

      id = R.id.library_shelf_number;
      MaterialTextView libraryShelfNumber = ViewBindings.findChildViewById(rootView, id);
      if (libraryShelfNumber == null) {
        break missingId;
      }

      ConstraintLayout linearLayoutCompat = (ConstraintLayout) rootView;

      return new LibraryContentBinding((ConstraintLayout) rootView, libraryAuthor, libraryEditor,
          libraryPublishedOn, libraryShelfNumber, linearLayoutCompat);
    }
    // Reached only through a break, with id set to the missing view's id, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
