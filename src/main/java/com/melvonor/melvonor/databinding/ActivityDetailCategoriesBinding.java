/*
 * Binds the activity_detail_categories layout, rooted at a DrawerLayout, to seven views: an app
 * bar, a collapsing toolbar layout, a toolbar, a nested scroll view, a linear container, a text
 * view and a RecyclerView. Instances come either from inflate, which creates the layout and
 * optionally attaches it to a parent, or from bind on an existing root. bind resolves every field
 * up front. If any view is missing, it throws a NullPointerException naming that view's id, so
 * callers can use each public field without null checks.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityDetailCategoriesBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as DrawerLayout, so callers can use drawer methods on it directly.
     */
    private final DrawerLayout rootView;

    public final AppBarLayout appBarLayout;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final AppCompatTextView contentRowScrollingActivity;

    public final LinearLayoutCompat linearContentHome;

    public final NestedScrollView nestedScrollView;

    public final RecyclerView recyclerViewDetail;

    public final Toolbar toolbar;

    private ActivityDetailCategoriesBinding(DrawerLayout rootView, AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbarLayout,
            AppCompatTextView contentRowScrollingActivity, LinearLayoutCompat linearContentHome,
            NestedScrollView nestedScrollView, RecyclerView recyclerViewDetail, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentRowScrollingActivity = contentRowScrollingActivity;
        this.linearContentHome = linearContentHome;
        this.nestedScrollView = nestedScrollView;
        this.recyclerViewDetail = recyclerViewDetail;
        this.toolbar = toolbar;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailCategoriesBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, which is the only safe pairing when no
        // parent exists, since attaching calls addView on the parent.
        return inflate(inflater, null, false);
    }

    public static ActivityDetailCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false, then adding by hand, means the value passed to bind
        // is always the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.activity_detail_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in declaration order from app_bar_layout to toolbar, and the first one
     * absent decides the message. For example, a root lacking both recycler_view_detail and
     * toolbar reports recycler_view_detail.
     */
    public static ActivityDetailCategoriesBinding bind(View rootView) {
        // Each id is kept before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.content_row_scrolling_activity;
            AppCompatTextView contentRowScrollingActivity = ViewBindings.findChildViewById(rootView, id);
            if (contentRowScrollingActivity == null) {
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

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Only reached after all seven lookups succeed; a root that is not a DrawerLayout
            // still fails here with ClassCastException.
            return new ActivityDetailCategoriesBinding((DrawerLayout) rootView, appBarLayout,
                    collapsingToolbarLayout, contentRowScrollingActivity, linearContentHome,
                    nestedScrollView, recyclerViewDetail, toolbar);
        }
        // id was set before the lookup that returned null, so it names exactly the view that was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
