/*
 * Binds the activity_detail_contact layout, rooted at a CoordinatorLayout, to seven views: an app
 * bar, a collapsing toolbar layout with an image, a toolbar, a title text, a floating action
 * button and a LinearLayoutCompat for contact details. inflate creates the layout, attaches it to
 * parent only when asked, and passes the root to bind. Callers with an inflated root can call bind
 * directly. bind looks up all seven views in a fixed order and throws a NullPointerException
 * naming the first missing id instead of returning a partly filled binding.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailContactBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which returns it as a CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final AppCompatImageView collapsingImage;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final FloatingActionButton fab;

    public final LinearLayoutCompat linearContactInfo;

    public final AppCompatTextView titleText;

    public final Toolbar toolbar;

    private ActivityDetailContactBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
            AppCompatImageView collapsingImage, CollapsingToolbarLayout collapsingToolbarLayout,
            FloatingActionButton fab, LinearLayoutCompat linearContactInfo,
            AppCompatTextView titleText, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingImage = collapsingImage;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.fab = fab;
        this.linearContactInfo = linearContactInfo;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailContactBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the caller receives a detached root and decides where it
        // goes.
        return inflate(inflater, null, false);
    }

    public static ActivityDetailContactBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; the branch below does, and it requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_detail_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search only the views beneath rootView, not rootView itself. The order runs from
     * app_bar_layout to toolbar: if fab and title_text are both missing, the message names fab.
     */
    public static ActivityDetailContactBinding bind(View rootView) {
        // Each id is kept before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_image;
            AppCompatImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
            if (collapsingImage == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.linear_contact_info;
            LinearLayoutCompat linearContactInfo = ViewBindings.findChildViewById(rootView, id);
            if (linearContactInfo == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Every child was found by now, but the cast throws ClassCastException if the root is
            // not a CoordinatorLayout.
            return new ActivityDetailContactBinding((CoordinatorLayout) rootView, appBarLayout,
                    collapsingImage, collapsingToolbarLayout, fab, linearContactInfo, titleText,
                    toolbar);
        }
        // The message uses the id held when the block was left, which is always the id of the
        // lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
