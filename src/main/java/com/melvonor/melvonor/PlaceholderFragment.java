/*
 * A tab page that shows one Endpoint's data in a vertical RecyclerView, with pull-to-refresh and
 * an optional search action. newInstance hands it the shared endpoint list and a section index,
 * and onCreateView picks the endpoint at that index, starts a data call through Endpoint.callData
 * and shows cached data. The returned Call is kept so each later refresh can pass it back and
 * onDestroyView can cancel it. Search text reaches onQueryTextChange, which pins or frees the
 * activity's collapsing toolbar and filters the endpoint's adapter only while this fragment's tab
 * is the selected one.
 */
package com.melvonor.melvonor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    private static final String TAG = "PlaceholderFragment";

    //This variable will be up to date from onCreateView
    private static Endpoint endpointNotify;



    /**
     * Last text seen by onQueryTextChange; onSaveInstanceState writes it under the key "query",
     * and nothing in this class reads it back.
     */
    private transient String oldQuery = "";

    /**
     * The Endpoint which will feed this fragment.
     * This variable will be up to date from onCreateView
     */
    private transient Endpoint endpoint;

    /**
     * Found in the host activity's view tree rather than in this fragment's layout, so
     * onQueryTextChange needs onCreateView to have run first.
     */
    private transient CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The rootView of this fragment.
     */
    public transient View rootView;

    /**
     * Holds the Call returned by the latest Endpoint.callData; every new callData receives the
     * previous one, and onDestroyView cancels it if it is still pending.
     */
    public transient Call call;

    private transient SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled by newInstance through setEndpoints, or replaced by an empty list in onCreate when
     * that never happened.
     */
    private transient ArrayList<Endpoint<?>> endpoints;

    /**
     * The application object cast to Config, passed to every data call and tab refresh.
     */
    private transient Config app;

    /**
     * The endpoint list is held on the instance by reference, not in the arguments Bundle; only
     * the section number goes into the arguments.
     */
    public static PlaceholderFragment newInstance(ArrayList<Endpoint<?>> endpoints, int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setEndpoints(endpoints);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so it returns the endpoint of whichever fragment last got past the index lookup in
     * onCreateView, or null if none has.
     */
    public static Endpoint getEndpointNotify() {
        return endpointNotify;
    }

    /**
     * The search menu item set in onCreateOptionsMenu; it stays null until the menu is built,
     * which the refresh listener checks before collapsing it.
     */
    transient private MenuItem item;

    public MenuItem getItem() {
        return item;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the page becomes visible, the fragment is attached and onCreateView
        // has chosen an endpoint; before that endpoint is null.
        if (isVisibleToUser && (endpoint != null) && getContext() != null) {
                        new PublicActivityWrapper().refreshTab(endpoint, rootView, app, this, call);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Endpoints may not have been set yet
        if (endpoints == null) {
            // A fragment created without newInstance never gets setEndpoints, so the empty list
            // makes the lookup in onCreateView take the out-of-range branch instead of failing on
            // null.
            endpoints = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as endpoints and call across configuration
        // changes.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        app = (Config) rootView.getContext().getApplicationContext();
        collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar_layout);
        int sectionNumber = 0;

        if (getArguments() != null) {
            // A missing argument falls back to section 0; the literal key matches
            // ARG_SECTION_NUMBER.
            sectionNumber = getArguments().getInt("section_number", 0);
        }


        // Hides the soft keyboard for whichever view holds focus in the activity when this page's
        // view is built.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }

        // An index past the list end, including any index into an empty list, returns the bare
        // layout with endpoint left null; setUserVisibleHint and onCreateOptionsMenu check for
        // that null.
        try {
            endpoint = endpoints.get(sectionNumber);
            endpointNotify = endpoints.get(sectionNumber);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return rootView;
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);


        recyclerView.setAdapter(new NullAdapter());

        LinearLayoutManager layoutmanager = new LinearLayoutManager(rootView.getContext());
        layoutmanager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);


        PlaceholderFragment fragment = this;
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
        // Posting defers the work until the layout is attached, so setRefreshing(true) shows the
        // spinner; the theme colors are skipped if the fragment is detached by then. The listener
        // collapses the search view first, then starts a new request with rootView as target,
        // replacing call.
        swipeRefreshLayout.post(() -> {
            if (getContext() != null) {
                swipeRefreshLayout.setColorSchemeResources(
                        Tools.colorAttribute(getContext(),R.attr.colorPrimary),
                        Tools.colorAttribute(getContext(), R.attr.colorAccent));
            }
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if(item != null) {
                    item.collapseActionView();
                }
                call = endpoint.callData(rootView, app, fragment, call);
            });
        });

        final String delegatedDisplay = endpoint.getName(getContext());
        // When the activity title equals this endpoint's display name and it is the only endpoint,
        // Tools.removeToolbar is applied to this fragment; with two endpoints it never is.
        if (getActivity().getTitle().equals(delegatedDisplay) && endpoints.size() == 1) {
            Tools.removeToolbar(this);
        }
        // The first request targets the SwipeRefreshLayout rather than rootView, and
        // callCachedData then receives the root view.
        call = endpoint.callData(swipeRefreshLayout, app, this, call);
        endpoint.callCachedData(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Makes onCreateOptionsMenu run for this fragment, which sets item and wires the search
        // view.
        setHasOptionsMenu(true);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs the same tab refresh as setUserVisibleHint on every resume, passing the current
        // Call.
        new PublicActivityWrapper().refreshTab(endpoint, rootView, app, this, call);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("query", oldQuery);
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.removeAllViews();
        // Only a Call that was executed and not yet canceled is canceled, stopping the pending
        // request tied to the view being destroyed.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // menu_private is inflated for a logged-in user and menu_public otherwise; both must
        // contain action_search, since item is used below without a null check.
        if (new LoginWrapper().getLoginStatus(getContext())) {
            inflater.inflate(R.menu.menu_private, menu);
        } else {
            inflater.inflate(R.menu.menu_public, menu);
        }
        this.item = menu.findItem(R.id.action_search);
        // Search is wired only when an endpoint exists and supports it; otherwise the action is
        // hidden, which also covers the out-of-range case where endpoint is null.
        if ((endpoint != null && endpoint.canSearch())){
           new PublicActivityWrapper().initSearchMenu(this, (SearchView) item.getActionView(), endpoint, menu);
        } else {
            item.setVisible(false);
        }
    }

    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    public ArrayList<Endpoint<?>> getEndpoints() {
        // Never returns null; the empty list handed back when unset is not stored, so adding to it
        // leaves the fragment unchanged.
        if (endpoints == null) {
            return new ArrayList<>();
        } else {
            return endpoints;
        }
    }

    public void setEndpoints(ArrayList<Endpoint<?>> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        oldQuery = s;
        // A non-empty query sets the flags to 0, pinning the toolbar; an empty query restores
        // scroll, exit-until-collapsed, enter-always-collapsed and snap. The flags are distinct
        // bits, so adding them equals OR-ing them.
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (s.length() > 0) {
            lp.setScrollFlags(0);
        } else {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL + AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED + AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED + AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }

        collapsingToolbarLayout.setLayoutParams(lp);
        if (getContext() != null) {
            // The filter runs only if the selected tab's text equals this endpoint's name for this
            // section: typing "ab" while the "News" tab is selected filters only the fragment
            // whose endpoint name is "News".
            if (ifCurrentTab(endpoint.getName(getActivity(), getArguments() != null ? getArguments().getInt(ARG_SECTION_NUMBER, 0) : 0))) {
                endpoint.setupAdapterFilter(s);
            }
        }
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean ifCurrentTab(final String name) {
        TabLayout tabLayout = null;
        FragmentActivity activity;
        activity = getActivity();
        if (activity instanceof PrivateActivity) {
            PrivateActivity privateActivity = (PrivateActivity) activity;
            tabLayout = privateActivity.getToolbarWrapper().findViewById(R.id.tabs);
        } else if (activity instanceof PublicActivity) {
            PublicActivity publicActivity = (PublicActivity) activity;
            tabLayout = publicActivity.getToolbarWrapper().findViewById(R.id.tabs);
        }

        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null && tab.getText() != null) {
                String tmpName = tab.getText().toString();
                return name.equals(tmpName);
            }
        }
        return false;
    }
}
