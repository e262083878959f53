/*
 * Binds the dialog_title layout, a single AppCompatTextView acting as both root and title. bind
 * casts the given view once and passes it for both fields, so getRoot() and dialogTitle return the
 * same object.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class DialogTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView dialogTitle;

  private DialogTitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleBinding bind(@NonNull View rootView) {
    // Rejects a null root before the cast, reporting the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here if the root is any other view type; there are no child lookups, so
    // no missing-id error can occur.
    AppCompatTextView view = (AppCompatTextView) rootView;

    return new DialogTitleBinding(view, view);
  }
}
