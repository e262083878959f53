/*
 * Binds the planning dialog layout to typed fields: inflate creates the view tree from
 * R.layout.activity_planning_dialog and hands it to bind. bind looks up six child views by id and
 * stores them, with the NestedScrollView root, in one immutable holder. Callers either inflate a
 * fresh tree or call bind on a tree they already have. Both paths end in bind, so a layout that
 * lacks any of the six ids fails the same way, with a NullPointerException naming the first
 * missing id. The six views form added, deleted and updated groups, each of a text view and a
 * linear layout.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityPlanningDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the passed view to
   * NestedScrollView, so the layout's top element must be that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogEventAdded;

  @NonNull
  public final LinearLayoutCompat dialogEventAddedLinearLayout;

  @NonNull
  public final AppCompatTextView dialogEventDeleted;

  @NonNull
  public final LinearLayoutCompat dialogEventDeletedLinearLayout;

  @NonNull
  public final AppCompatTextView dialogEventUpdated;

  @NonNull
  public final LinearLayoutCompat dialogEventUpdatedLinearLayout;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private ActivityPlanningDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogEventAdded,
      @NonNull LinearLayoutCompat dialogEventAddedLinearLayout,
      @NonNull AppCompatTextView dialogEventDeleted,
      @NonNull LinearLayoutCompat dialogEventDeletedLinearLayout,
      @NonNull AppCompatTextView dialogEventUpdated,
      @NonNull LinearLayoutCompat dialogEventUpdatedLinearLayout) {
    this.rootView = rootView;
    this.dialogEventAdded = dialogEventAdded;
    this.dialogEventAddedLinearLayout = dialogEventAddedLinearLayout;
    this.dialogEventDeleted = dialogEventDeleted;
    this.dialogEventDeletedLinearLayout = dialogEventDeletedLinearLayout;
    this.dialogEventUpdated = dialogEventUpdated;
    this.dialogEventUpdatedLinearLayout = dialogEventUpdatedLinearLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a parent and is not
    // attached anywhere, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to build layout params; attaching is done by hand
    // below with addView, so attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_planning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanningDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still holds the
    // id that was not found; e.g. if the added-event text view exists but its linear layout does
    // not, id is R.id.dialog_event_added_linear_layout at the break.
    missingId: {
      id = R.id.dialog_event_added;
      AppCompatTextView dialogEventAdded = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventAdded == null) {
        break missingId;
      }

      id = R.id.dialog_event_added_linear_layout;
      LinearLayoutCompat dialogEventAddedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventAddedLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_event_deleted;
      AppCompatTextView dialogEventDeleted = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventDeleted == null) {
        break missingId;
      }

      id = R.id.dialog_event_deleted_linear_layout;
      LinearLayoutCompat dialogEventDeletedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventDeletedLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_event_updated;
      AppCompatTextView dialogEventUpdated = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventUpdated == null) {
        break missingId;
      }

      id = R.id.dialog_event_updated_linear_layout;
      LinearLayoutCompat dialogEventUpdatedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogEventUpdatedLinearLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast throws ClassCastException if
      // rootView is not a NestedScrollView.
      return new ActivityPlanningDialogBinding((NestedScrollView) rootView, dialogEventAdded,
          dialogEventAddedLinearLayout, dialogEventDeleted, dialogEventDeletedLinearLayout,
          dialogEventUpdated, dialogEventUpdatedLinearLayout);
    }
    // Turns the numeric id into its resource name so the message points to the view that is absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
