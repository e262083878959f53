/*
 * Binds row_attendance_dialog, whose LinearLayoutCompat root contains a nested LinearLayoutCompat
 * row plus four text views for details, title, start and end. bind walks the five ids in order and
 * builds the holder only if every one resolves. The first one missing is reported by resource name
 * in a NullPointerException.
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

public final class RowAttendanceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A container inside the root, found by id; the root itself is kept only in rootView.
   */
  @NonNull
  public final LinearLayoutCompat detailsRow;

  @NonNull
  public final AppCompatTextView detailsText;

  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final AppCompatTextView startText;

  @NonNull
  public final AppCompatTextView titleAttendance;

  private RowAttendanceDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat detailsRow, @NonNull AppCompatTextView detailsText,
      @NonNull AppCompatTextView endText, @NonNull AppCompatTextView startText,
      @NonNull AppCompatTextView titleAttendance) {
    this.rootView = rootView;
    this.detailsRow = detailsRow;
    this.detailsText = detailsText;
    this.endText = endText;
    this.startText = startText;
    this.titleAttendance = titleAttendance;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent true needs a non-null parent, since the root is then added by
   * parent.addView; with false, the parent may be null.
   */
  @NonNull
  public static RowAttendanceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_attendance_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // details_row is checked first, so if it is missing nothing else is searched, and the message
    // names details_row even when detailsText is absent too.
    missingId: {
      id = R.id.details_row;
      LinearLayoutCompat detailsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.details_text;
      AppCompatTextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.end_text;
      AppCompatTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.start_text;
      AppCompatTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.title_attendance;
      AppCompatTextView titleAttendance = ViewBindings.findChildViewById(rootView, id);
      if (titleAttendance == null) {
        break missingId;
      }

      // Both rootView and the nested detailsRow are LinearLayoutCompat, but only the root comes
      // from a cast; the row comes from the id search.
      return new RowAttendanceDialogBinding((LinearLayoutCompat) rootView, detailsRow, detailsText,
          endText, startText, titleAttendance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
