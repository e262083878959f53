/*
 * Binds the dialog_toolbar layout, whose root is itself the Toolbar. bind casts once and stores
 * the same instance in rootView and toolbar, so changes made through either reference affect one
 * view.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class DialogToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private DialogToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolbarBinding bind(@NonNull View rootView) {
    // A null root is reported by parameter name here rather than surfacing later when a caller
    // touches the toolbar.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar view = (Toolbar) rootView;

    // The same view goes in as both constructor arguments; no child lookup happens, so bind cannot
    // fail for a missing id.
    return new DialogToolbarBinding(view, view);
  }
}
