/*
 * Gives typed access to the five child views of the row_planning_dialog layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads delegate to bind. bind finds each child by id and
 * builds the instance only when all five are present, throwing otherwise.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowPlanningDialogBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final LinearLayoutCompat locationRow;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final AppCompatTextView startText;

  @NonNull
  public final AppCompatTextView titleEvent;

  private RowPlanningDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView endText, @NonNull LinearLayoutCompat locationRow,
      @NonNull AppCompatTextView locationText, @NonNull AppCompatTextView startText,
      @NonNull AppCompatTextView titleEvent) {
    this.rootView = rootView;
    this.endText = endText;
    this.locationRow = locationRow;
    this.locationText = locationText;
    this.startText = startText;
    this.titleEvent = titleEvent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlanningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlanningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the optional addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.row_planning_dialog, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlanningDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked alphabetically by name: end_text first, title_event last.
      id = R.id.end_text;
      AppCompatTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      // Declared as LinearLayoutCompat, so a view with this id of another class throws
      // ClassCastException here.
      id = R.id.location_row;
      LinearLayoutCompat locationRow = ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      id = R.id.location_text;
      AppCompatTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.start_text;
      AppCompatTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.title_event;
      AppCompatTextView titleEvent = ViewBindings.findChildViewById(rootView, id);
      if (titleEvent == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat for this cast; any other root type throws
      // ClassCastException.
      return new RowPlanningDialogBinding((LinearLayoutCompat) rootView, endText, locationRow,
          locationText, startText, titleEvent);
    }
    // Resolves the int id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
