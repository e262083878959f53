/*
 * Binds the activity_attendance_dialog layout, rooted at a NestedScrollView, to two text views and
 * the two LinearLayoutCompat containers paired with them, one pair for added and one for updated
 * attendance. The one-argument inflate delegates to the three-argument form with no parent. That
 * form inflates the layout, attaches it if asked, and hands the root to bind. bind looks up all
 * four views and throws a NullPointerException naming the first absent id, so it never returns an
 * instance with a null field.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityAttendanceDialogBinding implements ViewBinding {
    /**
     * Private and handed out only through getRoot, which returns it typed as NestedScrollView so
     * callers need no cast.
     */
    private final NestedScrollView rootView;

    public final AppCompatTextView dialogAttendanceAdded;

    public final LinearLayoutCompat dialogAttendanceAddedLinearLayout;

    public final AppCompatTextView dialogAttendanceUpdated;

    public final LinearLayoutCompat dialogAttendanceUpdatedLinearLayout;

    private ActivityAttendanceDialogBinding(NestedScrollView rootView,
            AppCompatTextView dialogAttendanceAdded,
            LinearLayoutCompat dialogAttendanceAddedLinearLayout,
            AppCompatTextView dialogAttendanceUpdated,
            LinearLayoutCompat dialogAttendanceUpdatedLinearLayout) {
        this.rootView = rootView;
        this.dialogAttendanceAdded = dialogAttendanceAdded;
        this.dialogAttendanceAddedLinearLayout = dialogAttendanceAddedLinearLayout;
        this.dialogAttendanceUpdated = dialogAttendanceUpdated;
        this.dialogAttendanceUpdatedLinearLayout = dialogAttendanceUpdatedLinearLayout;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static ActivityAttendanceDialogBinding inflate(LayoutInflater inflater) {
        // With no parent, the root comes back detached, and showing it, for example as dialog
        // content, is up to the caller.
        return inflate(inflater, null, false);
    }

    public static ActivityAttendanceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so attaching happens only in the branch
        // below; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_attendance_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search only the views below rootView. If rootView is not a ViewGroup, the first
     * lookup finds nothing and the call fails naming dialog_attendance_added.
     */
    public static ActivityAttendanceDialogBinding bind(View rootView) {
        // Each id is kept before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.dialog_attendance_added;
            AppCompatTextView dialogAttendanceAdded = ViewBindings.findChildViewById(rootView, id);
            if (dialogAttendanceAdded == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_added_linear_layout;
            LinearLayoutCompat dialogAttendanceAddedLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogAttendanceAddedLinearLayout == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_updated;
            AppCompatTextView dialogAttendanceUpdated = ViewBindings.findChildViewById(rootView, id);
            if (dialogAttendanceUpdated == null) {
                break missingId;
            }

            id = R.id.dialog_attendance_updated_linear_layout;
            LinearLayoutCompat dialogAttendanceUpdatedLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogAttendanceUpdatedLinearLayout == null) {
                break missingId;
            }

            return new ActivityAttendanceDialogBinding((NestedScrollView) rootView,
                    dialogAttendanceAdded, dialogAttendanceAddedLinearLayout, dialogAttendanceUpdated,
                    dialogAttendanceUpdatedLinearLayout);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
