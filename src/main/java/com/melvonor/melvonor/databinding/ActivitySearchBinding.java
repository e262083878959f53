/*
 * Wraps the activity_search layout, which has no child views to look up, so the binding holds only
 * its ConstraintLayout root.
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

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent-derived layout params; the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, and casting null would succeed, so
    // without this check the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no ids to look up, this cast is the only check left; it throws ClassCastException for a
    // root that is not a ConstraintLayout.
    return new ActivitySearchBinding((ConstraintLayout) rootView);
  }
}
