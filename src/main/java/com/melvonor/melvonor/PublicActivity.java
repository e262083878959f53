/*
 * Hosts the public screen, where the selected drawer item picks a list of endpoints that are shown
 * as tabs over a view pager. A selection in onNavigationItemSelected stores the item in itemId,
 * fades the tabs and pager out, builds a new sections adapter and sets state. The task from
 * endChangeSection then installs that adapter and fades the views back in. On screens narrower
 * than 720dp it runs when the drawer closes; on wider screens it runs at once. onCreate,
 * onBackPressed and state restore all use the same path: they perform a menu action and then run
 * that task. The selected item id and the pager's own state are kept across recreation in the
 * saved-state bundle.
 */
package com.melvonor.melvonor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.ActionBarDrawerToggleExtended;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import ly.count.android.sdk.Countly;

/**
 * The public activity with the public navigation drawer and its sections.
 */
public class PublicActivity extends MelvonorActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Access to the location permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Access to the camera permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * Access to the write to storage permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 101;

    private static final String TAG = "PublicActivity";

    /**
     * Bundle key for the selected drawer item id; onSaveInstanceState writes nav_home here when no
     * item has been chosen yet.
     */
    private static final String STATE_NAVIGATION_VIEW = "state_navigation_view";

    /**
     * Bundle key for the view pager's own saved state, written in onSaveInstanceState and read
     * back in onRestoreInstanceState.
     */
    private static final String STATE_VIEW_PAGER = "state_view_pager";

    private transient ViewPager viewPager;

    private transient Config app;

    private transient Toolbar toolbar;

    private transient Toolbar toolbarWrapper;

    private transient AppBarLayout appBarLayout;

    private transient FloatingActionButton fab;

    private transient DrawerLayout drawerLayout;

    private transient TabLayout tabLayout;

    /**
     * Id of the drawer section being shown, or -1 until a selection has passed through
     * onNavigationItemSelected.
     */
    private transient int itemId = -1;

    private transient AppCompatTextView textViewFab;

    private transient CardView cardViewFab;

    /**
     * The title of the toolbar.
     */
    public transient String title;

    /**
     * Handed to the next SectionsPagerAdapter built in onNavigationItemSelected, and cleared by
     * every run of the endChangeSection task, so a value given to setTag lasts only until that
     * task next runs.
     */
    private transient Object tag;

    /**
     * Builds the task that shows the newly selected section once the drawer is closed.
     *
     * @return the task that shows the selected section.
     */
    @Override
    public Runnable endChangeSection() {
        // The task acts only while state is true, meaning a selection has prepared a new adapter.
        // It then clears state, so a second run (drawer close plus a direct post) does not install
        // the adapter again.
        return () -> {
            if (state) {
                try {
                    viewPager.setAdapter(sectionsPagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // More than three pages make the tabs scroll, while up to three share the
                    // width: 4 pages gives MODE_SCROLLABLE, 3 gives MODE_FIXED.
                    tabLayout.setTabMode(viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
                    // Masking screenLayout keeps only the size class, and only extra-large screens
                    // center the tabs; all others fill the bar.
                    int screenSize = this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    tabLayout.setTabGravity(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ? TabLayout.GRAVITY_CENTER : TabLayout.GRAVITY_FILL);
                    UiWrapper uiWrapper = new UiWrapper();
                    uiWrapper.getCurrentFragment(sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()), 0);
                    PublicActivityWrapper publicActivityWrapper = new PublicActivityWrapper();
                    publicActivityWrapper.tablayoutIcon(tabLayout, this);
                    state = false;
                    // Fades the pager and tabs back in after onNavigationItemSelected or
                    // onBackPressed faded them to zero alpha.
                    viewPager.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                    tabLayout.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                } catch (NullPointerException e) {
                    // If this throws before state is cleared, state stays true and a later run of
                    // the task tries again.
                    e.printStackTrace();
                }
            }
            // The tag is cleared whether or not a section was installed.
            tag = null;
        };
    }

    /**
     * Clause to initiate the activity.
     *
     * @param savedInstanceState the saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        Config config = (Config) getApplicationContext();
        config.applyTheme(this);
        setContentView(R.layout.activity_public);
        app = getApp();
        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarWrapper = findViewById(R.id.toolbar_wrapper);
        toolbarWrapper.setContentInsetsRelative(0, 0);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Narrow screens get a drawer toggle whose closed callback runs the section task; wider
        // screens get no toggle, and justClauseDrawer runs the task directly.
        if (getResources().getConfiguration().screenWidthDp < 720) {
            ActionBarDrawerToggleExtended toggle = new ActionBarDrawerToggleExtended(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            toggle.setDrawerClosedCallBack(endChangeSection());
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        }
        viewPager = findViewById(R.id.container);
        setViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        navigationView = findViewById(R.id.nav_view);
        app.navigationDrawerPublic(navigationView);
        fab = findViewById(R.id.fab_main);
        cardViewFab = findViewById(R.id.cardview_text_fab);
        textViewFab = findViewById(R.id.text_fab);
        navigationView.setNavigationItemSelectedListener(this);
        viewPager.removeOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> {
            viewPager.setAdapter(newAdapter);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //No implementations
            }

            @Override
            public void onPageSelected(int position) {
                // When the current page's fragment does not exist yet, the adapter's
                // onPageSelected is delayed by the short animation time; otherwise the delay is 0
                // and it runs on the next animation frame.
                int time = 0;
                if (sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()) == null) {
                    time = getResources().getInteger(android.R.integer.config_shortAnimTime);
                }
                if (sectionsPagerAdapter != null) viewPager.postOnAnimationDelayed(() -> sectionsPagerAdapter.onPageSelected(viewPager.getCurrentItem()), time);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //No implementations
            }
        });
        FirebaseCrashlytics.getInstance().log("nav_home");
        // There are three start paths: restore the saved section, default to home, or jump to the
        // item id passed as extra_pos in the intent.
        if (savedInstanceState != null) {
            // Performing the item's action makes the selection handler build that section's
            // adapter. The posted setCheckedItem applies the check again once the view has been
            // laid out.
            navigationView.getMenu().findItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW)).setChecked(true);
            navigationView.getMenu().performIdentifierAction(savedInstanceState.getInt(STATE_NAVIGATION_VIEW), 0);
            navigationView.post(() -> navigationView.setCheckedItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW)));
            try {
                // Each PlaceholderFragment in the adapter receives the endpoints of the saved
                // section, with nav_home used if the key is absent.
                for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
                    if (sectionsPagerAdapter.getItem(i) instanceof PlaceholderFragment) {
                        PlaceholderFragment placeholderFragment = (PlaceholderFragment) sectionsPagerAdapter.getItem(i);
                        placeholderFragment.setEndpoints(app.getEndpointArrayListBySection(savedInstanceState.getInt(STATE_NAVIGATION_VIEW, R.id.nav_home), this));
                    }
                    viewPager.setAdapter(sectionsPagerAdapter);
                }
            } catch (IllegalAccessException | NullPointerException e) {
                // If the endpoints cannot be read or a reference is null, the screen falls back to
                // the home section.
                navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
                navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_home));
                e.printStackTrace();
            }
        } else if (!getIntent().hasExtra("extra_pos")) {
            navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
            navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_home));
        } else {
            UiWrapper uiWrapper = new UiWrapper();
            int navigation = getIntent().getIntExtra("extra_pos", R.id.nav_home);
            uiWrapper.startToDefinedEndpoint(navigation, navigationView);
        }
        // Posting the task lets it run after the menu action above has built the adapter, which
        // covers starts where no drawer-closed callback fires.
        Runnable runnable = endChangeSection();
        navigationView.post(runnable);
        // Keeps the toolbar title as it stands once setup is done.
        title = (String) toolbar.getTitle();
    }

    @Override
    public NavigationView getNavigationView() {
        return navigationView;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onSaveInstanceState(Bundle outSate) {
        // -1 is saved as nav_home so that restoring always finds a real menu id to check and
        // perform.
        outSate.putInt(STATE_NAVIGATION_VIEW, itemId == -1 ? R.id.nav_home : itemId);
        // The pager's state is saved under its own key and handed back in onRestoreInstanceState.
        Parcelable parcelable = viewPager.onSaveInstanceState();
        outSate.putParcelable(STATE_VIEW_PAGER, parcelable);
        super.onSaveInstanceState(outSate);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. From any section other than home it returns to home,
        // and only from home does it leave the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (itemId != R.id.nav_home) {
                FirebaseCrashlytics.getInstance().log("nav_home");
                // The app bar expands first, and the fade-out and home action run on the next
                // animation frame. The task that installs the home adapter is delayed by the long
                // animation time so those steps have run before it.
                state = true;
                appBarLayout.setExpanded(true);
                appBarLayout.postOnAnimation(() -> {
                    tabLayout.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                    viewPager.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                    navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                    navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
                    navigationView.setCheckedItem(R.id.nav_home);
                });
                appBarLayout.postOnAnimationDelayed(endChangeSection(), getResources().getInteger(android.R.integer.config_longAnimTime));
            } else {
                FirebaseCrashlytics.getInstance().log("onBackPressed");
                super.onBackPressed();
            }
        }
    }

    @SuppressWarnings("unused")
    public void externalLinks(MenuItem menuItem) {
        // Closes the drawer, or on wide screens runs the section task, before the wrapper handles
        // the link item.
        drawerLayout.post(justClauseDrawer(true));
        PublicActivityWrapper publicActivityWrapper = new PublicActivityWrapper();
        publicActivityWrapper.externalLinks(this, menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // state starts false, so tapping settings or the section already shown returns false and
        // leaves the pending task with nothing to install.
        state = false;
        drawerLayout.post(justClauseDrawer(true));
        if (menuItem.getItemId() == R.id.nav_setting) {
            FirebaseCrashlytics.getInstance().log("nav_setting");
            // Settings opens a separate activity and leaves itemId unchanged, so the current
            // section stays.
            startActivity(new Intent(this, PreferencesActivity.class));
        } else {
            // Selecting the section already shown does nothing, so the same adapter is not
            // rebuilt.
            if (itemId != menuItem.getItemId()) {
                itemId = menuItem.getItemId();
                state = true;
                PublicActivityWrapper publicActivityWrapper = new PublicActivityWrapper();
                // When the wrapper takes over the item, no new adapter is built and nothing fades
                // out, but state still stays true.
                if (!publicActivityWrapper.overrideMenuBehavior(this, itemId)) {
                    FirebaseCrashlytics.getInstance().log("nav_" + menuItem.getTitle());
                    tabLayout.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                    viewPager.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
                    try {
                        ArrayList<Endpoint<?>> endpointList = app.getEndpointArrayListBySection(itemId, this);
                        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), endpointList, tag);
                        // The first endpoint's Countly name, when it is not null, is recorded as
                        // the viewed screen.
                        String countlyString = endpointList.get(0).getCountlyName(this);
                        if (countlyString != null) Countly.sharedInstance().views().recordView(countlyString);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The returned value tells the NavigationView whether to display the tapped item as
        // selected.
        return state;
    }

    /**
     * status is passed to closeDrawer as its animate flag. Wide screens have no drawer toggle to
     * call back on close, so the section task runs at once instead.
     */
    private Runnable justClauseDrawer(boolean status) {
        return () -> {
            if (getResources().getConfiguration().screenWidthDp < 720) drawerLayout.closeDrawer(GravityCompat.START, status);
            else {
                Runnable runnable = endChangeSection();
                runnable.run();
            }
        };
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the pager state stored under the key written in onSaveInstanceState and hands it
        // back to the pager.
        Parcelable parcelable = savedInstanceState.getParcelable(STATE_VIEW_PAGER);
        viewPager.onRestoreInstanceState(parcelable);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every toolbar menu tap is logged with its title and given to the wrapper before the
        // default handling runs.
        FirebaseCrashlytics.getInstance().log("nav_" + menuItem.getTitle());
        PublicActivityWrapper publicActivityWrapper = new PublicActivityWrapper();
        publicActivityWrapper.onOptionsItemSelectedPublic(this, menuItem);
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Get the toolbar.
     *
     * @return the toolbar.
     */
    @SuppressWarnings("unused")
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Get the wrapper toolbar.
     *
     * @return the wrapper toolbar.
     */
    @SuppressWarnings("unused")
    public Toolbar getToolbarWrapper() {
        return toolbarWrapper;
    }

    /**
     * Get the container of the toolbar.
     *
     * @return the container of the toolbar.
     */
    @SuppressWarnings("unused")
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Get the main floating button.
     *
     * @return the main floating button.
     */
    @SuppressWarnings("unused")
    public FloatingActionButton getFab() {
        return fab;
    }

    /**
     * Get the cardview of the text of the floating button.
     *
     * @return the cardview of the text of the floating button.
     */
    @SuppressWarnings("unused")
    public CardView getCardViewFab() {
        return cardViewFab;
    }

    /**
     * Get the textview of the floating button.
     *
     * @return the textview of the floating button.
     */
    @SuppressWarnings("unused")
    public AppCompatTextView getTextViewFab() {
        return textViewFab;
    }

    /**
     * Set the tag passed to the next sections adapter.
     *
     * @param param any object.
     */
    @SuppressWarnings("unused")
    public void setTag(Object param) {
        tag = param;
    }

    /**
     * Get the menu used in the navigation drawer.
     *
     * @return the menu used in the navigation drawer.
     */
    public Menu getMenu() {
        // Exposes the drawer menu itself, so changes made through it show in the drawer.
        return navigationView.getMenu();
    }
}
