/*
 * Holds typed references to the root CoordinatorLayout of the activity_app_bar layout and to four
 * views inside it: a card, a ViewPager, a floating action button and a text view. Callers get an
 * instance in one of two ways: the inflate methods create the layout and pass its root to bind, or
 * a caller hands an already inflated root to bind. bind resolves every view once, and the fields
 * are final, so each reference stays fixed for the life of the object.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAppBarBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final CardView cardviewTextFab;

    public final ViewPager container;

    public final FloatingActionButton fabMain;

    public final AppCompatTextView textFab;

    private ActivityAppBarBinding(CoordinatorLayout rootView, CardView cardviewTextFab,
            ViewPager container, FloatingActionButton fabMain, AppCompatTextView textFab) {
        this.rootView = rootView;
        this.cardviewTextFab = cardviewTextFab;
        this.container = container;
        this.fabMain = fabMain;
        this.textFab = textFab;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the returned root is detached and placing it in a
     * hierarchy is left to the caller.
     */
    public static ActivityAppBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAppBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below, so bind
        // receives the new layout's root in both cases; when attachToParent is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_app_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAppBarBinding bind(View rootView) {
        // Each id is kept before its lookup so a missing view can be named in the exception.
        int id;
        // The checks run in a fixed order and the first missing view ends the block. For example,
        // with both container and text_fab absent, the message names container.
        missingId: {
            id = R.id.cardview_text_fab;
            CardView cardviewTextFab = ViewBindings.findChildViewById(rootView, id);
            if (cardviewTextFab == null) {
                break missingId;
            }

            id = R.id.container;
            ViewPager container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fab_main;
            FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
            if (fabMain == null) {
                break missingId;
            }

            id = R.id.text_fab;
            AppCompatTextView textFab = ViewBindings.findChildViewById(rootView, id);
            if (textFab == null) {
                break missingId;
            }

            // All four children were found, but the cast still throws ClassCastException if
            // rootView is not a CoordinatorLayout.
            return new ActivityAppBarBinding((CoordinatorLayout) rootView, cardviewTextFab,
                    container, fabMain, textFab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
