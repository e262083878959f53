/*
 * Binds the header_private layout, a LinearLayout root with two image views and three text views.
 * The inflate overloads inflate the layout and pass the root to bind. bind looks up all five
 * children in a fixed order and builds an instance only when every one is found. Otherwise it
 * throws, naming the first missing id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class HeaderPrivateBinding implements ViewBinding {
  /**
   * Returned by getRoot with the concrete LinearLayout type. It is the only field not looked up as
   * a child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView logoHeader;

  @NonNull
  public final AppCompatImageView pictureHeader;

  @NonNull
  public final AppCompatTextView program;

  @NonNull
  public final AppCompatTextView promotion;

  @NonNull
  public final AppCompatTextView userName;

  private HeaderPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView logoHeader, @NonNull AppCompatImageView pictureHeader,
      @NonNull AppCompatTextView program, @NonNull AppCompatTextView promotion,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.logoHeader = logoHeader;
    this.pictureHeader = pictureHeader;
    this.program = program;
    this.promotion = promotion;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached through addView below when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.header_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPrivateBinding bind(@NonNull View rootView) {

    int id;
    // Lookups run logo_header, picture_header, program, promotion, user_name, and id is set before
    // each. For example, if the first three are found but promotion is not, id holds
    // R.id.promotion when the block exits, and user_name is never searched.
    missingId: {
      id = R.id.logo_header;
      AppCompatImageView logoHeader = ViewBindings.findChildViewById(rootView, id);
      if (logoHeader == null) {
        break missingId;
      }

      id = R.id.picture_header;
      AppCompatImageView pictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (pictureHeader == null) {
        break missingId;
      }

      id = R.id.program;
      AppCompatTextView program = ViewBindings.findChildViewById(rootView, id);
      if (program == null) {
        break missingId;
      }

      id = R.id.promotion;
      AppCompatTextView promotion = ViewBindings.findChildViewById(rootView, id);
      if (promotion == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast only once all five children are found, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new HeaderPrivateBinding((LinearLayout) rootView, logoHeader, pictureHeader, program,
          promotion, userName);
    }
    // getResourceName converts the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
