/*
 * Binds the dialog_edittext layout, a NestedScrollView holding a message text view, a text input
 * field and a counter label. bind resolves dialog_content, dialog_edit and textinput_counter in
 * that order. It fails fast with a NullPointerException naming the first unresolved id. inflate
 * inflates detached, optionally attaches, then binds.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEdittextBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogContent;

  @NonNull
  public final TextInputEditText dialogEdit;

  /**
   * A separate text view from the input field; nothing in this binding links it to dialogEdit, so
   * keeping its text in step with the input is up to the caller.
   */
  @NonNull
  public final AppCompatTextView textinputCounter;

  private DialogEdittextBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogContent, @NonNull TextInputEditText dialogEdit,
      @NonNull AppCompatTextView textinputCounter) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogEdit = dialogEdit;
    this.textinputCounter = textinputCounter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEdittextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If dialog_content and dialog_edit are present but textinput_counter is not, id holds the
    // counter's id at the break and the message names it.
    missingId: {
      id = R.id.dialog_content;
      AppCompatTextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_edit;
      TextInputEditText dialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (dialogEdit == null) {
        break missingId;
      }

      id = R.id.textinput_counter;
      AppCompatTextView textinputCounter = ViewBindings.findChildViewById(rootView, id);
      if (textinputCounter == null) {
        break missingId;
      }

      // The root cast requires a NestedScrollView, so inflate only succeeds while the layout's
      // root stays that type.
      return new DialogEdittextBinding((NestedScrollView) rootView, dialogContent, dialogEdit,
          textinputCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
