/*
 * Resets the collapsing app bar of the current screen before a new drawer section is shown. It
 * takes the app bar, toolbar and toolbar wrapper from the activity, which must be a
 * PrivateActivity or a PublicActivity. It then schedules the bar to expand again, except for
 * planning. If the collapsing toolbar layout is present, it uses the layout's child count to
 * remove leading header children and to restore the wrapper, toolbar collapse mode, scroll flags
 * and height.
 */
package com.melvonor.melvonor.utils.config;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class UiConfig
{
	private static final String TAG = "UiConfig";

	/**
	 * Any activity that is not a PrivateActivity is cast to PublicActivity, so other activity
	 * types throw ClassCastException; the app bar it returns must also be non-null.
	 */
	public static void cleanTab(Activity context, int itemId)
	{
		AppBarLayout appBarLayout;
		Toolbar toolbar;
		Toolbar toolbarWrapper;
        if (context instanceof PrivateActivity)
		{
			PrivateActivity activity = ((PrivateActivity) context);
			appBarLayout = activity.getAppBarLayout();
			toolbar = activity.getToolbar();
			toolbarWrapper = activity.getToolbarWrapper();
		}
		else
		{
			PublicActivity activity = ((PublicActivity) context);
			appBarLayout = activity.getAppBarLayout();
			toolbar = activity.getToolbar();
			toolbarWrapper = activity.getToolbarWrapper();
		}

		CollapsingToolbarLayout collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
		Resources resources = context.getResources();

		// Planning keeps its current expansion state; every other section is expanded after the
		// long animation time, and the no-argument Handler binds to the calling thread's looper.
		if (itemId != R.id.nav_planning)
		{
			final AppBarLayout appBar = appBarLayout;
			new Handler().postDelayed(() -> appBar.setExpanded(true),
				resources.getInteger(android.R.integer.config_longAnimTime));
		}

		// Without a collapsing toolbar layout, only the scheduled expansion applies.
		if (collapsingToolbarLayout != null)
		{
			// With more than three children, up to two leading children are removed: with 5
			// children the first removal leaves 4 and the second leaves 3, while with 4 children
			// the result is 2.
			if (collapsingToolbarLayout.getChildCount() > 3)
			{
				toolbarWrapper.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.tab_layout_height_default);
				toolbarWrapper.setVisibility(View.VISIBLE);
				((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
				((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setParallaxMultiplier(0.f);
				toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary));

				if (collapsingToolbarLayout.getChildCount() > 1)
				{
					// A leading auto-scrolling pager has its auto scroll stopped before it is
					// detached.
					if (collapsingToolbarLayout.getChildAt(0) instanceof AutoScrollViewPager)
					{
						((AutoScrollViewPager) collapsingToolbarLayout.getChildAt(0)).stopAutoScroll();
					}

					collapsingToolbarLayout.removeViewAt(0);
				}

				if (collapsingToolbarLayout.getChildCount() > 1)
				{
					collapsingToolbarLayout.removeViewAt(0);
				}

				collapsingToolbarLayout.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height);
			}
			else if (collapsingToolbarLayout.getChildCount() == 3)
			{
				toolbarWrapper.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.tab_layout_height_default);
				toolbarWrapper.setVisibility(View.VISIBLE);
				((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
				((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setParallaxMultiplier(0.f);

				AppBarLayout.LayoutParams layoutParams = ((AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams());
				layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
				collapsingToolbarLayout.removeViewAt(0);
				collapsingToolbarLayout.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height);
			}
			else if (collapsingToolbarLayout.getChildCount() == 2)
			{
				AppBarLayout.LayoutParams layoutParams = ((AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams());
				layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
				collapsingToolbarLayout.setLayoutParams(layoutParams);
				toolbarWrapper.setVisibility(View.VISIBLE);
				collapsingToolbarLayout.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.collapsing_toolbar_height);
			}
		}
	}
}
