/*
 * Binds row_big_solo_categorie, a ConstraintLayout root with a title text view, a content text
 * view and an image view. inflate and bind both yield a holder only when all three children are
 * found by id. Otherwise bind throws a NullPointerException with the resource name of the first
 * missing one.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowBigSoloCategorieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView categoriesContent;

  /**
   * The id collapsing_image is also used in row_big_categorie_item; lookups here stay beneath this
   * layout's root.
   */
  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatTextView titleText;

  private RowBigSoloCategorieBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView categoriesContent, @NonNull AppCompatImageView collapsingImage,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesContent = categoriesContent;
    this.collapsingImage = collapsingImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBigSoloCategorieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then attaches by hand when asked, so attachToParent true requires
   * a non-null parent.
   */
  @NonNull
  public static RowBigSoloCategorieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_big_solo_categorie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBigSoloCategorieBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The search order is content, image, title; if categories_content and title_text are both
    // missing, only categories_content is named.
    missingId: {
      id = R.id.categories_content;
      AppCompatTextView categoriesContent = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContent == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after the child lookups, so a missing child is reported
      // before a wrong root type would be.
      return new RowBigSoloCategorieBinding((ConstraintLayout) rootView, categoriesContent,
          collapsingImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
