/*
 * Inflates or wraps the row_detail_grades layout and exposes its linear root plus a background
 * image and four text views as typed, non-null fields. Both inflate variants funnel into bind,
 * which looks up five fixed ids under the root. bind throws a NullPointerException naming the
 * first one absent, or returns a fully populated holder. Field names, types and ids match the
 * row_detail_dialog_grades binding exactly; the only difference is which layout the inflate
 * methods load.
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

/**
 * Instances can only come from bind, because the constructor is private, so every public field is
 * guaranteed non-null.
 */
public final class RowDetailGradesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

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

  private RowDetailGradesBinding(@NonNull LinearLayoutCompat rootView,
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
  public static RowDetailGradesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent layout params, and the caller must add it
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params. A true
    // attachToParent relies on a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.row_detail_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailGradesBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its search, so when background_grade_item is found and
    // comment_grade_item is not, the block exits with id equal to R.id.comment_grade_item.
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

      // A root that is not a LinearLayoutCompat fails at this cast with ClassCastException, and
      // only after all five children were found.
      return new RowDetailGradesBinding((LinearLayoutCompat) rootView, backgroundGradeItem,
          commentGradeItem, gradeGradeItem, subtitleGradeItem, titleGradeItem);
    }
    // The resource name gives the package:type/entry form of the missing id, so the message
    // identifies the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
