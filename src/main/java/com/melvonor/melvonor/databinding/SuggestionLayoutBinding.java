/*
 * Holds the two text views of suggestion_layout, path and title, under a LinearLayoutCompat root.
 * inflate always passes the inflated view to bind. bind finds path and then title by id and builds
 * the object only if both exist; otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class SuggestionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView path;

  @NonNull
  public final AppCompatTextView title;

  private SuggestionLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView path, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.path = path;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating so the returned View is the layout's root even
    // when attachToParent is true. The parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.suggestion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A missing path breaks out before title is searched, so each call reports only one missing
    // id.
    missingId: {
      id = R.id.path;
      AppCompatTextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayoutCompat.
      return new SuggestionLayoutBinding((LinearLayoutCompat) rootView, path, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
