/*
 * Binds the activity_grade_dialog layout, whose root is a NestedScrollView, to eight typed child
 * views. inflate parses the layout and calls bind, which looks up each child by id and builds the
 * binding only after all are found. Otherwise bind throws a NullPointerException naming the first
 * missing id. The fields are final and set once by the private constructor.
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
import com.melvonor.melvonor.utils.ExpandableHeightGridView;

public final class ActivityGradeDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied view to NestedScrollView, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogModuleGrade;

  /**
   * Both grids are typed as ExpandableHeightGridView, so in bind a view with this id of any other
   * class fails with a ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final ExpandableHeightGridView dialogModuleGradeGrid;

  @NonNull
  public final AppCompatTextView dialogNoteAddedGrade;

  @NonNull
  public final AppCompatTextView dialogYearGrade;

  @NonNull
  public final ExpandableHeightGridView dialogYearGradeGrid;

  /**
   * The two lists are looked up like the text views; bind requires them to exist but does not
   * inspect their children.
   */
  @NonNull
  public final LinearLayoutCompat listGradesAdded;

  @NonNull
  public final LinearLayoutCompat listGradesUpdated;

  @NonNull
  public final AppCompatTextView titleDialogGradeUpdate;

  private ActivityGradeDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogModuleGrade,
      @NonNull ExpandableHeightGridView dialogModuleGradeGrid,
      @NonNull AppCompatTextView dialogNoteAddedGrade, @NonNull AppCompatTextView dialogYearGrade,
      @NonNull ExpandableHeightGridView dialogYearGradeGrid,
      @NonNull LinearLayoutCompat listGradesAdded, @NonNull LinearLayoutCompat listGradesUpdated,
      @NonNull AppCompatTextView titleDialogGradeUpdate) {
    this.rootView = rootView;
    this.dialogModuleGrade = dialogModuleGrade;
    this.dialogModuleGradeGrid = dialogModuleGradeGrid;
    this.dialogNoteAddedGrade = dialogNoteAddedGrade;
    this.dialogYearGrade = dialogYearGrade;
    this.dialogYearGradeGrid = dialogYearGradeGrid;
    this.listGradesAdded = listGradesAdded;
    this.listGradesUpdated = listGradesUpdated;
    this.titleDialogGradeUpdate = titleDialogGradeUpdate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns this layout's root, which bind
    // needs. Attaching happens afterwards through addView, which requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_grade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so the exception after the block names the view whose lookup
      // returned null.
      id = R.id.dialog_module_grade;
      AppCompatTextView dialogModuleGrade = ViewBindings.findChildViewById(rootView, id);
      if (dialogModuleGrade == null) {
        break missingId;
      }

      id = R.id.dialog_module_grade_grid;
      ExpandableHeightGridView dialogModuleGradeGrid = ViewBindings.findChildViewById(rootView, id);
      if (dialogModuleGradeGrid == null) {
        break missingId;
      }

      id = R.id.dialog_note_added_grade;
      AppCompatTextView dialogNoteAddedGrade = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoteAddedGrade == null) {
        break missingId;
      }

      id = R.id.dialog_year_grade;
      AppCompatTextView dialogYearGrade = ViewBindings.findChildViewById(rootView, id);
      if (dialogYearGrade == null) {
        break missingId;
      }

      id = R.id.dialog_year_grade_grid;
      ExpandableHeightGridView dialogYearGradeGrid = ViewBindings.findChildViewById(rootView, id);
      if (dialogYearGradeGrid == null) {
        break missingId;
      }

      id = R.id.list_grades_added;
      LinearLayoutCompat listGradesAdded = ViewBindings.findChildViewById(rootView, id);
      if (listGradesAdded == null) {
        break missingId;
      }

      id = R.id.list_grades_updated;
      LinearLayoutCompat listGradesUpdated = ViewBindings.findChildViewById(rootView, id);
      if (listGradesUpdated == null) {
        break missingId;
      }

      id = R.id.title_dialog_grade_update;
      AppCompatTextView titleDialogGradeUpdate = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogGradeUpdate == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new ActivityGradeDialogBinding((NestedScrollView) rootView, dialogModuleGrade,
          dialogModuleGradeGrid, dialogNoteAddedGrade, dialogYearGrade, dialogYearGradeGrid,
          listGradesAdded, listGradesUpdated, titleDialogGradeUpdate);
    }
    // Example: if list_grades_added is missing, the six earlier lookups pass and id remains
    // R.id.list_grades_added. The message then ends with a resource name ending in
    // id/list_grades_added.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
