/*
 * Wraps the tab_icon layout, whose only view is the AppCompatImageView at its root. Because the
 * image is the root itself, bind does no id lookup and only casts the given view.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class TabIconBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imgTab;

  private TabIconBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imgTab) {
    this.rootView = rootView;
    this.imgTab = imgTab;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIconBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message "rootView", since there is no child lookup to
    // fail instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // imgTab and the root end up as the same object. A view that is not an AppCompatImageView
    // throws ClassCastException here.
    AppCompatImageView imgTab = (AppCompatImageView) rootView;

    return new TabIconBinding((AppCompatImageView) rootView, imgTab);
  }
}
