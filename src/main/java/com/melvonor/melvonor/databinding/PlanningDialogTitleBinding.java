/*
 * Gives typed access to the planning_dialog_title layout, a LinearLayoutCompat root holding a
 * title and a content text view. inflate creates the view tree and hands it to bind. bind finds
 * both text views by id and either returns the holder or throws a NullPointerException carrying
 * the resource name of the first id not found.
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

public final class PlanningDialogTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView contentDialogPlanning;

  @NonNull
  public final AppCompatTextView titleDialogPlanning;

  private PlanningDialogTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView contentDialogPlanning,
      @NonNull AppCompatTextView titleDialogPlanning) {
    this.rootView = rootView;
    this.contentDialogPlanning = contentDialogPlanning;
    this.titleDialogPlanning = titleDialogPlanning;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanningDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and adds the root afterwards only on request, so the parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static PlanningDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.planning_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanningDialogTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // content_dialog_planning is checked first; if it is missing, the title is never searched and
    // its id is not reported.
    missingId: {
      id = R.id.content_dialog_planning;
      AppCompatTextView contentDialogPlanning = ViewBindings.findChildViewById(rootView, id);
      if (contentDialogPlanning == null) {
        break missingId;
      }

      id = R.id.title_dialog_planning;
      AppCompatTextView titleDialogPlanning = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogPlanning == null) {
        break missingId;
      }

      return new PlanningDialogTitleBinding((LinearLayoutCompat) rootView, contentDialogPlanning,
          titleDialogPlanning);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
