/*
 * Inflates or wraps the row_container_attendance layout and exposes its linear root, a title text
 * view and a nested LinearLayoutCompat. Both inflate variants end in bind, which must find both
 * children by id or else throw naming the first one missing.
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

public final class RowContainerAttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView attendanceContainerTitle;

  /**
   * A child LinearLayoutCompat distinct from the root, found by the list_attendance id under
   * rootView.
   */
  @NonNull
  public final LinearLayoutCompat listAttendance;

  private RowContainerAttendanceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView attendanceContainerTitle,
      @NonNull LinearLayoutCompat listAttendance) {
    this.rootView = rootView;
    this.attendanceContainerTitle = attendanceContainerTitle;
    this.listAttendance = listAttendance;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContainerAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContainerAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_container_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContainerAttendanceBinding bind(@NonNull View rootView) {
    int id;
    // attendance_container_title is checked before list_attendance, so if both are absent only the
    // title id appears in the exception.
    missingId: {
      id = R.id.attendance_container_title;
      AppCompatTextView attendanceContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (attendanceContainerTitle == null) {
        break missingId;
      }

      id = R.id.list_attendance;
      LinearLayoutCompat listAttendance = ViewBindings.findChildViewById(rootView, id);
      if (listAttendance == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a non-LinearLayoutCompat root
      // fails here with ClassCastException.
      return new RowContainerAttendanceBinding((LinearLayoutCompat) rootView,
          attendanceContainerTitle, listAttendance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
