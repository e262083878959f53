/*
 * Registers activities with URI-scheme filters in Robolectric's package manager, then starts
 * ExternalUnsafeAppLinkActivity with a web link and an app link and reads what it launched. First
 * only https has a handler, so the web link is expected. Then the app's scheme also gets one and
 * the app link is expected. Filters added by handles() stay in the shared package manager for the
 * rest of the test, so the two steps must run in this order.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** J29: the app link opens when an app takes it, else the web link; the activity finishes either way. */
@RunWith(MelvonorRunner.class)
public class ExternalUnsafeAppLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensAppLinkElseWebLinkThenFinishes() {
        // With checks on, a start request that no registered activity resolves fails, so the
        // activity's choice depends on the filters that handles() adds.
        shadowOf(app).checkActivities(true);
        handles("https", new ComponentName("org.browser", "org.browser.Browser"));
        assertEquals("https://my.school.example/news", open().getDataString());

        handles("melvonor", new ComponentName("org.melvonor", "org.melvonor.News"));
        // The https handler from the first step is still registered, so this shows the app link
        // taking precedence when both links resolve.
        assertEquals("melvonor://news", open().getDataString());
    }

    private Intent open() {
        Intent intent = ExternalUnsafeAppLinkActivity.Companion.newIntent(app, "https://my.school.example/news", "melvonor://news");
        // Both opens assert isFinishing, covering the finish on the web-link path and on the
        // app-link path.
        assertTrue(Robolectric.buildActivity(ExternalUnsafeAppLinkActivity.class, intent).setup().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private void handles(String scheme, ComponentName component) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity starts only match filters that declare the default category, so
        // without it neither component would resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
