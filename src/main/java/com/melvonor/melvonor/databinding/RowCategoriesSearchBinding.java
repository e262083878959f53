/*
 * Inflates or wraps the row_categories_search layout and exposes its card root and five child
 * views as typed, non-null fields. Both inflate overloads end in bind. bind resolves each required
 * child by id and then either builds the holder or throws an exception that names the first id it
 * could not find. After construction the object only hands out references and never changes which
 * views it points to.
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

public final class RowCategoriesSearchBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind casts the root itself to CardView rather than searching
   * for a child with this id.
   */
  @NonNull
  public final CardView categoriesCard;

  @NonNull
  public final AppCompatImageView categoriesPictureForeground;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView logoLink;

  @NonNull
  public final AppCompatTextView titleText;

  private RowCategoriesSearchBinding(@NonNull CardView rootView,
      @NonNull CardView categoriesCard,
      @NonNull AppCompatImageView categoriesPictureForeground,
      @NonNull AppCompatImageView collapsingImage, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView logoLink, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.categoriesCard = categoriesCard;
    this.categoriesPictureForeground = categoriesPictureForeground;
    this.collapsingImage = collapsingImage;
    this.description = description;
    this.logoLink = logoLink;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoriesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCategoriesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching, when requested, happens in the explicit addView below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_categories_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoriesSearchBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a CardView fails here with
    // ClassCastException rather than reaching the missing-id message.
    CardView categoriesCard = (CardView) rootView;

    int id;
    // Each step stores its id before searching, so a null result breaks out with id holding
    // exactly the missing one. For example, if collapsing_image is absent while
    // categories_picture_foreground was found, id equals R.id.collapsing_image at the throw.
    missingId: {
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

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      return new RowCategoriesSearchBinding((CardView) rootView, categoriesCard,
          categoriesPictureForeground, collapsingImage, description, logoLink, titleText);
    }
    // getResourceName returns the full package:type/entry name, so the exception text points at
    // the expected child rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
