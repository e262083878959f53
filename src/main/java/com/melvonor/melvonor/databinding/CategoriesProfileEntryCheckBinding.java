/*
 * Binds the categories_profile_entry_check layout: a LinearLayout root with one CheckBox under
 * entry_compound. Both inflate overloads end in bind, which throws NullPointerException naming
 * entry_compound when no such child is found.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class CategoriesProfileEntryCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null for the binding's lifetime; bind only builds an instance once this view has been
   * found.
   */
  @NonNull
  public final CheckBox entryCompound;

  private CategoriesProfileEntryCheckBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox entryCompound) {
    this.rootView = rootView;
    this.entryCompound = entryCompound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.categories_profile_entry_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesProfileEntryCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.entry_compound;
      // The radio entry layout uses the same id, but here the result is assigned to CheckBox, so a
      // view of another type under entry_compound throws ClassCastException rather than taking the
      // missing-view path.
      CheckBox entryCompound = ViewBindings.findChildViewById(rootView, id);
      if (entryCompound == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CategoriesProfileEntryCheckBinding((LinearLayout) rootView, entryCompound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
