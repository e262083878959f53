/*
 * Wraps the loading_extend layout, whose root is a LinearLayoutCompat with no child views
 * referenced by id, so the holder keeps only the root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class LoadingExtendBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private LoadingExtendBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups are needed here. A null rootView is rejected with a NullPointerException
   * whose message is "rootView", and a root of any type other than LinearLayoutCompat fails the
   * cast.
   */
  @NonNull
  public static LoadingExtendBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoadingExtendBinding((LinearLayoutCompat) rootView);
  }
}
