/*
 * Shows one attendance notification as a dialog with a toolbar title and two sections, to be
 * justified and justified. newInstance packs the response object into the fragment arguments;
 * onCreateDialog reads it back into the field, marks the notification seen, passes the badge uids
 * on, then calls setData once per section to build its rows. When hosted by DialogActivity, the
 * back arrow, the back key and a non-retained view teardown finish that activity instead of only
 * closing the dialog.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.attendance.worker.ObjectAttendanceResponse;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AttendanceDialog extends DialogFragment {

    @NonNull
    private static final String TAG = "AttendanceDialog";
    /**
     * Bundle key shared by newInstance and onCreateDialog for the serialized response.
     */
    private static final String ATTENDANCE_OBJECT = "attendance_object";
    /**
     * Values setData compares to pick its list and title strings; any rule other than
     * RULE_TO_BE_JUSTIFIED selects the justified list.
     */
    private static final String RULE_TO_BE_JUSTIFIED = "rule_to_be_justified";
    private static final String RULE_JUSTIFIED = "rule_justified";
    /**
     * Assigned in onCreateDialog before either setData call; setData reads it without a null
     * check, so that order must hold.
     */
    private ObjectAttendanceResponse objectAttendanceResponse;

    public static AttendanceDialog newInstance(ObjectAttendanceResponse objectAttendanceResponse) {
        Bundle args = new Bundle();
        // The object must be Serializable to be stored in the arguments Bundle.
        args.putSerializable(ATTENDANCE_OBJECT, objectAttendanceResponse);
        AttendanceDialog fragment = new AttendanceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        // Inflated with no parent because it becomes the dialog's custom title rather than part of
        // a layout.
        @SuppressLint("InflateParams") Toolbar toolbar = (Toolbar) View.inflate(getContext(), R.layout.dialog_toolbar, null);
        Drawable upArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary));
        upArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(v -> {
            // In DialogActivity the arrow finishes that activity; in any other host it only
            // dismisses the dialog.
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            } else {
                dismiss();
            }
        });

        toolbar.setTitle(getString(R.string.action_attendance));

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme)
                .setCustomTitle(toolbar)
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Inside DialogActivity only the back key's release is consumed, finishing the
                    // activity; every other key, action or host returns false so the dialog's
                    // default handling runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (getActivity() instanceof DialogActivity) {
                            getActivity().finish();
                            return true;
                        }
                    }
                    return false;
                });

        objectAttendanceResponse = (ObjectAttendanceResponse) getArguments().getSerializable(ATTENDANCE_OBJECT);
        NotificationCenterActivity.updateSeenNotificationObject(getContext(), objectAttendanceResponse.getId());

        // Each to-be-justified group's uid goes to setPrefBadgeAttendance, and updateBadge runs
        // once after the loop rather than per group.
        if (objectAttendanceResponse != null && !objectAttendanceResponse.shortedToBeJustifiedByDateList.isEmpty()) {
            for (ObjectAttendanceResponse.ShortedAttendanceByDate shortedAttendanceByDate : objectAttendanceResponse.shortedToBeJustifiedByDateList) {
                AttendanceEndpoint.setPrefBadgeAttendance(getContext(), shortedAttendanceByDate.uid);
            }

            AttendanceEndpoint.updateBadge(getContext());
        }

        @SuppressLint("InflateParams") NestedScrollView rootView = (NestedScrollView) View.inflate(getContext(), R.layout.activity_attendance_dialog, null);

        AppCompatTextView textViewToBeJustified = rootView.findViewById(R.id.dialog_attendance_added);
        LinearLayoutCompat linearLayoutCompatToBeJustified = rootView.findViewById(R.id.dialog_attendance_added_linear_layout);

        AppCompatTextView textViewJustified = rootView.findViewById(R.id.dialog_attendance_updated);
        LinearLayoutCompat linearLayoutCompatJustified = rootView.findViewById(R.id.dialog_attendance_updated_linear_layout);

        setData(RULE_TO_BE_JUSTIFIED, textViewToBeJustified, linearLayoutCompatToBeJustified);
        setData(RULE_JUSTIFIED, textViewJustified, linearLayoutCompatJustified);

        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // setRetainInstance(true) above keeps the fragment alive while its view is torn down on a
        // configuration change; clearing the dismiss message stops that teardown from dismissing
        // the dialog. Otherwise a DialogActivity host is finished as well.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        } else {
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            }
        }
        super.onDestroyView();
    }

    private void setData(@NonNull String rule, @NonNull AppCompatTextView updatedTitleTextView, @NonNull LinearLayoutCompat linearLayoutCompat) {
        List<ObjectAttendanceResponse.ShortedAttendanceByDate> shortedAttendanceByDate;
        String title;

        // Plural from two groups up: a list of 3 gives attendances_to_be_justified, a list of 1
        // the singular; an empty list also gets the singular but is hidden below.
        if (RULE_TO_BE_JUSTIFIED.equals(rule)) {
            shortedAttendanceByDate = objectAttendanceResponse.shortedToBeJustifiedByDateList;

            if (!shortedAttendanceByDate.isEmpty()) {
                if (shortedAttendanceByDate.size() >= 2) {
                    title = getString(R.string.attendances_to_be_justified);
                } else {
                    title = getString(R.string.attendance_to_be_justified);
                }
            } else {
                title = getString(R.string.attendance_to_be_justified);
            }
        } else {
            shortedAttendanceByDate = objectAttendanceResponse.shortedJustifiedByDateList;

            if (!shortedAttendanceByDate.isEmpty()) {
                if (shortedAttendanceByDate.size() >= 2) {
                    title = getString(R.string.attendances_justified);
                } else {
                    title = getString(R.string.attendance_justified);
                }
            } else {
                title = getString(R.string.attendance_justified);
            }
        }

        if (!shortedAttendanceByDate.isEmpty()) {

            updatedTitleTextView.setText(title);

            for (ObjectAttendanceResponse.ShortedAttendanceByDate attendance : shortedAttendanceByDate) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                // Title, start, end and details are parallel lists read at the same index and
                // bounded by title's size, so the other three need at least that many entries.
                for (int i = 0; i < attendance.title.size(); i++) {
                    //noinspection ConstantConditions
                    View rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_attendance_dialog, linearLayoutCompat, false);
                    AppCompatTextView titleTextView = rowView.findViewById(R.id.title_attendance);
                    titleTextView.setText(attendance.title.get(i));

                    // Each bound reads as the full date, the localized at string, then 24-hour
                    // time, in the device locale.
                    String start = dateFormat.format(attendance.start.get(i)) + " " + getString(R.string.at) + " " + timeFormat.format(attendance.start.get(i));
                    String end = dateFormat.format(attendance.end.get(i)) + " " + getString(R.string.at) + " " + timeFormat.format(attendance.end.get(i));

                    ((AppCompatTextView) rowView.findViewById(R.id.start_text)).setText(start);
                    ((AppCompatTextView) rowView.findViewById(R.id.end_text)).setText(end);

                    AppCompatTextView detailTextView = rowView.findViewById(R.id.details_text);
                    // An empty detail string hides the whole details row instead of leaving a
                    // blank label.
                    if (!attendance.details.get(i).isEmpty()) {
                        detailTextView.setText(attendance.details.get(i));

                    } else {
                        LinearLayoutCompat detailRowLayout = rowView.findViewById(R.id.details_row);
                        detailRowLayout.setVisibility(View.GONE);
                    }

                    // Rows are inflated against the container without attaching, so its layout
                    // params apply, then added here in list order.
                    linearLayoutCompat.addView(rowView);
                }
            }
        } else {
            // An empty list hides both the heading and the container, so the section takes no
            // space.
            updatedTitleTextView.setVisibility(View.GONE);
            linearLayoutCompat.setVisibility(View.GONE);
        }
    }
}
