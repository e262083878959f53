/*
 * Binds the preference_toolbar layout, a LinearLayoutCompat root with a Toolbar and a FrameLayout.
 * Callers inflate a new view or bind an existing one and get both children as typed fields. bind
 * throws a NullPointerException naming the first of action_bar and content_wrapper that it cannot
 * find.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class PreferenceToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final FrameLayout contentWrapper;

  private PreferenceToolbarBinding(@NonNull LinearLayoutCompat rootView, @NonNull Toolbar actionBar,
      @NonNull FrameLayout contentWrapper) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.contentWrapper = contentWrapper;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Attaching is done by addView
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static PreferenceToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The toolbar is looked up before the content wrapper, so when both are absent only action_bar
    // is named in the exception.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so any other root type ends in a
      // ClassCastException rather than the missing-view exception.
      return new PreferenceToolbarBinding((LinearLayoutCompat) rootView, actionBar, contentWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
