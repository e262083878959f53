/*
 * Opens PreferencesActivity once every onboarding page is marked viewed, then clicks four
 * preferences by key. After each click it reads what followed: the next started activity's action
 * or data, the clipboard, or the onboarding state. Each click is checked before the next, because
 * getNextStartedActivity consumes one recorded start at a time.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.melvonor.melvonor.onboarding.OnBoardingActivity;
import com.melvonor.melvonor.onboarding.model.OnBoardingPage;
import com.melvonor.melvonor.utils.config.OnBoardingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J27: the settings open the system notification settings and the about page, copy the version and restart the onboarding. */
@RunWith(MelvonorRunner.class)
public class PreferencesActivityTest {
    @Test
    public void preferencesActOnClick() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting with every page viewed means havePageNotViewed can only turn true at the end if
        // the restart preference reset them.
        for (OnBoardingPage<?> page : OnBoardingConfig.INSTANCE.getOnBoardingDatas(app))
            OnBoardingActivity.Companion.addViewedPage(app, page);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The settings fragment is hosted in content_wrapper; findPreference looks up each item by
        // its key.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_wrapper);

        fragment.findPreference("sysNotif").performClick();
        // The system action for the app notification settings screen.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        fragment.findPreference("about").performClick();
        assertEquals("https://my.school.example/", shadowOf(app).getNextStartedActivity().getDataString());
        fragment.findPreference("app_version").performClick();
        // The version preference copies its label to the clipboard, and the assertion reads back
        // the first item of the primary clip.
        assertEquals("Version - 3.4.276-fc0ed8a78d-production - 10845", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        fragment.findPreference("restart_on_boarding").performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The restart both marks pages unviewed and finishes the settings screen after starting
        // MainActivity.
        assertTrue(OnBoardingActivity.Companion.havePageNotViewed(app) && activity.isFinishing());
    }
}
