package com.melvonor.melvonor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.google.android.material.navigation.NavigationView;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

/**
 * Base of the drawer activities (public and private): holds the section pager state and hands
 * itself to Config as the current activity.
 */
public abstract class MelvonorActivity extends AppCompatActivity {

    /**
     * True while a new sectionsPagerAdapter waits to be installed by endChangeSection.
     */
    public transient boolean state;

    public transient SectionsPagerAdapter sectionsPagerAdapter;

    public transient NavigationView navigationView;

    private transient ViewPager viewPager;

    /**
     * Builds the task that installs the pending section once the drawer is closed.
     */
    public abstract Runnable endChangeSection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Countly must be initialised before the sections record their views.
        String countlyId = new CountlyWrapper().getCountlyId(getApplicationContext());
        try {
            Countly.sharedInstance().init(new CountlyConfig(this, countlyId, "https://dashboards.example").setLoggingEnabled(false).setDeviceId(new ContextUtils(this).getUuid()));
            getApp().setCurrentCountly(countlyId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A logged-in user's background workers are started once, when the screen is first made.
        if (savedInstanceState == null && LoginTools.isLogged(this)) getApp().getWorkerManager().startAllWorker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Countly.sharedInstance().onStart(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            Countly.sharedInstance().onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    public Config getApp() {
        return (Config) getApplicationContext();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }
}
