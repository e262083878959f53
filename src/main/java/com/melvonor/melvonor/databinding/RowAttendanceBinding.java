/*
 * Holds the five text views of the row_attendance layout (title, details, justification, and the
 * start and end texts) under a LinearLayoutCompat root. inflate builds the view tree and passes it
 * to bind, which resolves each view by id in a fixed order. bind returns a holder only when all
 * five are present; otherwise it throws a NullPointerException naming the first absent id.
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

public final class RowAttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView attendanceDetails;

  @NonNull
  public final AppCompatTextView attendanceJustification;

  @NonNull
  public final AppCompatTextView attendanceTitle;

  /**
   * endText and startText use the ids end_text and start_text, which row_attendance_dialog also
   * uses; each binding searches only beneath its own root.
   */
  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final AppCompatTextView startText;

  private RowAttendanceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView attendanceDetails,
      @NonNull AppCompatTextView attendanceJustification,
      @NonNull AppCompatTextView attendanceTitle, @NonNull AppCompatTextView endText,
      @NonNull AppCompatTextView startText) {
    this.rootView = rootView;
    this.attendanceDetails = attendanceDetails;
    this.attendanceJustification = attendanceJustification;
    this.attendanceTitle = attendanceTitle;
    this.endText = endText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent calls addView on null. With false, the root is
   * returned unattached but already carries layout params from the parent.
   */
  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is details, justification, title, end, start. If attendance_details is present and
    // attendance_justification is missing, id holds R.id.attendance_justification and the later
    // three views are never searched.
    missingId: {
      id = R.id.attendance_details;
      AppCompatTextView attendanceDetails = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDetails == null) {
        break missingId;
      }

      id = R.id.attendance_justification;
      AppCompatTextView attendanceJustification = ViewBindings.findChildViewById(rootView, id);
      if (attendanceJustification == null) {
        break missingId;
      }

      id = R.id.attendance_title;
      AppCompatTextView attendanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (attendanceTitle == null) {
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

      return new RowAttendanceBinding((LinearLayoutCompat) rootView, attendanceDetails,
          attendanceJustification, attendanceTitle, endText, startText);
    }
    // Only a break reaches this line, so id is always the id of a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
