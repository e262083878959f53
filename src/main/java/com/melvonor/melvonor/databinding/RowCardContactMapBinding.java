/*
 * Holds the views of row_card_contact_map, a CardView root with a contact name, address text and
 * image. Whether reached through inflate or by binding an existing view, bind resolves the three
 * children by id. If one is missing, it throws a NullPointerException naming the first missing id
 * rather than returning a partly filled holder.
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

public final class RowCardContactMapBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView addressContact;

  @NonNull
  public final AppCompatImageView imgContact;

  @NonNull
  public final AppCompatTextView nameContact;

  private RowCardContactMapBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView addressContact, @NonNull AppCompatImageView imgContact,
      @NonNull AppCompatTextView nameContact) {
    this.rootView = rootView;
    this.addressContact = addressContact;
    this.imgContact = imgContact;
    this.nameContact = nameContact;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardContactMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params at inflation. Adding the root is a separate addView step
   * that only runs when attachToParent is true and needs a non-null parent.
   */
  @NonNull
  public static RowCardContactMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_card_contact_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardContactMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Address, image and name are checked in that order; a layout that has address_contact but
    // lacks img_contact yields a message naming img_contact.
    missingId: {
      id = R.id.address_contact;
      AppCompatTextView addressContact = ViewBindings.findChildViewById(rootView, id);
      if (addressContact == null) {
        break missingId;
      }

      id = R.id.img_contact;
      AppCompatImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.name_contact;
      AppCompatTextView nameContact = ViewBindings.findChildViewById(rootView, id);
      if (nameContact == null) {
        break missingId;
      }

      return new RowCardContactMapBinding((CardView) rootView, addressContact, imgContact,
          nameContact);
    }
    // Resolving the name needs the root's Resources, so the message shows the id's resource name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
