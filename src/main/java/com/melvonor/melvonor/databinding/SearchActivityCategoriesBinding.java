/*
 * Binds the search_activity_categories layout so callers can reach its app bar, back button,
 * search field and result list without repeated lookups. inflate always ends in bind, and callers
 * with an already inflated view can call bind directly. bind looks up five child views by id in a
 * fixed order and builds the object only once all of them are found. The first missing view ends
 * the lookup and is reported by resource name in a NullPointerException.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class SearchActivityCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final FrameLayout searchContainerRecyclerView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final SearchView searchView;

  private SearchActivityCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton backButton,
      @NonNull FrameLayout searchContainerRecyclerView, @NonNull RecyclerView searchRecyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.searchContainerRecyclerView = searchContainerRecyclerView;
    this.searchRecyclerView = searchRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root takes its layout parameters from it. Attaching is done
    // by hand below because inflating with attach set to true would return the parent instead of
    // the root, and bind needs the root. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.search_activity_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found, which skips the constructor call.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_container_recycler_view;
      FrameLayout searchContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchContainerRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new SearchActivityCategoriesBinding((ConstraintLayout) rootView, appBarLayout,
          backButton, searchContainerRecyclerView, searchRecyclerView, searchView);
    }
    // Turns the numeric id into its full resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
