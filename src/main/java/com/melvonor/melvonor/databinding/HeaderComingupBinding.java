/*
 * Binds the header_comingup layout, a LinearLayoutCompat root with two text views. The inflate
 * overloads inflate the layout and pass the root to bind. bind requires date_header and
 * text_header and returns an instance holding both. If either is missing it throws, naming the
 * first id not found.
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

public final class HeaderComingupBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dateHeader;

  @NonNull
  public final AppCompatTextView textHeader;

  private HeaderComingupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dateHeader, @NonNull AppCompatTextView textHeader) {
    this.rootView = rootView;
    this.dateHeader = dateHeader;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderComingupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderComingupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The addView below attaches the view only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.header_comingup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderComingupBinding bind(@NonNull View rootView) {

    int id;
    // Each id is stored before its lookup. If date_header is missing, id names it and text_header
    // is never searched.
    missingId: {
      id = R.id.date_header;
      AppCompatTextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.text_header;
      AppCompatTextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root that is not a
      // LinearLayoutCompat throws ClassCastException at this point.
      return new HeaderComingupBinding((LinearLayoutCompat) rootView, dateHeader, textHeader);
    }
    // Reached only through a break. It turns the id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
