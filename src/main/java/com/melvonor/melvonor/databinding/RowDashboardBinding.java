/*
 * Inflates or wraps the row_dashboard layout and exposes its ConstraintLayout root and eleven
 * required children as typed, non-null fields. The children are text views, two ConstraintLayout
 * containers, a LinearLayoutCompat, an image and two ProgressBars. Both inflate overloads finish
 * in bind. bind searches for each child in a fixed order, and the first id that returns null is
 * turned into a NullPointerException carrying its resource name. Only after all eleven are found
 * is the root cast and the holder built, so any instance in hand has every field set.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dashboardFirstItem;

  /**
   * One of two ConstraintLayout children besides the root. It is looked up by
   * dashboard_first_item_container, while its counterpart below uses
   * dashboard_seconde_item_container.
   */
  @NonNull
  public final ConstraintLayout dashboardFirstItemContainer;

  @NonNull
  public final AppCompatTextView dashboardFirstItemTitle;

  @NonNull
  public final AppCompatTextView dashboardSecondItem;

  @NonNull
  public final AppCompatTextView dashboardSecondItemTitle;

  @NonNull
  public final ConstraintLayout dashboardSecondeItemContainer;

  @NonNull
  public final LinearLayoutCompat linearContainor;

  @NonNull
  public final AppCompatImageView pictureHeader;

  /**
   * The ProgressBar fields are the only ones typed with a framework widget rather than an androidx
   * widget; they are found by the mixed-case ids progressBar_first_item and
   * progressBar_second_item.
   */
  @NonNull
  public final ProgressBar progressBarFirstItem;

  @NonNull
  public final ProgressBar progressBarSecondItem;

  @NonNull
  public final AppCompatTextView userName;

  private RowDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dashboardFirstItem,
      @NonNull ConstraintLayout dashboardFirstItemContainer,
      @NonNull AppCompatTextView dashboardFirstItemTitle,
      @NonNull AppCompatTextView dashboardSecondItem,
      @NonNull AppCompatTextView dashboardSecondItemTitle, @NonNull ConstraintLayout dashboardSecondeItemContainer,
      @NonNull LinearLayoutCompat linearContainor, @NonNull AppCompatImageView pictureHeader,
      @NonNull ProgressBar progressBarFirstItem, @NonNull ProgressBar progressBarSecondItem,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.dashboardFirstItem = dashboardFirstItem;
    this.dashboardFirstItemContainer = dashboardFirstItemContainer;
    this.dashboardFirstItemTitle = dashboardFirstItemTitle;
    this.dashboardSecondItem = dashboardSecondItem;
    this.dashboardSecondItemTitle = dashboardSecondItemTitle;
    this.dashboardSecondeItemContainer = dashboardSecondeItemContainer;
    this.linearContainor = linearContainor;
    this.pictureHeader = pictureHeader;
    this.progressBarFirstItem = progressBarFirstItem;
    this.progressBarSecondItem = progressBarSecondItem;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller gets a detached root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent contribute layout params only. The addView below
    // performs the attach and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDashboardBinding bind(@NonNull View rootView) {
    // Updated before every search, so when a lookup yields null, the break leaves id set to that
    // exact view's id for the message below.
    int id;
    // Lookup order matters only for error reporting. For example, if dashboard_second_item_title
    // and user_name were both missing, the fifth step breaks first and user_name is never
    // searched.
    missingId: {
      id = R.id.dashboard_first_item;
      AppCompatTextView dashboardFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (dashboardFirstItem == null) {
        break missingId;
      }

      id = R.id.dashboard_first_item_container;
      ConstraintLayout dashboardFirstItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardFirstItemContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_first_item_title;
      AppCompatTextView dashboardFirstItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardFirstItemTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_second_item;
      AppCompatTextView dashboardSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSecondItem == null) {
        break missingId;
      }

      id = R.id.dashboard_second_item_title;
      AppCompatTextView dashboardSecondItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSecondItemTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_seconde_item_container;
      ConstraintLayout dashboardSecondeItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSecondeItemContainer == null) {
        break missingId;
      }

      id = R.id.linear_containor;
      LinearLayoutCompat linearContainor = ViewBindings.findChildViewById(rootView, id);
      if (linearContainor == null) {
        break missingId;
      }

      id = R.id.picture_header;
      AppCompatImageView pictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (pictureHeader == null) {
        break missingId;
      }

      // The id spelling here, with a capital B, must match the layout exactly, because the lookup
      // is by generated R.id constant.
      id = R.id.progressBar_first_item;
      ProgressBar progressBarFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFirstItem == null) {
        break missingId;
      }

      id = R.id.progressBar_second_item;
      ProgressBar progressBarSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSecondItem == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast only after all eleven children resolved, so a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new RowDashboardBinding((ConstraintLayout) rootView, dashboardFirstItem,
          dashboardFirstItemContainer, dashboardFirstItemTitle, dashboardSecondItem,
          dashboardSecondItemTitle, dashboardSecondeItemContainer, linearContainor, pictureHeader,
          progressBarFirstItem, progressBarSecondItem, userName);
    }
    // Only reachable through a break. The package:type/entry name makes the exception identify
    // which of the eleven expected children was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
