/*
 * Binds the activity_login layout to a button, a text view and the root itself. inflate hands the
 * inflated root to bind, which finds button and text_login by id and throws a NullPointerException
 * naming whichever is missing first.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton button;

  /**
   * Refers to the same object as the root; it is exposed under this name rather than found as a
   * child.
   */
  @NonNull
  public final LinearLayoutCompat linearLogin;

  @NonNull
  public final AppCompatTextView textLogin;

  private ActivityLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton button, @NonNull LinearLayoutCompat linearLogin,
      @NonNull AppCompatTextView textLogin) {
    this.rootView = rootView;
    this.button = button;
    this.linearLogin = linearLogin;
    this.textLogin = textLogin;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. addView on
    // parent follows only when requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // No lookup is made: the root view itself fills this field, cast to LinearLayoutCompat. It
      // therefore cannot be missing, but a root of another type throws a ClassCastException.
      LinearLayoutCompat linearLogin = (LinearLayoutCompat) rootView;

      id = R.id.text_login;
      AppCompatTextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayoutCompat) rootView, button, linearLogin,
          textLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
