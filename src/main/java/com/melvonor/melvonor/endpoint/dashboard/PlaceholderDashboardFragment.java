/*
 * Shows one dashboard endpoint per tab and builds the collapsing header carousel above the tabs.
 * newInstance stores the endpoint list and a section index. onCreateView picks the endpoint at
 * that index, publishes the whole list through a static field, and starts both a fresh request and
 * a cached render. It keeps the returned call so that onDestroyView can cancel it. The static
 * initDashboardView returns a Runnable that inserts an AutoScrollViewPager driven by
 * DashboardAdapter, plus its dot row, into the collapsing toolbar. The options menu adds a
 * notification-centre action whose badge counts unseen cached notifications.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.melvonor.melvonor.utils.BadgeView;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.DashboardConfig;
import com.melvonor.melvonor.utils.image.blur.BlurEffectBuilder;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderDashboardFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Also used as the key for the campus background resource in initDashboardView.
     */
    public static final String TAG = "DashboardFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so it holds the list from whichever instance last ran onCreateView and is shared by
     * all instances.
     */
    private static ArrayList<Endpoint<?>> endpointNotify;
    private Endpoint endpoint;
    private ArrayList<Endpoint<?>> endpoints;
    private BadgeView badge;
    /**
     * Last search query, saved and restored through the instance state under "query".
     */
    private String oldQuery = "";
    private Config app;
    private View rootView;
    /**
     * Call returned by the endpoint; it is replaced on each request and cancelled in
     * onDestroyView.
     */
    private Call call;

    public PlaceholderDashboardFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderDashboardFragment newInstance(ArrayList<Endpoint<?>> endpoints, int sectionNumber) {
        PlaceholderDashboardFragment fragment = new PlaceholderDashboardFragment();
        // Only the section number goes into the arguments bundle; the endpoint list lives in a
        // field set here.
        fragment.setEndpoints(endpoints);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the work as a Runnable so the caller decides when the header is built. Each run
     * expands the app bar, then adds the carousel only if the collapsing toolbar still has its two
     * original children.
     */
    public static Runnable initDashboardView(Activity activity, Config app) {
        return () -> {
            AppBarLayout appBarLayout;
            Toolbar toolbar;
            Toolbar toolbarWrapper;
            if (activity instanceof PrivateActivity) {
                PrivateActivity privateActivity = (PrivateActivity) activity;
                appBarLayout = privateActivity.getAppBarLayout();
                toolbar = privateActivity.getToolbar();
                toolbarWrapper = privateActivity.getToolbarWrapper();
            } else {
                PublicActivity publicActivity = (PublicActivity) activity;
                appBarLayout = publicActivity.getAppBarLayout();
                toolbar = publicActivity.getToolbar();
                toolbarWrapper = publicActivity.getToolbarWrapper();
            }

            appBarLayout.setExpanded(true);

            CollapsingToolbarLayout collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
            // Two children means the carousel is not inserted yet; after insertion the count is
            // four, so later runs skip this block.
            if (collapsingToolbarLayout.getChildCount() == 2) {
                AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(activity);

                LinearLayoutCompat indicatorList = new LinearLayoutCompat(activity);

                // The page count is the number of cards plus the header page. With three cards,
                // size is 4 and maxValue is 4000; with no cards, size is 1 and maxValue stays 1, a
                // single page that does not loop.
                int maxValue = 1;
                int size = new DashboardConfig(activity).getEndpointDashboardCard().size() + 1;
                if (size > 1) {
                    maxValue *= 1000;
                    maxValue *= size;
                }

                DashboardAdapter adapterScroll = new DashboardAdapter((PrivateActivity) activity, app, maxValue, autoScrollViewPager, indicatorList);

                autoScrollViewPager.setAdapter(adapterScroll);
                autoScrollViewPager.addOnPageChangeListener(adapterScroll);
                // Auto-scroll starts with Config.TIMER_AUTO_SCROLL, and the interval is set to the
                // same value.
                autoScrollViewPager.startAutoScroll(Config.TIMER_AUTO_SCROLL);
                autoScrollViewPager.setInterval(Config.TIMER_AUTO_SCROLL);
                // Starts in the middle of the virtual range so the user can swipe both ways. For
                // example, size 4 gives 1000, and 1000 % 4 is the header; size 3 gives 999, and
                // 999 % 3 is also the header.
                autoScrollViewPager.setCurrentItem(size % 2 != 0 ? (maxValue / size) - 1 : maxValue / size, false);
                // The background is a blurred render of the campus resource looked up by TAG.
                autoScrollViewPager.setBackground(new BlurEffectBuilder().load(app.getCampusRes(TAG)).with(activity).render().intoDrawable());

                // Layout changes run after the app bar's pending layout. The child count is
                // checked again so that a second run, scheduled before this one executed, does not
                // add the views twice.
                appBarLayout.post(() -> {
                    if (collapsingToolbarLayout.getChildCount() == 2) {
                        // The toolbar turns transparent so the carousel shows through, while its
                        // wrapper takes colorPrimary and stays pinned when the bar collapses.
                        toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
                        toolbarWrapper.setBackgroundColor(ContextCompat.getColor(activity, Tools.colorAttribute(activity, R.attr.colorPrimary)));

                        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbarWrapper.getLayoutParams();
                        layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);

                        // Indices 0 and 1 place the carousel and dots before the existing
                        // children, so they are drawn beneath them.
                        collapsingToolbarLayout.addView(autoScrollViewPager, 0);
                        collapsingToolbarLayout.addView(indicatorList, 1);
                        indicatorList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        indicatorList.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        indicatorList.setGravity(Gravity.CENTER_HORIZONTAL);
                        // Bottom padding lifts the dots above the tab strip; a 48 px tab height
                        // gives 38 px.
                        indicatorList.setPadding(0, 0, 0, (int) (activity.getResources().getDimensionPixelOffset(R.dimen.tab_layout_height_default) / 1.25f));

                        // The carousel is 2.2 times the collapsing toolbar height, and the
                        // collapsing layout adds one tab height so the tabs fit below it. For
                        // example, 100 px gives a 220 px carousel and, with 48 px tabs, a 268 px
                        // layout.
                        int height = (int) (activity.getResources().getDimensionPixelOffset(R.dimen.collapsing_toolbar_height) * 2.2);
                        autoScrollViewPager.getLayoutParams().height = height;
                        collapsingToolbarLayout.getLayoutParams().height = height + activity.getResources().getDimensionPixelOffset(R.dimen.tab_layout_height_default);

                        ((CollapsingToolbarLayout.LayoutParams) indicatorList.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        ((CollapsingToolbarLayout.LayoutParams) autoScrollViewPager.getLayoutParams()).setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                        ((CollapsingToolbarLayout.LayoutParams) autoScrollViewPager.getLayoutParams()).setParallaxMultiplier(0.3f);
                    }
                });
            }
        };
    }

    /**
     * Returns the list published by the most recent onCreateView of any instance, or null before
     * any has run.
     */
    public static ArrayList<Endpoint<?>> getEndpointNotify() {
        return endpointNotify;
    }

    /**
     * Initial endpoints
     */
    public void setEndpoints(ArrayList<Endpoint<?>> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Notifies the wrapper only when this tab becomes visible and onCreateView has already
        // chosen its endpoint.
        if (isVisibleToUser) {
            if (endpoint != null && getContext() != null) {
                new PublicActivityWrapper().dashboardVisibleFragment(endpoint, getContext());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init list if none was set
        if (endpoints == null) {
            endpoints = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is not retained across configuration changes, so its fields are rebuilt
        // along with the view.
        setRetainInstance(false);
        Bundle bundle;
        int section = 0;
        rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        // The application object is the Config passed to every endpoint call.
        app = (Config) rootView.getContext().getApplicationContext();

        bundle = getArguments();
        if (getArguments() != null) {
            // The section defaults to 0 when the argument is missing.
            section = bundle.getInt(ARG_SECTION_NUMBER, 0);
        }
        final Context context = getContext();

        if (savedInstanceState != null) {
            oldQuery = savedInstanceState.getString("query");
        }
        try {
            // A section outside the list returns the bare layout with no recycler setup, refresh
            // handling or request, and endpointNotify is left unchanged.
            endpoint = endpoints.get(section);
            endpointNotify = endpoints;
        } catch (IndexOutOfBoundsException e) {
            return rootView;
        }

        // If the fragment is no longer attached, the bare layout is returned before any endpoint
        // work starts.
        if (!isAdded()) {
            return rootView;
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // A NullAdapter is set first so the recycler has an adapter before any endpoint call runs.
        recyclerView.setAdapter(new NullAdapter());

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final PlaceholderDashboardFragment fragment = this;
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
        // Posted so the colours, the spinner and the refresh listener are applied after the layout
        // is attached.
        swipeRefreshLayout.post(() -> {

            if (getContext() != null) {
                swipeRefreshLayout.setColorSchemeResources(Tools.colorAttribute(getContext(), R.attr.colorPrimary), Tools.colorAttribute(getContext(), R.attr.colorAccent));
            }

            swipeRefreshLayout.setRefreshing(true);

            // A pull shows cached data, requests fresh data while keeping the new call, and 50 ms
            // later repeats the visible-fragment notification.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                endpoint.callCachedData(rootView);
                call = endpoint.callData(rootView, app, fragment, call);
                new Handler().postDelayed(() -> new PublicActivityWrapper().dashboardVisibleFragment(endpoint, context), 50);
            });
        });

        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            // Requests fresh data, then shows cached data meanwhile. The returned call is kept so
            // onDestroyView can cancel it.
            call = endpoint.callData(rootView, app, fragment, call);
            endpoint.callCachedData(rootView);
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count when the user returns, for example from the notification centre;
        // before the menu is created there is no badge to update.
        if (badge != null) {
            setupBadge();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("query", oldQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (swipeRefreshLayout != null) {
            // Views are removed from the refresh layout before the call is cancelled and the base
            // class tears down the view.
            swipeRefreshLayout.removeAllViews();
        }

        // A call is cancelled only if it was executed and is not already cancelled.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (getContext() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // A user who is not logged in is logged out through LoginWrapper, and the menu is still
        // inflated below.
        if (!LoginTools.isLogged(getContext())) {
            new LoginWrapper().logout(getContext().getApplicationContext(), true);
        }

        inflater.inflate(R.menu.menu_private, menu);

        // Search is hidden on the dashboard, leaving only the notification action.
        menu.findItem(R.id.action_search).setVisible(false);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_notification_center);
        final View actionView = myActionMenuItem.getActionView();

        // The badge is attached to the notification action's custom view and filled from the cache
        // right away.
        badge = new BadgeView(getContext(), actionView);

        setupBadge();

        // A custom action view takes the clicks itself, so they are forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(v -> onOptionsItemSelected(myActionMenuItem));

        myActionMenuItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getActivity() == null) {
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();
        if (id == R.id.action_notification_center) {
            // Started from the activity with request code 1, so the result goes to the activity's
            // onActivityResult.
            getActivity().startActivityForResult(new Intent(getContext(), NotificationCenterActivity.class), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    /**
     * Counts cached notifications whose seen flag is false or missing and shows that number. The
     * badge is hidden when the count is zero or the cache is empty or unreadable. For example,
     * flags true, false and null give 2.
     */
    public void setupBadge() {
        if (badge == null) return;
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            Type type = new TypeToken<List<NotificationCenterModel>>(){}.getType();
            ArrayList<NotificationCenterModel> notificationCenterList;
            try {
                // Reads the list stored under "notification_center"; an IOException is logged and
                // treated as no notifications.
                CacheManager cacheManager = new CacheManager(getContext(), "notification_center", true);
                notificationCenterList = (ArrayList<NotificationCenterModel>) cacheManager.get("notification_center", type);
            } catch (IOException e) {
                e.printStackTrace();
                notificationCenterList = null;
            }

            if (notificationCenterList == null) {
                notificationCenterList = new ArrayList<>();
            }
            if (!notificationCenterList.isEmpty()) {
                int count = 0;
                for (NotificationCenterModel item : notificationCenterList) {
                    if (item.isSeen() == null || (item.isSeen() != null && !item.isSeen())) {
                        count++;
                    }
                }
                if (count > 0) {
                    badge.setText(String.valueOf(count));
                    badge.show();
                } else
                    badge.hide();
            } else {
                badge.hide();
            }
        });
    }
}
