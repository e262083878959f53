/*
 * Inflates or wraps the row_detail_dialog_grades layout and exposes its linear root plus five
 * required children: one background image and four text views. The inflate overloads end in bind.
 * bind resolves the five ids in order and builds the holder only if none is null, otherwise it
 * throws with the resource name of the first missing id. It uses the same five ids and field types
 * as the binding for row_detail_grades, so both layouts must define all five.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowDetailDialogGradesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * An image child found by background_grade_item, separate from the linear root that getRoot
   * returns.
   */
  @NonNull
  public final AppCompatImageView backgroundGradeItem;

  @NonNull
  public final AppCompatTextView commentGradeItem;

  @NonNull
  public final AppCompatTextView gradeGradeItem;

  @NonNull
  public final AppCompatTextView subtitleGradeItem;

  @NonNull
  public final AppCompatTextView titleGradeItem;

  private RowDetailDialogGradesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView backgroundGradeItem, @NonNull AppCompatTextView commentGradeItem,
      @NonNull AppCompatTextView gradeGradeItem, @NonNull AppCompatTextView subtitleGradeItem,
      @NonNull AppCompatTextView titleGradeItem) {
    this.rootView = rootView;
    this.backgroundGradeItem = backgroundGradeItem;
    this.commentGradeItem = commentGradeItem;
    this.gradeGradeItem = gradeGradeItem;
    this.subtitleGradeItem = subtitleGradeItem;
    this.titleGradeItem = titleGradeItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailDialogGradesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailDialogGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. It happens in addView below, so attachToParent
    // true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.row_detail_dialog_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailDialogGradesBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run background_grade_item, comment_grade_item, grade_grade_item,
    // subtitle_grade_item, title_grade_item. With grade_grade_item missing, id is
    // R.id.grade_grade_item at the throw and the last two ids are never searched.
    missingId: {
      id = R.id.background_grade_item;
      AppCompatImageView backgroundGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGradeItem == null) {
        break missingId;
      }

      id = R.id.comment_grade_item;
      AppCompatTextView commentGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (commentGradeItem == null) {
        break missingId;
      }

      id = R.id.grade_grade_item;
      AppCompatTextView gradeGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (gradeGradeItem == null) {
        break missingId;
      }

      id = R.id.subtitle_grade_item;
      AppCompatTextView subtitleGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (subtitleGradeItem == null) {
        break missingId;
      }

      id = R.id.title_grade_item;
      AppCompatTextView titleGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (titleGradeItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after all five children were found.
      return new RowDetailDialogGradesBinding((LinearLayoutCompat) rootView, backgroundGradeItem,
          commentGradeItem, gradeGradeItem, subtitleGradeItem, titleGradeItem);
    }
    // Reached only by a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
