/*
 * Checks that the home categories still show after the server goes away. A first PublicActivity
 * fetches a knowledgebase entry titled Campus life. The body file is then deleted and a 503 status
 * written, yet a second PublicActivity must still show the title, and CategoriesEndpoint.getCache
 * returns it from the client's cache. shows idles the main looper briefly, then searches the view
 * tree for a TextView with that exact text.
 */
package com.melvonor.melvonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

@RunWith(MelvonorRunner.class)
public class NetworkUtilsTest {

    /**
     * Full url of the knowledgebase call, matching the host and path put below; getCache is
     * queried with it.
     */
    private static final String KNOWLEDGEBASE = "https://portal.vendor.example/api/v3/client/knowledgebase";

    /** Offline view: the home section, once fetched, still shows its data when the server is gone; the offline fallback reads the client's cache. */
    @Test
    public void homeShowsItsCachedDataWhenTheServerIsGone() throws Exception {
        Path data = Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        Host.put("portal.vendor.example", "api/v3/client/knowledgebase",
                "[{\"translations\":[{\"title\":\"Campus life\",\"content\":\"\"}],\"image\":{\"url\":\"\"},\"visibility\":\"all\",\"subcategories\":[],\"kind\":\"\"}]");
        PublicActivity online = Robolectric.buildActivity(PublicActivity.class).setup().get();
        assertTrue(Host.await(() -> shows(online, "Campus life")));

        // With the body removed and 503 written, a new request can only be answered from the
        // cache.
        Files.delete(data.resolve("portal.vendor.example/api/v3/client/knowledgebase"));
        Files.write(data.resolve("portal.vendor.example/api/v3/client/knowledgebase.status"), "503".getBytes());
        // A second activity makes a fresh request rather than reusing the first screen's views.
        PublicActivity offline = Robolectric.buildActivity(PublicActivity.class).setup().get();
        assertTrue(Host.await(() -> shows(offline, "Campus life")));
        assertEquals("Campus life", CategoriesEndpoint.getCache(app, HttpUrl.parse(KNOWLEDGEBASE)).get(0).getTranslations().get(0).getTitle());
    }

    private static boolean shows(PublicActivity activity, String text) {
        // Each poll advances the main looper by 100 ms so posted UI work runs before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first: returns true at the first TextView whose text equals text exactly, and false
     * once the whole subtree is searched.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
