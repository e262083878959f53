/*
 * Inflates the row_fcm_item layout, or binds a view tree that already exists, and exposes its
 * LinearLayoutCompat root and seven child views as final fields: one AppCompatImageView, five
 * AppCompatTextViews and one plain View. Both inflate overloads delegate to bind, the sole caller
 * of the private constructor, so every returned instance has all fields populated. bind checks the
 * children in declaration order, and the first one absent ends the search with a
 * NullPointerException that names its resource.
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

public final class RowFcmItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView fcmCircleColor;

    @NonNull
    public final AppCompatTextView fcmContent;

    @NonNull
    public final AppCompatTextView fcmDate;

    @NonNull
    public final AppCompatTextView fcmResponse;

    @NonNull
    public final AppCompatTextView fcmTime;

    @NonNull
    public final AppCompatTextView fcmTitle;

    /**
     * Typed as plain View, so callers get only View methods on it.
     */
    @NonNull
    public final View fcmView;

    private RowFcmItemBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView fcmCircleColor, @NonNull AppCompatTextView fcmContent,
            @NonNull AppCompatTextView fcmDate, @NonNull AppCompatTextView fcmResponse,
            @NonNull AppCompatTextView fcmTime, @NonNull AppCompatTextView fcmTitle,
            @NonNull View fcmView) {
        this.rootView = rootView;
        this.fcmCircleColor = fcmCircleColor;
        this.fcmContent = fcmContent;
        this.fcmDate = fcmDate;
        this.fcmResponse = fcmResponse;
        this.fcmTime = fcmTime;
        this.fcmTitle = fcmTitle;
        this.fcmView = fcmView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFcmItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout parameters from the XML are not applied against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFcmItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root itself; parent only supplies
        // layout parameters until addView runs.
        View root = inflater.inflate(R.layout.row_fcm_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowFcmItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Any null result breaks out to the throw with id still set to the id just tried. For
        // example, if fcm_circle_color resolves but fcm_content does not, the message names
        // fcm_content and the later five are skipped.
        missingId: {
            id = R.id.fcm_circle_color;
            AppCompatImageView fcmCircleColor = ViewBindings.findChildViewById(rootView, id);
            if (fcmCircleColor == null) {
                break missingId;
            }

            id = R.id.fcm_content;
            AppCompatTextView fcmContent = ViewBindings.findChildViewById(rootView, id);
            if (fcmContent == null) {
                break missingId;
            }

            id = R.id.fcm_date;
            AppCompatTextView fcmDate = ViewBindings.findChildViewById(rootView, id);
            if (fcmDate == null) {
                break missingId;
            }

            id = R.id.fcm_response;
            AppCompatTextView fcmResponse = ViewBindings.findChildViewById(rootView, id);
            if (fcmResponse == null) {
                break missingId;
            }

            id = R.id.fcm_time;
            AppCompatTextView fcmTime = ViewBindings.findChildViewById(rootView, id);
            if (fcmTime == null) {
                break missingId;
            }

            id = R.id.fcm_title;
            AppCompatTextView fcmTitle = ViewBindings.findChildViewById(rootView, id);
            if (fcmTitle == null) {
                break missingId;
            }

            id = R.id.fcm_view;
            // Assigned to a View variable, so any widget class with this id passes. The typed
            // lookups above throw ClassCastException when the found view is not of their declared
            // type.
            View fcmView = ViewBindings.findChildViewById(rootView, id);
            if (fcmView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayoutCompat.
            return new RowFcmItemBinding((LinearLayoutCompat) rootView, fcmCircleColor, fcmContent,
                    fcmDate, fcmResponse, fcmTime, fcmTitle, fcmView);
        }
        // Resolves the numeric id to its resource name so the exception says which child was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
