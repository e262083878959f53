/*
 * Wraps the activity_web_tab layout, a lone SwipeRefreshLayout with no looked-up children, and
 * exposes it both as the root and as the view field.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityWebTabBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Same instance as rootView; bind casts the root once and passes it to both fields.
   */
  @NonNull
  public final SwipeRefreshLayout view;

  private ActivityWebTabBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached; with attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_web_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTabBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, and casting null succeeds, so without this check both fields
    // could end up null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, since no lookup by id happens in this
    // binding.
    SwipeRefreshLayout view = (SwipeRefreshLayout) rootView;

    return new ActivityWebTabBinding((SwipeRefreshLayout) rootView, view);
  }
}
