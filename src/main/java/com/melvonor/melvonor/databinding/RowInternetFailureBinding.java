/*
 * Inflates the row_internet_failure layout, or binds a view tree that already exists, and exposes
 * its RelativeLayout root and one AppCompatTextView. Both inflate overloads end in bind, the only
 * caller of the private constructor. bind checks its single child directly and throws a
 * NullPointerException naming the resource when that child is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowInternetFailureBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView internetText;

    /**
     * Called only from bind after the text view was found.
     */
    private RowInternetFailureBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView internetText) {
        this.rootView = rootView;
        this.internetText = internetText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowInternetFailureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowInternetFailureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the RelativeLayout root is returned rather than the parent;
        // parent only supplies layout parameters here.
        View root = inflater.inflate(R.layout.row_internet_failure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowInternetFailureBinding bind(@NonNull View rootView) {
        int id = R.id.internet_text;
        AppCompatTextView internetText = ViewBindings.findChildViewById(rootView, id);
        // Stops before the cast when internet_text is missing, reporting it by resource name.
        if (internetText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a RelativeLayout or this cast throws ClassCastException.
        return new RowInternetFailureBinding((RelativeLayout) rootView, internetText);
    }
}
