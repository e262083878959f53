/*
 * Shows the planning screen: it loads schedule data through a PlanningEndpoint and, when the host
 * is a PrivateActivity, places a month calendar inside that activity's collapsing app bar.
 * newInstance keeps the endpoint list in a field and puts the section index and the selected day
 * into the arguments. onCreateView picks the endpoint at that index and inflates the layout.
 * onViewCreated shows cached data and then requests fresh data. initCalendarView builds the
 * calendar and hands it to setCalendarViewToLayout, which sizes it by screen class and
 * orientation. The menu toggles the app bar between expanded and collapsed, and it can trigger a
 * delayed refresh. The offset listener keeps the expanded flag and the menu icon's checked state
 * in step with the real app bar position.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;

public class PlanningFragment extends Fragment {

    private static final String TAG = "PlanningFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_DAY_SELECTED = "day_selected";
    /**
     * Static, so it is shared across instances: it holds the endpoint most recently set in
     * onCreateView or onViewCreated, and getEndpointNotify exposes it.
     */
    private static PlanningEndpoint endpointNotify;
    private PlanningEndpoint endpoint;
    private CalendarPickerView calendarPickerView;
    private View rootView;
    private ArrayList<Endpoint<?>> endpoints;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbarWrapper;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private Menu menu;
    /**
     * Pixel height of the support action bar, read in initCalendarView; every calendar and app bar
     * size below is derived from it.
     */
    private int actionBarHeight;
    /**
     * Set by the menu toggle and then reconciled by the offset listener with the app bar's actual
     * position.
     */
    private boolean expanded;
    /**
     * Each callData invocation receives the previous Call and returns the one to keep for the next
     * invocation.
     */
    private Call call;
    private Config app;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Runs the delayed refresh on the main thread; onDestroyView clears its pending callbacks.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("SameParameterValue")
    public static PlanningFragment newInstance(ArrayList<Endpoint<?>> endpoints, int sectionNumber) {
        // An empty string means no particular day is selected; it is passed unchanged to
        // setDateSelected.
        return newInstance(endpoints, sectionNumber, "");
    }

    @SuppressWarnings("WeakerAccess")
    public static PlanningFragment newInstance(ArrayList<Endpoint<?>> endpoints, int sectionNumber, String writeToDate) {
        PlanningFragment fragment = new PlanningFragment();
        // The endpoint list is kept only in this field and is not stored in the Bundle. A fragment
        // created without this call, for instance one the framework restores from saved state,
        // therefore starts with a null list.
        fragment.setEndpoints(endpoints);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_DAY_SELECTED, writeToDate);
        fragment.setArguments(args);
        return fragment;
    }

    public static Endpoint getEndpointNotify() {
        return endpointNotify;
    }

    public void setEndpoints(ArrayList<Endpoint<?>> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null) {
            toolbar.setSubtitle(null);
        }
        // A null list is replaced by an empty one. endpoints.get(position) in onCreateView then
        // throws IndexOutOfBoundsException, which returns the bare root view without any loading.
        if (endpoints == null) {
            endpoints = new ArrayList<>();
            onDestroy();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calendar is set up before the layout is inflated; the inflation and endpoint lookup
        // below only run while the fragment is attached.
        if (isAdded()) {
            //Init calendar view
            if (requireActivity() != null)
                requireActivity().runOnUiThread(() -> initCalendarView(requireActivity()));
            //Set fragment does not retain its state
            setRetainInstance(false);

            //Inflate main layout view
            rootView = inflater.inflate(R.layout.fragment_planning, container, false);

            //Get section number of endpoints
            final int position = getArguments().getInt(ARG_SECTION_NUMBER, 0);

            // The section number defaults to 0 when it is missing. The element at that index must
            // be a PlanningEndpoint for this cast to succeed. Returning early skips the
            // swipeRefreshLayout lookup, so onViewCreated loads nothing on a first creation.
            try {
                //Set endpoint
                this.endpoint = (PlanningEndpoint)endpoints.get(position);
                this.endpoint.setDateSelected(getArguments().getString(ARG_DAY_SELECTED, ""));
                endpointNotify = endpoint;
            } catch (IndexOutOfBoundsException e) {
                return rootView;
            }

            //Get application object
            app = (Config) rootView.getContext().getApplicationContext();

            //Get refreshing graphical object
            swipeRefreshLayout = this.rootView.findViewById(R.id.swipe_to_refresh_planning);

            //If the layout exist
            if (swipeRefreshLayout != null) {
                //Set animation color of refresh and show loading state
                swipeRefreshLayout.post(() -> {
                    // post waits until the view is attached. Checking the context covers a
                    // fragment that was detached between posting and running.
                    if (getContext() != null) {
                        swipeRefreshLayout.setColorSchemeResources(Tools.colorAttribute(getContext(), R.attr.colorPrimary), Tools.colorAttribute(getContext(), R.attr.colorAccent));
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // On a first creation, swipeRefreshLayout is only set once onCreateView got past the
        // endpoint lookup, so endpoint and app are available here. Cached data is shown first,
        // then fresh data is requested.
        if (swipeRefreshLayout != null) {
            //If there is cached data, read and print it
            endpoint.callCachedData(rootView);
            //Call data
            endpointNotify = endpoint;
            call = endpoint.callData(rootView, app, this, call);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The app bar belongs to the activity and outlives this view, so the listener is removed
        // here; otherwise it would keep running against this fragment's menu. The two fields
        // checked are set together with appBarLayout in initCalendarView.
        if (collapsingToolbarLayout != null && toolbar != null)
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        if (toolbar != null)
            new UiWrapper().removeToolbarSubtitle(toolbar);
        // Drops a pending delayed refresh so that callData is not invoked after the view is gone.
        refreshHandler.removeCallbacksAndMessages(null);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.removeAllViews();
        if (PlanningEndpoint.snackbar != null)
            PlanningEndpoint.snackbar.dismiss();
    }

    @Override
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        //Set up refresh button
        inflater.inflate(R.menu.menu_private_planning, menu);

        // The icon's checked state is switched by the offset listener to show whether the calendar
        // is open.
        menu.findItem(R.id.action_planning).setIcon(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_planning_expand_collapse, requireActivity().getTheme()));

        AppCompatImageView actionView = (AppCompatImageView) menu.findItem(R.id.action_planning_refresh).getActionView();

        //Show the refresh button only when the school can be chosen
        if (BuildConfig.CHOICE_OF_SCHOOL) {
            // The custom refresh action view is shown only when the CHOICE_OF_SCHOOL build flag is
            // on; otherwise it is hidden.
            actionView.setVisibility(View.VISIBLE);
            actionView.setBackgroundResource(android.R.color.transparent);
            actionView.setImageDrawable(menu.findItem(R.id.action_planning_refresh).getIcon());
            // The material action item background is cast to RippleDrawable on the next line, so
            // this resource must stay a ripple drawable.
            actionView.setBackgroundResource(R.drawable.abc_action_bar_item_background_material);
            RippleDrawable rd = (RippleDrawable) actionView.getBackground();
            // A single enabled-state entry maps to white with alpha 0x26 out of 0xFF, which gives
            // a faint ripple over the toolbar.
            rd.setColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled,}}, new int[]{0x26FFFFFF}));
            actionView.setClickable(true);

            //On long click show toast
            actionView.setLongClickable(true);
            actionView.setOnLongClickListener(v -> {
                // The long click acts like an action item hint: it shows the item title in a toast
                // offset 52 dp from the top end, plus a short vibration lasting the platform short
                // animation time. API 26 and later use VibrationEffect; older versions use the
                // millisecond overload.
                final Toast refreshToast = Toast.makeText(getContext(), menu.findItem(R.id.action_planning_refresh).getTitle(), Toast.LENGTH_SHORT);
                refreshToast.setGravity(
                        Gravity.END | Gravity.TOP, (int) Tools.dpToPx(getResources(), 52), (int) Tools.dpToPx(getResources(), 52));
                refreshToast.show();
                final Vibrator vibrator = ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE));
                if (vibrator != null) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                        vibrator.vibrate(VibrationEffect.createOneShot(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime), VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
                    }
                }
                return true;
            });
            //On click refresh schedule
            actionView.setOnClickListener(v -> {
                // Both fields are null until onCreateView has found an endpoint, so a click before
                // that does nothing.
                if (swipeRefreshLayout == null || endpoint == null)
                    return;
                actionView.clearAnimation();
                // One full turn around the icon's own center, over the platform long animation
                // time.
                RotateAnimation rotate = new RotateAnimation( 0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
                actionView.startAnimation(rotate);
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                // The request starts only after three times the long animation time, so with a 500
                // ms long animation it waits 1500 ms. The refresh spinner is shown right away, and
                // the returned Call replaces the stored one.
                refreshHandler.postDelayed(() -> call = endpoint.callData(rootView, app, this, call), getContext().getResources().getInteger(android.R.integer.config_longAnimTime) * 3);
            });
        } else {
            actionView.setVisibility(View.GONE);
        }
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The flag is flipped first and its new value is passed to setExpanded with animation. The
     * offset listener later corrects the flag if the app bar ends up elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //if user click on the calendar view button
        if (item.getItemId() == R.id.action_planning)
            //Set expanded if the calendar is collapsed
            appBarLayout.setExpanded(expanded = !expanded, true);
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    private void initCalendarView(Context context) {

        //Set end date (current date + 11 months)
        Calendar minDate = Calendar.getInstance();
        // minDate actually holds the later bound, 11 months ahead, and is passed as the end of the
        // range; maxDate, one month back, is passed as the start.
        minDate.add(Calendar.MONTH, 11);
        //Set start date (current date - 1 month)
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, -1);

        // Only a PrivateActivity host gets a calendar; under any other host the toolbar fields and
        // the calendar stay null.
        if (requireActivity() != null && requireActivity() instanceof AppCompatActivity)
            if (((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {

                //Set height of action bar
                actionBarHeight = ((AppCompatActivity) requireActivity()).getSupportActionBar().getHeight();

                if (requireActivity() instanceof PrivateActivity) {

                    appBarLayout = ((PrivateActivity)requireActivity()).getAppBarLayout();

                    //Set main view
                    collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);

                    //Get toolbar
                    toolbar = collapsingToolbarLayout.findViewById(R.id.toolbar);

                    new UiWrapper().setToolbarSubtitle(context, toolbar);

                    //Set toolbars
                    toolbarWrapper = collapsingToolbarLayout.findViewById(R.id.toolbar_wrapper);

                    //Set listener in order to manage expanding state of collapsing toolbar
                    offsetChangedListener = expandedListener();
                    // Keeps a reference to the listener so that onDestroyView can remove exactly
                    // this instance.
                    appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

                    //Expand view pager
                    appBarLayout.setExpanded(true);

                    //Set calendar view pager and init it with data
                    calendarPickerView = new CalendarPickerView(context, null);
                    // The calendar stays hidden until setCalendarViewToLayout shows it after a
                    // short delay, so it does not appear before it is sized.
                    calendarPickerView.setVisibility(View.GONE);
                    calendarPickerView.setBackgroundColor(Color.TRANSPARENT);
                    calendarPickerView.setDecorators(Collections.singletonList(new CalendarDecorator(getContext())));
                    calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
                    // Single selection, with today selected by default; today always lies inside
                    // the range of one month back to 11 months ahead.
                    calendarPickerView.init(maxDate.getTime(), minDate.getTime())
                            .inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(new Date());

                    setCalendarViewToLayout(context);
                }
            }
    }

    //Updates the checked state of the expand/collapse icon according to the app bar offset
    private AppBarLayout.OnOffsetChangedListener expandedListener() {
        return (appBarLayout, verticalOffset) -> {
            try {
                //If the item still exist
                if (menu.findItem(R.id.action_planning) != null) {
                    // Half the scroll range, using integer division, splits collapsed from
                    // expanded. With a range of 600, an offset of -400 gives 400 > 300, so the bar
                    // counts as collapsed; -300 counts as expanded. The state is only written when
                    // it changes.
                    if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 2) {
                        if (expanded) {
                            expanded = false;
                            menu.findItem(R.id.action_planning).getIcon().setState(
                                    new int[]{ -android.R.attr.state_checked});
                        }
                    } else if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
                        if (!expanded) {
                            expanded = true;
                            menu.findItem(R.id.action_planning).getIcon().setState(
                                    new int[]{android.R.attr.state_checked});
                        }
                    }
                }
            } catch (NullPointerException e) {
                //Do nothing
            }
        };
    }

    //Sizes and places the calendar view inside the collapsing toolbar according to screen size and orientation
    private void setCalendarViewToLayout(Context context) {

        // Reserves an invisible row of action bar height inside the collapsing layout.
        toolbarWrapper.getLayoutParams().height = actionBarHeight;
        toolbarWrapper.setVisibility(View.INVISIBLE);

        // A calendar left as child 0 by an earlier view is reused instead of adding a second one.
        // After sizing, the calendar sits at the bottom center with a parallax factor of 1. The
        // collapsing layout scrolls, exits until collapsed, enters always and snaps. The app bar
        // is then collapsed without animation, and the calendar becomes visible 375 ms later.
        if (isAdded() && toolbar != null) {

            // Pin the toolbar
            ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).setCollapseMode(
                    CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);

            //Reuse the calendar view if it is already in the layout
            if (collapsingToolbarLayout.getChildAt(0) instanceof CalendarPickerView)
                calendarPickerView = (CalendarPickerView) collapsingToolbarLayout.getChildAt(0);
            else
                collapsingToolbarLayout.addView(calendarPickerView, 0);

            Resources r = context.getResources();
            Configuration config = r.getConfiguration();

            // 40 percent of the screen height, converted to pixels; for example, an 800 dp tall
            // screen gives 320 dp. Only large portrait and xlarge screens use it.
            int sizeCalendarView = (int) Tools.dpToPx(r, (r.getConfiguration().screenHeightDp) * 0.4f);
            CollapsingToolbarLayout.LayoutParams layoutCalendar =
                    (CollapsingToolbarLayout.LayoutParams) calendarPickerView.getLayoutParams();
            // Screen size classes not matched by any case leave the existing layout params
            // unchanged.
            switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    /* fall through */
                case 0 /* Configuration.SCREENLAYOUT_SIZE_UNDEFINED: */:
                    /* fall through */
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    //If the phone is in landscape mode
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Normal-size landscape makes the calendar as tall as the screen. For
                        // example, an action bar of 150 px and a screen height of 800 px give a
                        // margin of 50, a collapsing height of 950, a width of 800 - 200 = 600, a
                        // top margin of 225 and a bottom margin of 25.
                        int sizeCalendarViewLandscape = (int) Tools.dpToPx(r, (r.getConfiguration().screenHeightDp));
                        int marginViewLandscape = actionBarHeight / 3;
                        collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeCalendarViewLandscape;
                        layoutCalendar.width = sizeCalendarViewLandscape - (actionBarHeight + marginViewLandscape);
                        layoutCalendar.height = sizeCalendarViewLandscape;
                        layoutCalendar.setMargins(0, (int) (actionBarHeight + marginViewLandscape * 1.5),
                                0, marginViewLandscape / 2);
                    } else {
                        // Portrait sizes the collapsing area from the screen width and lets the
                        // calendar wrap its content below the action bar.
                        int sizeCalendarViewPortrait = (int) Tools.dpToPx(r, (r.getConfiguration().screenWidthDp));
                        collapsingToolbarLayout.getLayoutParams().height = sizeCalendarViewPortrait + actionBarHeight;
                        layoutCalendar.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutCalendar.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutCalendar.setMargins(0, actionBarHeight, 0, 0);
                    }
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    //If the tablet is in landscape mode
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Large landscape uses 45 percent of the screen width for the height, and
                        // that size minus a third of the action bar for the width, with no
                        // margins.
                        int sizeCalendarViewLandscape = (int) Tools.dpToPx(r, (r.getConfiguration().screenWidthDp) * 0.45f);
                        int marginViewLandscape = actionBarHeight / 3;
                        collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeCalendarViewLandscape;
                        layoutCalendar.width = sizeCalendarViewLandscape - marginViewLandscape;
                        layoutCalendar.height = sizeCalendarViewLandscape;
                        layoutCalendar.setMargins(0, 0, 0, 0);
                    } else {
                        // Large portrait makes a square calendar whose side is the 40 percent
                        // height minus a third of the action bar height.
                        int marginView = actionBarHeight / 3;
                        collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeCalendarView;
                        layoutCalendar.height = layoutCalendar.width = sizeCalendarView - marginView;
                        layoutCalendar.setMargins(0, actionBarHeight, 0, marginView);
                    }
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    // Extra-large screens use the same square layout as large portrait, whatever
                    // the orientation.
                    int marginView = actionBarHeight / 3;
                    collapsingToolbarLayout.getLayoutParams().height = actionBarHeight + sizeCalendarView;
                    layoutCalendar.height = layoutCalendar.width = sizeCalendarView - marginView;
                    layoutCalendar.setMargins(0, actionBarHeight, 0, marginView);
                    break;
            }
            //Set calendar view at the bottom center
            layoutCalendar.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            //Collapse calendar view with parallax
            layoutCalendar.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
            //Set parallax multiplier to 1 so the calendar view does not move
            layoutCalendar.setParallaxMultiplier(1.0f);

            ((AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams())
                    .setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

            //Retract calendar view
            appBarLayout.setExpanded(false, false);
            //Show calendar view
            calendarPickerView.postDelayed(() -> calendarPickerView.setVisibility(View.VISIBLE), 375L);
        }
    }
}
