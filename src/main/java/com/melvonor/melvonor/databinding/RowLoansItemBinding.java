/*
 * Gives typed access to the views of the row_loans_item layout. Both inflate overloads end in
 * bind, which can also be called on a root inflated elsewhere. bind looks up each required child
 * in a fixed order and wraps library_title_subtitle in its own LibraryTitleSubtitleBinding. It
 * reaches the private constructor only when every lookup succeeded, so each public field of a
 * returned instance is non-null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowLoansItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A nested binding built from the library_title_subtitle view, not the view itself; its own
   * children are checked when it is bound.
   */
  @NonNull
  public final LibraryTitleSubtitleBinding libraryTitleSubtitle;

  @NonNull
  public final MaterialTextView loansAuthor;

  @NonNull
  public final Barrier loansBarrierOfExtendInfo;

  @NonNull
  public final MaterialButton loansExtend;

  @NonNull
  public final MaterialButton loansInfo;

  @NonNull
  public final MaterialTextView loansLibraryLocation;

  @NonNull
  public final MaterialTextView loansReturnBy;

  private RowLoansItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LibraryTitleSubtitleBinding libraryTitleSubtitle,
      @NonNull MaterialTextView loansAuthor, @NonNull Barrier loansBarrierOfExtendInfo,
      @NonNull MaterialButton loansExtend, @NonNull MaterialButton loansInfo,
      @NonNull MaterialTextView loansLibraryLocation, @NonNull MaterialTextView loansReturnBy) {
    this.rootView = rootView;
    this.libraryTitleSubtitle = libraryTitleSubtitle;
    this.loansAuthor = loansAuthor;
    this.loansBarrierOfExtendInfo = loansBarrierOfExtendInfo;
    this.loansExtend = loansExtend;
    this.loansInfo = loansInfo;
    this.loansLibraryLocation = loansLibraryLocation;
    this.loansReturnBy = loansReturnBy;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout
   * attributes are not applied.
   */
  @NonNull
  public static RowLoansItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLoansItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the call returns the inflated layout root rather than
    // the parent; the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.row_loans_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLoansItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View libraryTitleSubtitle;
      // Lookups run in alphabetical order of id name, so when several views are absent the one
      // whose name sorts first, here library_title_subtitle, is the one reported.
      id = R.id.library_title_subtitle;
      libraryTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryTitleSubtitle == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so any failure it raises
      // surfaces ahead of them.
      LibraryTitleSubtitleBinding binding_libraryTitleSubtitle = LibraryTitleSubtitleBinding.bind(libraryTitleSubtitle);

      id = R.id.loans_author;
      MaterialTextView loansAuthor = ViewBindings.findChildViewById(rootView, id);
      if (loansAuthor == null) {
        break missingId;
      }

      id = R.id.loans_barrier_of_extend_info;
      Barrier loansBarrierOfExtendInfo = ViewBindings.findChildViewById(rootView, id);
      if (loansBarrierOfExtendInfo == null) {
        break missingId;
      }

      id = R.id.loans_extend;
      MaterialButton loansExtend = ViewBindings.findChildViewById(rootView, id);
      if (loansExtend == null) {
        break missingId;
      }

      id = R.id.loans_info;
      MaterialButton loansInfo = ViewBindings.findChildViewById(rootView, id);
      if (loansInfo == null) {
        break missingId;
      }

      id = R.id.loans_library_location;
      MaterialTextView loansLibraryLocation = ViewBindings.findChildViewById(rootView, id);
      if (loansLibraryLocation == null) {
        break missingId;
      }

      id = R.id.loans_return_by;
      MaterialTextView loansReturnBy = ViewBindings.findChildViewById(rootView, id);
      if (loansReturnBy == null) {
        break missingId;
      }

      // bind assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new RowLoansItemBinding((MaterialCardView) rootView, binding_libraryTitleSubtitle,
          loansAuthor, loansBarrierOfExtendInfo, loansExtend, loansInfo, loansLibraryLocation,
          loansReturnBy);
    }
    // Turns the int id into a readable name of the form package:id/entry, for example ending in
    // id/loans_extend when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
