/*
 * Wraps the root LinearLayout of the activity_callback_login layout; it exposes no child views, so
 * bind only checks and casts the root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityCallbackLoginBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ActivityCallbackLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCallbackLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCallbackLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_callback_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No child lookups run here that could fail on a bad root, so this explicit check is what
     * rejects null, with the message "rootView"; a root that is not a LinearLayout fails at the
     * cast instead.
     */
    public static ActivityCallbackLoginBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityCallbackLoginBinding((LinearLayout) rootView);
    }
}
