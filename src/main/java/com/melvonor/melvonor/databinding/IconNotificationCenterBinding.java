/*
 * Binds the icon_notification_center layout, exposing only its FrameLayout root and no child
 * views. Both inflate overloads inflate the layout and forward the root to bind. bind rejects a
 * null root and casts it.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class IconNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IconNotificationCenterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.icon_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconNotificationCenterBinding bind(@NonNull View rootView) {
    // No child lookups exist, so this explicit check reports a null root by name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException at this cast.
    return new IconNotificationCenterBinding((FrameLayout) rootView);
  }
}
