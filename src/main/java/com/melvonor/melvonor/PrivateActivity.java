/*
 * Hosts the signed-in screen: a navigation drawer picks a section, and a ViewPager with tabs shows
 * that section's endpoints. Picking a menu item builds a new SectionsPagerAdapter, sets the shared
 * state flag and fades the pager and tabs out. The runnable from endChangeSection then installs
 * that adapter, sets up the tabs and fades them back in. On narrow screens that runnable runs when
 * the drawer finishes closing; on wide screens it runs at once. The selected item id is saved
 * across recreation so the same section is rebuilt.
 */
package com.melvonor.melvonor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.ActionBarDrawerToggleExtended;
import com.melvonor.melvonor.utils.Rules;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NavigationWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import ly.count.android.sdk.Countly;

import retrofit2.Call;

public class PrivateActivity extends MelvonorActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Bundle key for the ViewPager's own saved state, written in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String STATE_VIEW_PAGER = "state_view_pager";
    /**
     * Bundle key for the selected drawer item id, which onCreate replays on recreation.
     */
    private static final String STATE_NAVIGATION_VIEW = "state_navigation_view";
    private static final String TAG = "PrivateActivity";
    /**
     * Request code that onActivityResult checks for before reading a menu item id from the
     * result's EXTRA.
     */
    public static final int ID_RESULT = 1;
    /**
     * Used two ways: as a Bundle extra on the launch intent, passed to Rules.setupMenu, and as an
     * int item id on a result intent.
     */
    public static final String EXTRA = "extra";
    /**
     * Launch extra holding a drawer item id to open first; it is checked before EXTRA, so it wins
     * when both are present.
     */
    public static final String EXTRA_POS = "extra_pos";

    private transient Config app;
    private transient DrawerLayout drawerLayout;
    private transient Toolbar toolbar;
    private transient Toolbar toolbarWrapper;
    private transient AppCompatButton buttonToolbar;
    private transient ViewPager viewPager;
    private transient TabLayout tabLayout;

    /**
     * Id of the current drawer section; -1 means none has been chosen yet, and onSaveInstanceState
     * then saves the dashboard id.
     */
    private transient int itemId = -1;

    /**
     * Request started by EndpointWrapper.callToHeaders, kept so onDestroy can cancel it.
     */
    private transient Call call;
    /**
     * Item checked last, unchecked by hand when a different section is picked.
     */
    private transient MenuItem previousMenuItem;

    /**
     * Passed once into the next SectionsPagerAdapter; endChangeSection clears it, so a value from
     * setTag applies to one section change only.
     */
    private transient Object tag;

    private transient FloatingActionButton fab;
    private transient CardView cardViewFab;
    private transient AppCompatTextView textViewFab;

    private transient AppBarLayout appBarLayout;

    /**
     * Returns a runnable, not an action, so it can be posted, run later or used as the
     * drawer-closed callback. It does the work only while state is true, then sets state false, so
     * a second run does nothing.
     */
    @Override
    public Runnable endChangeSection() {
        return () -> {
            if (state) {
                try {
                    viewPager.setAdapter(sectionsPagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // More than three tabs scroll, so 4 endpoints give MODE_SCROLLABLE and 3 give
                    // MODE_FIXED. A null adapter also gives MODE_FIXED.
                    tabLayout.setTabMode(viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
                    int gravity;
                    // Only extra-large screens center the tabs; every other size class stretches
                    // them to fill the bar.
                    switch (getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            gravity = TabLayout.GRAVITY_CENTER;
                            break;
                        default:
                            gravity = TabLayout.GRAVITY_FILL;
                    }
                    tabLayout.setTabGravity(gravity);
                    new UiWrapper().getCurrentFragment(sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()), 0);
                    new PublicActivityWrapper().tablayoutIcon(tabLayout, PrivateActivity.this);
                } catch (NullPointerException | ConcurrentModificationException e) {
                    e.printStackTrace();
                }
                state = false;

                int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                viewPager.animate().alpha(1f).setDuration(duration).start();
                tabLayout.animate().alpha(1f).setDuration(duration).start();
            }
            // Cleared even when no change was pending, so a stale tag is not passed to a later
            // adapter.
            tag = null;
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Config application = (Config) getApplicationContext();
        application.applyTheme(this);

        // The whole UI is built only when needCguDisplay returns true; otherwise no layout is set
        // and no field below is assigned.
        if (new CguWrapper().needCguDisplay(getSupportFragmentManager(), getApplicationContext())) {

            setContentView(R.layout.activity_private);

            app = getApp();

            appBarLayout = findViewById(R.id.app_bar);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbarWrapper = findViewById(R.id.toolbar_wrapper);
            toolbarWrapper.setContentInsetsRelative(0, 0);

            drawerLayout = findViewById(R.id.drawer_layout_private);
            // Below 720dp wide the drawer slides over the content and needs a toggle. Its closed
            // callback runs endChangeSection, so the new section appears only once the drawer is
            // shut. At 720dp or more no toggle is made, and justClauseDrawer runs endChangeSection
            // directly.
            if (getResources().getConfiguration().screenWidthDp < 720) {
                ActionBarDrawerToggleExtended mDrawerToggle = new ActionBarDrawerToggleExtended(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                mDrawerToggle.setDrawerClosedCallBack(endChangeSection());
                drawerLayout.addDrawerListener(mDrawerToggle);
                mDrawerToggle.syncState();
            }

            viewPager = findViewById(R.id.container);
            // Keeps up to five pages on each side of the current one alive, so moving between
            // nearby tabs does not rebuild their fragments.
            viewPager.setOffscreenPageLimit(5);
            setViewPager(viewPager);
            tabLayout = findViewById(R.id.tabs);

            fab = findViewById(R.id.fab_main);
            cardViewFab = findViewById(R.id.cardview_text_fab);
            textViewFab = findViewById(R.id.text_fab);

            buttonToolbar = findViewById(R.id.button_toolbar);

            navigationView = findViewById(R.id.nav_view_private);
            app.navigationDrawerPrivate(navigationView);
            // Keeps the returned call so onDestroy can cancel it.
            call = new EndpointWrapper().callToHeaders(call, navigationView, app, this);
            // Registered before the restore code below, because performIdentifierAction on this
            // menu reaches onNavigationItemSelected.
            navigationView.setNavigationItemSelectedListener(this);

            viewPager.removeOnAdapterChangeListener((viewPager1, oldAdapter, newAdapter) -> viewPager1.setAdapter(newAdapter));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (sectionsPagerAdapter != null) {
                        // When the selected page has no fragment yet, the callback waits one short
                        // animation time. Otherwise it runs on the next animation frame with no
                        // delay.
                        int duration = sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()) == null ? getResources().getInteger(android.R.integer.config_shortAnimTime) : 0;
                        viewPager.postOnAnimationDelayed(() -> {
                            sectionsPagerAdapter.onPageSelected(viewPager.getCurrentItem());
                            new UiWrapper().getCurrentFragment(sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()), position);
                        }, duration);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            FirebaseCrashlytics.getInstance().log("nav_dashboard");
            if (savedInstanceState != null) {
                // Replays the saved section, with the dashboard as the default. This goes through
                // onNavigationItemSelected, which builds a fresh sectionsPagerAdapter.
                navigationView.getMenu().findItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW, R.id.nav_dashboard)).setChecked(true);
                navigationView.getMenu().performIdentifierAction(savedInstanceState.getInt(STATE_NAVIGATION_VIEW, R.id.nav_dashboard), 0);
                // Posted so the check mark is set again after the menu is laid out.
                navigationView.post(() -> navigationView.setCheckedItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW)));
                try {
                    // Rebuilds each page's endpoint from the saved bundle and reattaches the
                    // adapter after each one.
                    for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
                        sectionsPagerAdapter = new EndpointWrapper().setEndpointByInstance(sectionsPagerAdapter, app, STATE_NAVIGATION_VIEW, i, savedInstanceState, this);
                        viewPager.setAdapter(sectionsPagerAdapter);
                    }
                } catch (IllegalAccessException | NullPointerException e) {
                    e.printStackTrace();
                    navigationView.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                    navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
                    navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
                }
            } else {
                // A fresh launch opens the EXTRA_POS item, then the EXTRA bundle's menu setup, and
                // otherwise the dashboard.
                if (getIntent().hasExtra(EXTRA_POS)) {
                    new UiWrapper().startToDefinedEndpoint(getIntent().getIntExtra(EXTRA_POS, R.id.nav_dashboard), navigationView);
                } else if (getIntent().hasExtra(EXTRA)) {
                    Bundle bundle = getIntent().getBundleExtra(EXTRA);
                    if (bundle != null) {
                        Rules.setupMenu(this, bundle, navigationView);
                    } else {
                        navigationView.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                        navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
                        navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
                    }
                } else {
                    navigationView.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                    navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
                    navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
                }
            }

            // Posted so the section chosen above is installed after the views are laid out, with
            // no drawer close needed.
            navigationView.post(endChangeSection());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only a request that has started and is not already cancelled.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Falls back to the dashboard when no section has been recorded yet (itemId == -1).
        outState.putInt(STATE_NAVIGATION_VIEW, itemId == -1 ? R.id.nav_dashboard : itemId);
        if (viewPager != null) {
            outState.putParcelable(STATE_VIEW_PAGER, viewPager.onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Cleared first, so only the branch that builds a new adapter sets it true again. That
        // branch also decides the return value, so only a real section change marks the item as
        // selected.
        state = false;
        // On narrow screens, closing the drawer triggers endChangeSection through the toggle
        // callback, which then shows the adapter built below.
        drawerLayout.post(justClauseDrawer(true));

        if (item.getItemId() == R.id.nav_setting) {
            FirebaseCrashlytics.getInstance().log("nav_setting");
            startActivity(new Intent(this, PreferencesActivity.class));
        } else if (item.getItemId() == R.id.nav_logout) {
            FirebaseCrashlytics.getInstance().log("nav_logout");
            new NavigationWrapper().backToMain(this, this);
            Countly.sharedInstance().events().recordEvent(getApplicationContext().getString(R.string.countly_disconnection));
        } else if (new PublicActivityWrapper().overrideMenuBehaviorNonSelected(this, item.getItemId())) {
            itemId = item.getItemId();
        } else if (itemId != item.getItemId()) {
            item.setChecked(true);
            if (previousMenuItem != null) {
                previousMenuItem.setChecked(false);
            }
            previousMenuItem = item;
            FirebaseCrashlytics.getInstance().log("nav_" + item.getTitle());

            itemId = item.getItemId();
            // When overrideMenuBehavior handles the item itself, no adapter is built and state
            // stays false.
            if (!new PublicActivityWrapper().overrideMenuBehavior(this, itemId)) {
                try {
                    // Set before the try, so an IllegalAccessException still leaves state true.
                    // endChangeSection would then reattach the old adapter.
                    state = true;
                    ArrayList<Endpoint<?>> endpointArrayList = app.getEndpointArrayListBySection(itemId, this);
                    sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), endpointArrayList, tag);
                    // Takes the analytics view name from the section's first endpoint; a null name
                    // records no view.
                    String vName = endpointArrayList.get(0).getCountlyName(this);
                    if (vName != null) {
                        Countly.sharedInstance().views().recordView(vName);
                    }
                    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    // Fades out now; endChangeSection fades back in after swapping the adapter.
                    viewPager.animate().alpha(0f).setDuration(duration).start();
                    tabLayout.animate().alpha(0f).setDuration(duration).start();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Chooses how the pending section change is finished. Narrow screens close the drawer and let
     * the toggle callback finish it; wide screens, which have no toggle, call endChangeSection
     * directly.
     */
    private Runnable justClauseDrawer(final boolean clauseAnimated) {
        return () -> {
            if (getResources().getConfiguration().screenWidthDp < 720) {
                drawerLayout.closeDrawer(GravityCompat.START, clauseAnimated);
            } else {
                endChangeSection().run();
            }
        };
    }

    /**
     * Converts the first header view's pixel height to dp and back to pixels, truncating to int,
     * so the result is the header height in pixels.
     */
    public int headerHeigh() {
        float dp = Tools.pxToDp(getResources(), navigationView.getHeaderView(0).getHeight());
        return (int) Tools.dpToPx(getResources(), dp);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar getToolbarWrapper() {
        return toolbarWrapper;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    public AppCompatButton getButtonToolbar() {
        return buttonToolbar;
    }

    /**
     * Restores the pager's scroll state saved under STATE_VIEW_PAGER; viewPager is null when
     * onCreate skipped the layout.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (viewPager != null) {
            viewPager.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_VIEW_PAGER));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Closes the drawer, or finishes a pending change on wide screens, before
     * PublicActivityWrapper handles the link.
     */
    public void externalLinks(MenuItem item) {
        drawerLayout.post(justClauseDrawer(true));
        new PublicActivityWrapper().externalLinks(this, item);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no data, are ignored. The item id defaults to
        // the dashboard.
        if (requestCode == ID_RESULT && data != null) {

            int i = data.getIntExtra(EXTRA, R.id.nav_dashboard);
            Menu menu = getMenu();
            menu.findItem(i).setChecked(true);
            menu.performIdentifierAction(i, 0);
            // Finishes the change at once, since no drawer close will trigger it here.
            runOnUiThread(endChangeSection());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the dashboard, and only from the
        // dashboard does the default back behavior run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (itemId != R.id.nav_dashboard) {
                FirebaseCrashlytics.getInstance().log("nav_dashboard");
                // Set before the menu action so the delayed endChangeSection below installs the
                // dashboard adapter.
                state = true;

                appBarLayout.setExpanded(true);
                // Runs on the next animation frame after asking the app bar to expand. It fades
                // out and selects the dashboard, which builds its adapter through
                // onNavigationItemSelected.
                appBarLayout.postOnAnimation(() -> {

                    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    tabLayout.animate().alpha(0f).setDuration(duration).start();
                    viewPager.animate().alpha(0f).setDuration(duration).start();

                    getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                    getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
                    navigationView.setCheckedItem(R.id.nav_dashboard);
                });

                // Waits one long animation time, longer than the short fade, before the new
                // adapter is installed and faded in.
                appBarLayout.postOnAnimationDelayed(endChangeSection(), getResources().getInteger(android.R.integer.config_longAnimTime));
            } else {
                FirebaseCrashlytics.getInstance().log("onBackPressed");
                super.onBackPressed();
            }
        }
    }

    public CardView getCardViewFab() {
        return cardViewFab;
    }

    public AppCompatTextView getTextViewFab() {
        return textViewFab;
    }

    /**
     * Reads navigationView live, so it must not be called before onCreate has assigned the view.
     */
    public Menu getMenu() {
        return navigationView.getMenu();
    }
}
