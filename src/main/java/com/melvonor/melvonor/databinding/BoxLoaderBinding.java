/*
 * Binds the box_loader layout: a LinearLayoutCompat root holding one required AppCompatTextView
 * under title_box_loader. Both inflate overloads end in bind, which throws NullPointerException
 * naming title_box_loader when that view is absent.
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

public final class BoxLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found by R.id.title_box_loader, a different id from the one used by the authentication box, so
   * the two layouts are not interchangeable in bind.
   */
  @NonNull
  public final AppCompatTextView titleBoxLoader;

  private BoxLoaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleBoxLoader) {
    this.rootView = rootView;
    this.titleBoxLoader = titleBoxLoader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.box_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxLoaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title_box_loader;
      AppCompatTextView titleBoxLoader = ViewBindings.findChildViewById(rootView, id);
      if (titleBoxLoader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new BoxLoaderBinding((LinearLayoutCompat) rootView, titleBoxLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
