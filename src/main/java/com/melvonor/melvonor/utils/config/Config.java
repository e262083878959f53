/*
 * Serves as the application object and the app's ConfigInterface implementation. It maps a drawer
 * item id to that section's endpoint list, setting the activity title and often recording a
 * Countly view, after first resetting the app bar through UiConfig.cleanTab. It picks themes and
 * shows or hides drawer entries from the stored login profile and campus. It keeps the current
 * activity and logs the user out when a PrivateActivity becomes current without a login. At
 * start-up it sets up WorkManager, the preferences editor receiver, Crashlytics, messaging topics
 * and, on API 26 and above, notification channels.
 */
package com.melvonor.melvonor.utils.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.ConfigInterface;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.worker.BaseWorkerManager;
import com.melvonor.melvonor.worker.EdhecWorkerManager;
import com.melvonor.gouvinb.prerenceseditor.SharedPreferencesEditorReceiver;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;

import ly.count.android.sdk.Countly;

public class Config extends Application implements ConfigInterface
{
    private static final String TAG = "Config";
    public static final int TIMER_AUTO_SCROLL = 10000;

    private String currentCountly;
    private Activity currentActivity;

    @Override
    public ArrayList<Endpoint<?>> getEndpointArrayListBySection(int itemId, Activity activity) throws IllegalAccessException
    {
        ArrayList<Endpoint<?>> endpoints;

        // The app bar is reset before the title and endpoints change, so each section starts from
        // the same header layout; cleanTab also schedules the bar to re-expand, except for
        // planning.
        UiConfig.cleanTab(activity, itemId);

        if (itemId == R.id.nav_home)
        {
            activity.setTitle(R.string.action_about);
            endpoints = AboutConfig.Companion.getAboutEndpoint();
        }
        else if (itemId == R.id.nav_dashboard)
        {
            activity.setTitle(R.string.action_dashboard);

            Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_dashboard));
            // The dashboard view set-up is posted to the main looper and delayed by the platform
            // long animation time, so it runs once that delay has passed rather than during this
            // call.
            new Handler(Looper.getMainLooper()).postDelayed(PlaceholderDashboardFragment.initDashboardView(activity, this), getResources().getInteger(android.R.integer.config_longAnimTime));
            // The dashboard and transport configs are built fresh from the application context on
            // every selection, unlike the static or singleton getters used by the other branches.
            endpoints = new DashboardConfig(getApplicationContext()).getEndpointDashboard();
        }
        else if (itemId == R.id.nav_messaging)
        {
            activity.setTitle(R.string.action_messaging);
            endpoints = MessagingConfig.getEndpointMessaging();
        }
        else if (itemId == R.id.nav_contact)
        {
            // The user view name is recorded only when the user is logged in and Countly is
            // available; a logged-in user without Countly available still records the public view.
            if (LoginTools.isLogged(getApplicationContext()) && new CountlyWrapper().isCountlyAvailable(getApplicationContext()))
            {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_contact_user));
            }
            else
            {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_contact_public));
            }

            activity.setTitle(R.string.action_contact);
            endpoints = ContactConfig.getContactEndpoint();
        }
        else if (itemId == R.id.nav_evaluation)
        {
            activity.setTitle(R.string.title_webview_eval);
            endpoints = WebViewConfig.getWebViewEval();
        }
        else if (itemId == R.id.nav_planning)
        {
            activity.setTitle(R.string.action_planning);
            Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_planning));
            endpoints = PlanningConfig.getEndpointPlanning();
        }
        else if (itemId == R.id.nav_services)
        {
            activity.setTitle(R.string.title_webview);
            endpoints = WebViewConfig.getWebView();
        }
        else if (itemId == R.id.nav_life)
        {
            activity.setTitle(R.string.title_webview_life);
            endpoints = WebViewConfig.getWebViewLife();
        }
        else if (itemId == R.id.nav_grades)
        {
            activity.setTitle(R.string.action_grades);
            Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_grades));
            endpoints = GradesConfig.getEndpointGrades();
        }
        else if (itemId == R.id.nav_transport)
        {
            // Uses the same rule as contact: both conditions must hold for the user view,
            // otherwise the public view is recorded.
            if (LoginTools.isLogged(getApplicationContext()) && new CountlyWrapper().isCountlyAvailable(getApplicationContext()))
            {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_transports_user));
            }
            else
            {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_transports_public));
            }

            activity.setTitle(R.string.action_transport);
            endpoints = new TransportV2Config(getApplicationContext()).getEndpointTransport();
        }
        else if (itemId == R.id.nav_attendance)
        {
            activity.setTitle(R.string.action_attendance);
            endpoints = AttendanceConfig.getAttendance();
        }
        else if (itemId == R.id.nav_library)
        {
            activity.setTitle(R.string.action_library);
            endpoints = LibraryConfig.INSTANCE.getEndpointLibrary();
        }
        else if (itemId == R.id.nav_press)
        {
            activity.setTitle(R.string.action_press);
            endpoints = PressConfig.getPressEndpoint();
        }
        else if (itemId == R.id.nav_social)
        {
            activity.setTitle(R.string.action_social);
            endpoints = SocialConfig.getEndpointSocial();
        }
        else
        {
            throw new IllegalAccessException("ItemId not correct");
        }

        return endpoints;
    }

    @Override
    public void applyTheme(Context context)
    {
        if (context instanceof SearchCategoriesActivity)
        {
            context.setTheme(R.style.AppTheme_NoTitle);
        }
        else
        {
            context.setTheme(R.style.AppTheme_NoActionBar);
        }
    }

    @Override
    public void applyThemePreference(Context context)
    {
        context.setTheme(R.style.AppTheme_Preferences);
    }

    @Override
    public void applyThemeDialog(Context context)
    {
        context.setTheme(R.style.AppThemeDialog);
    }

    @Override
    public int getCampusRes()
    {
        return R.drawable.campus_lille;
    }

    @Override
    public int getMaxChecked()
    {
        return 1;
    }

    @Override
    public int getCampusRes(String campus)
    {
        return R.drawable.campus_lille;
    }

    @Override
    public BaseWorkerManager getWorkerManager()
    {
        return new EdhecWorkerManager(this);
    }

    @Override
    public void navigationDrawerPrivate(NavigationView navigationView)
    {
        navigationView.getMenu().findItem(R.id.nav_home).setVisible(true);
        navigationView.getMenu().findItem(R.id.nav_evaluation).setVisible(true);

        // Attendance is shown only for the eight profile strings listed, matched exactly and
        // case-sensitively; any other profile hides it.
        switch (LoginTools.getProfile(getApplicationContext()))
        {
            case "student-master-nice":
            case "student-guests-lille":
            case "student-guests-nice":
            case "student-bba-nice":
            case "student-master-lille":
            case "student-master-paris":
            case "student-master-london":
            case "student-bba-lille":
                navigationView.getMenu().findItem(R.id.nav_attendance).setVisible(true);
                break;
            default:
                navigationView.getMenu().findItem(R.id.nav_attendance).setVisible(false);
        }

        // The campus is lower-cased before matching, so "Nice" becomes "nice" and shows library
        // but hides transport; "online" hides both, and an unrecognised campus shows both.
        switch (LoginTools.getCampus(getApplicationContext()).toLowerCase(Locale.getDefault()))
        {
            case "paris":
            case "lille":
                navigationView.getMenu().findItem(R.id.nav_transport).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_library).setVisible(false);
                break;
            case "nice":
                navigationView.getMenu().findItem(R.id.nav_transport).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_library).setVisible(true);
                break;
            case "online":
                navigationView.getMenu().findItem(R.id.nav_transport).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_library).setVisible(false);
                break;
            default:
                navigationView.getMenu().findItem(R.id.nav_transport).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_library).setVisible(true);
        }
    }

    public String getCurrentCountly()
    {
        // A null value is returned as an empty string, so callers never receive null.
        return currentCountly == null ? "" : currentCountly;
    }

    public Config setCurrentCountly(String currentCountly)
    {
        this.currentCountly = currentCountly;
        // Returns this so calls can be chained after setting the value.
        return this;
    }

    public Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity)
    {
        // The reference is stored before the login check, so getCurrentActivity already returns
        // the new activity when logout runs.
        this.currentActivity = currentActivity;

        // Only a PrivateActivity triggers the check: if no login is stored, the user is logged out
        // through LoginWrapper with the flag set to true.
        if (currentActivity instanceof PrivateActivity)
        {
            if (!LoginTools.isLogged(getApplicationContext()))
            {
                new LoginWrapper().logout(getApplicationContext(), true);
            }
        }
    }

	@Override
	public void onCreate()
	{
        super.onCreate();

        // Work manager
        WorkManager.initialize(this, getWorkManagerConfiguration());

        // Shared preferences editor
        SharedPreferencesEditorReceiver.Companion.init(this, "com.melvonor.appschov2.edhec");

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The prospect topic is subscribed only when nobody is logged in at start-up, while the
        // debug topic is unsubscribed on every launch, whatever the login state.
        if (!LoginTools.isLogged(this))
        {
            FirebaseMessaging.getInstance().subscribeToTopic("android-edhec-prospect");
        }

        FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-debug");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Any stored "language" preference is deleted on every start, so no value under that key
		// survives a launch.
		if (sharedPreferences.contains("language"))
		{
			sharedPreferences.edit().remove("language").apply();
		}

        // Notification channels exist only from API 26, so older versions skip this block; each
        // channel passes its localised title for both arguments of prepareChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String messagingTitle = getString(R.string.action_messaging);
            String attendanceTitle = getString(R.string.action_attendance);
            String gradesTitle = getString(R.string.action_grades);
            String planningTitle = getString(R.string.action_planning);
            String visioTitle = getString(R.string.visio_channel);

            NotificationHelper notificationHelper = new NotificationHelper(this);

            notificationHelper.prepareChannel(messagingTitle, messagingTitle);
            notificationHelper.prepareChannel(attendanceTitle, attendanceTitle);
            notificationHelper.prepareChannel(gradesTitle, gradesTitle);
            notificationHelper.prepareChannel(planningTitle, planningTitle);
            notificationHelper.prepareChannel(visioTitle, visioTitle);
        }
    }


	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
