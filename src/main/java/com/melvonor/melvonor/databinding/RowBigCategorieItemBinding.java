/*
 * Gives typed access to row_big_categorie_item, a CardView root holding a title text view and
 * three image views. bind takes the root itself as the card, then looks up the children by id and
 * throws a NullPointerException naming the first missing id. inflate always ends in bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowBigCategorieItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView; it is not a child found by id.
   */
  @NonNull
  public final CardView categoriesCard;

  @NonNull
  public final AppCompatImageView categoriesPictureForeground;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatImageView logoLink;

  @NonNull
  public final AppCompatTextView titleText;

  private RowBigCategorieItemBinding(@NonNull CardView rootView, @NonNull CardView categoriesCard,
      @NonNull AppCompatImageView categoriesPictureForeground,
      @NonNull AppCompatImageView collapsingImage, @NonNull AppCompatImageView logoLink,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesCard = categoriesCard;
    this.categoriesPictureForeground = categoriesPictureForeground;
    this.collapsingImage = collapsingImage;
    this.logoLink = logoLink;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBigCategorieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the parent only supplies layout params; with true, it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static RowBigCategorieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_big_categorie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBigCategorieItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with a
      // ClassCastException before any missing child could be reported.
      CardView categoriesCard = (CardView) rootView;

      // The lookup order is foreground picture, collapsing image, logo, title. For example, if
      // only logo_link and title_text are missing, the message names logo_link.
      id = R.id.categories_picture_foreground;
      AppCompatImageView categoriesPictureForeground = ViewBindings.findChildViewById(rootView, id);
      if (categoriesPictureForeground == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.logo_link;
      AppCompatImageView logoLink = ViewBindings.findChildViewById(rootView, id);
      if (logoLink == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and categoriesCard are passed as the same object through two separate casts.
      return new RowBigCategorieItemBinding((CardView) rootView, categoriesCard,
          categoriesPictureForeground, collapsingImage, logoLink, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
