/*
 * Binds the activity_detail_home layout, rooted at a CoordinatorLayout, to ten views: an app bar,
 * a collapsing toolbar layout with an image, a toolbar, a title text, a floating action button, a
 * nested scroll view, a linear container, another text view and a RecyclerView. The one-argument
 * inflate passes no parent to the three-argument form. That form inflates the layout detached,
 * attaches it only when asked, and calls bind. bind is the only place a binding is built. It
 * resolves all ten views in a fixed order and throws a NullPointerException naming the first
 * missing id, so an instance never has a null field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailHomeBinding implements ViewBinding {
    /**
     * Private and returned by getRoot typed as CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final AppCompatImageView collapsingImage;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final AppCompatTextView contentRowScrollingActivity;

    public final FloatingActionButton fab;

    public final LinearLayoutCompat linearContentHome;

    public final NestedScrollView nestedScrollView;

    public final RecyclerView recyclerViewDetail;

    public final AppCompatTextView titleText;

    public final Toolbar toolbar;

    /**
     * Private so that instances come only through bind, after each of the ten views has been
     * found.
     */
    private ActivityDetailHomeBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
            AppCompatImageView collapsingImage, CollapsingToolbarLayout collapsingToolbarLayout,
            AppCompatTextView contentRowScrollingActivity, FloatingActionButton fab,
            LinearLayoutCompat linearContentHome, NestedScrollView nestedScrollView,
            RecyclerView recyclerViewDetail, AppCompatTextView titleText, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingImage = collapsingImage;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentRowScrollingActivity = contentRowScrollingActivity;
        this.fab = fab;
        this.linearContentHome = linearContentHome;
        this.nestedScrollView = nestedScrollView;
        this.recyclerViewDetail = recyclerViewDetail;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailHomeBinding inflate(LayoutInflater inflater) {
        // The root comes back with no parent, and adding it to a hierarchy is left to the caller.
        return inflate(inflater, null, false);
    }

    public static ActivityDetailHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then calling addView keeps bind's input the layout root in both
        // cases; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_detail_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ten lookups search only the views below rootView. A root that is not a ViewGroup yields
     * nothing and fails at the first id, app_bar_layout.
     */
    public static ActivityDetailHomeBinding bind(View rootView) {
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

            // Checked after the collapsing toolbar and before fab, so a layout missing both this
            // text view and fab reports content_row_scrolling_activity.
            id = R.id.content_row_scrolling_activity;
            AppCompatTextView contentRowScrollingActivity = ViewBindings.findChildViewById(rootView, id);
            if (contentRowScrollingActivity == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.linear_content_home;
            LinearLayoutCompat linearContentHome = ViewBindings.findChildViewById(rootView, id);
            if (linearContentHome == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.recycler_view_detail;
            RecyclerView recyclerViewDetail = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDetail == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Last check: a toolbar missing on its own is reported only after the nine earlier
            // views were found.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All ten children exist at this point, but the cast throws ClassCastException if the
            // root is not a CoordinatorLayout.
            return new ActivityDetailHomeBinding((CoordinatorLayout) rootView, appBarLayout,
                    collapsingImage, collapsingToolbarLayout, contentRowScrollingActivity, fab,
                    linearContentHome, nestedScrollView, recyclerViewDetail, titleText, toolbar);
        }
        // id holds the value from the failed lookup, and getResourceName expands it to the full
        // resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
