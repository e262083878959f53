/*
 * Binds the box_authentification layout: a LinearLayoutCompat root holding one required
 * AppCompatTextView under title_box. Both inflate overloads end in bind, which throws
 * NullPointerException naming title_box when that view is absent, and otherwise returns an
 * immutable holder.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class BoxAuthentificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Looked up by R.id.title_box among the root's children; never null once a binding exists.
   */
  @NonNull
  public final AppCompatTextView titleBox;

  private BoxAuthentificationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleBox) {
    this.rootView = rootView;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxAuthentificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxAuthentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.box_authentification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxAuthentificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title_box;
      AppCompatTextView titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat, even though the title
      // view was found.
      return new BoxAuthentificationBinding((LinearLayoutCompat) rootView, titleBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
