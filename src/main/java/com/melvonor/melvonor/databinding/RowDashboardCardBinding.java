/*
 * Inflates or wraps the row_dashboard_card layout and exposes its RelativeLayout root along with
 * one image and one text view. inflate always goes through bind, which requires both children and
 * throws, naming the first missing id, if either lookup returns null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowDashboardCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView tileImg;

  @NonNull
  public final AppCompatTextView tileText;

  private RowDashboardCardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView tileImg, @NonNull AppCompatTextView tileText) {
    this.rootView = rootView;
    this.tileImg = tileImg;
    this.tileText = tileText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDashboardCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDashboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent triggers addView below and therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.row_dashboard_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDashboardCardBinding bind(@NonNull View rootView) {
    int id;
    // tile_img is searched before tile_text, so if both are missing the exception reports
    // tile_img.
    missingId: {
      id = R.id.tile_img;
      AppCompatImageView tileImg = ViewBindings.findChildViewById(rootView, id);
      if (tileImg == null) {
        break missingId;
      }

      id = R.id.tile_text;
      AppCompatTextView tileText = ViewBindings.findChildViewById(rootView, id);
      if (tileText == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes only after both lookups, so a root of another type fails
      // here with ClassCastException.
      return new RowDashboardCardBinding((RelativeLayout) rootView, tileImg, tileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
