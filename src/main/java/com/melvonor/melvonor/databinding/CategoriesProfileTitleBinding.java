/*
 * Inflates or wraps the categories_profile_title layout and exposes its search field and title
 * label as typed fields. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order and builds the binding only when every lookup succeeds. Otherwise it throws, naming
 * the first absent id. The root must be a LinearLayout, since bind casts to it.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class CategoriesProfileTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchView categoriesProfileSearchview;

  @NonNull
  public final TextView categoriesProfileTitle;

  private CategoriesProfileTitleBinding(@NonNull LinearLayout rootView,
      @NonNull SearchView categoriesProfileSearchview,
      @NonNull TextView categoriesProfileTitle) {
    this.rootView = rootView;
    this.categoriesProfileSearchview = categoriesProfileSearchview;
    this.categoriesProfileTitle = categoriesProfileTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesProfileTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesProfileTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent only supplying layout parameters, and
    // attaching happens separately so the same bind path runs either way; with attachToParent
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.categories_profile_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesProfileTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below with id
    // still holding the failed id; reaching the return means every view was found.
    missingId: {
      id = R.id.categories_profile_searchview;
      SearchView categoriesProfileSearchview = ViewBindings.findChildViewById(rootView, id);
      if (categoriesProfileSearchview == null) {
        break missingId;
      }

      id = R.id.categories_profile_title;
      TextView categoriesProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoriesProfileTitle == null) {
        break missingId;
      }

      return new CategoriesProfileTitleBinding((LinearLayout) rootView,
          categoriesProfileSearchview, categoriesProfileTitle);
    }
    // Turns the numeric id into its resource name so the message identifies the view, e.g. the
    // search view's name if that lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
