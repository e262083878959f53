/*
 * Binds the header_public layout, which exposes no child views, only its ConstraintLayout root.
 * The inflate overloads inflate the layout and pass the result to bind. bind checks the root for
 * null and casts it.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class HeaderPublicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HeaderPublicBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. addView below attaches the view when asked, so passing true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.header_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPublicBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way a null root is reported,
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new HeaderPublicBinding((ConstraintLayout) rootView);
  }
}
