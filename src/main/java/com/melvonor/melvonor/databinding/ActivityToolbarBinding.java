/*
 * Binds the toolbar layout, whose root is an AppBarLayout, to five child views: a button, a
 * collapsing toolbar layout, tabs and two toolbars. inflate builds the tree from
 * R.layout.activity_toolbar and hands it to bind. bind checks the children in a fixed order and
 * throws NullPointerException with the resource name of the first one not found. Otherwise it
 * returns a holder whose views are all final, non-null fields.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton buttonToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarWrapper;

  /**
   * Private; bind is the only caller, and it passes only views it has found.
   */
  private ActivityToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton buttonToolbar,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbarWrapper) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonToolbar = buttonToolbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarWrapper = toolbarWrapper;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below runs only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order button, collapsing layout, tabs, toolbar, toolbar wrapper; if both
    // tabs and toolbar are absent, the error names tabs, because the block is left at the first
    // failure and id is not updated after it.
    missingId: {
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.button_toolbar;
      AppCompatButton buttonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar and toolbarWrapper are both Toolbar instances under different ids, so swapping the
      // two ids would still bind but would put each view in the other's field.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_wrapper;
      Toolbar toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }

      return new ActivityToolbarBinding((AppBarLayout) rootView, appBar, buttonToolbar,
          collapsingToolbarLayout, tabs, toolbar, toolbarWrapper);
    }
    // Converts the saved id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
