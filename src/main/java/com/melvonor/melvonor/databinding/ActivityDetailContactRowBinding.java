/*
 * Binds one row of the activity_detail_contact_row layout: an icon, a text view, and the root
 * LinearLayoutCompat, which is exposed both through getRoot and as contactLinear. inflate creates
 * the row, attaches it only when asked, and passes the root to bind. bind finds the two child
 * views and throws a NullPointerException naming the missing id if either is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityDetailContactRowBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final AppCompatImageView contactIcon;

    public final LinearLayoutCompat contactLinear;

    public final AppCompatTextView contactText;

    private ActivityDetailContactRowBinding(LinearLayoutCompat rootView,
            AppCompatImageView contactIcon, LinearLayoutCompat contactLinear,
            AppCompatTextView contactText) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.contactLinear = contactLinear;
        this.contactText = contactText;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static ActivityDetailContactRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDetailContactRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; parent.addView below does the attaching
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_detail_contact_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDetailContactRowBinding bind(View rootView) {
        // Each id is kept before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.contact_icon;
            AppCompatImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
            if (contactIcon == null) {
                break missingId;
            }

            // contactLinear is the root itself, and a lookup only searches below rootView, so it
            // is taken by cast rather than found by id; no missing check applies to it.
            LinearLayoutCompat contactLinear = (LinearLayoutCompat) rootView;

            id = R.id.contact_text;
            AppCompatTextView contactText = ViewBindings.findChildViewById(rootView, id);
            if (contactText == null) {
                break missingId;
            }

            // rootView and contactLinear are the same object, so getRoot and contactLinear return
            // one view.
            return new ActivityDetailContactRowBinding((LinearLayoutCompat) rootView, contactIcon,
                    contactLinear, contactText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
