/*
 * Wraps the dialog_content layout, whose whole content is a single AppCompatTextView serving as
 * the root, so the binding carries no child fields and bind does no id lookups.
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

public final class DialogContentBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private DialogContentBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentBinding bind(@NonNull View rootView) {
    // A null root is rejected here, before the cast, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not an AppCompatTextView fails this cast with ClassCastException.
    return new DialogContentBinding((AppCompatTextView) rootView);
  }
}
