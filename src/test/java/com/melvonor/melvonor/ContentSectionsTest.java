/*
 * Opens the public or private activity under Robolectric with canned feed replies, picks a drawer
 * item, then polls with Host.await until the tab lists show the expected rows. tab finds a pager
 * page's RecyclerView and texts reads one TextView id from each laid-out row. Both return empty or
 * null while a page is not built yet, so they can be called inside the polling lambdas. feed and
 * item build the JSON envelope and entries that every feed test serves.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The drawer's content sections: news and events (J8), social feeds (J9), web sections (J15). */
@RunWith(MelvonorRunner.class)
public class ContentSectionsTest {
    /**
     * The same link is both the row's target and the text it shares.
     */
    static final String OPEN_DAY = "https://www.school.example/open-day";



    @Test
    public void pressShowsNewsAndEventsRowsThatOpenAndShareTheirLink() throws Exception {
        Host.serve();
        Host.put("api.vendor.example", "client/news/news", feed(item("Open day", OPEN_DAY)));
        Host.put("api.vendor.example", "client/news/events", feed(item("Gala", "https://www.school.example/gala") + ","
                + item("Forum", "https://www.school.example/forum")));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        open(activity, R.id.nav_press);
        // The second page of the press section is the events feed.
        assertEquals("Events", activity.sectionsPagerAdapter.getPageTitle(1));
        // Both tabs load on their own, so the test polls until each one lists its titles in feed
        // order.
        assertTrue(Host.await(() -> texts(tab(activity, 0), R.id.news_title).equals(Arrays.asList("Open day"))
                && texts(tab(activity, 1), R.id.news_title).equals(Arrays.asList("Gala", "Forum"))));

        // Tapping the first row must open its URL with ACTION_VIEW.
        tab(activity, 0).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call below sees the
        // share chooser.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(OPEN_DAY, link.getDataString());
        tab(activity, 0).getChildAt(0).findViewById(R.id.news_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(OPEN_DAY, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void socialShowsFacebookTwitterAndYoutubeTabs() throws Exception {
        Host.serve();
        Host.put("api.vendor.example", "client/facebook", feed(item("Open day photos", "123_456")));
        Host.put("api.vendor.example", "client/twitter", feed(item("Registrations open", "789")));
        Host.put("api.vendor.example", "client/youtube", feed(item("Campus tour", "https://www.youtube.com/watch?v=abc")));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        open(activity, R.id.nav_social);
        // A ViewPager builds only the pages next to the current one, so the third page gets a
        // fragment only once it is selected.
        activity.getViewPager().setCurrentItem(2);
        // tab(activity, 2) stays null until that fragment has a view.
        assertTrue(Host.await(() -> tab(activity, 2) != null
                && texts(tab(activity, 0), R.id.facebook_title).equals(Arrays.asList("Open day photos"))
                && texts(tab(activity, 1), R.id.twitter_title).equals(Arrays.asList("Registrations open"))
                && texts(tab(activity, 2), R.id.youtube_title).equals(Arrays.asList("Campus tour"))));
        // The page titles must follow the feed order of the three tabs.
        assertEquals(Arrays.asList("Facebook", "Twitter", "YouTube"), Arrays.asList(activity.sectionsPagerAdapter.getPageTitle(0),
                activity.sectionsPagerAdapter.getPageTitle(1), activity.sectionsPagerAdapter.getPageTitle(2)));
    }

    /** J8: a news feed whose items have neither title nor content shows the "no news" message. */
    @Test
    public void pressShowsNoNewsForBlankItems() throws Exception {
        Host.serve();
        // The item's title and content are both empty strings.
        Host.put("api.vendor.example", "client/news/news", feed("{\"title\":\"\",\"type\":\"post\",\"start\":\"2024-03-05 10:00:00 +0100\","
                + "\"picture\":\"\",\"content\":\"\",\"url\":\"\"}"));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        open(activity, R.id.nav_press);
        List<String> noNews = Arrays.asList(activity.getString(R.string.no_news));
        // The await result is ignored here, so that the assertion below reports the actual list
        // when it fails.
        Host.await(() -> texts(tab(activity, 0), R.id.internet_text).equals(noNews));
        assertEquals(noNews, texts(tab(activity, 0), R.id.internet_text));
    }

    /** J8: a search underlines the term and keeps every place of it, the last one too. */
    @Test
    public void pressSearchKeepsTheTermThatEndsTheTitle() throws Exception {
        Host.serve();
        // "day" appears twice in the title, the second time as its last word.
        Host.put("api.vendor.example", "client/news/news", feed(item("Open day, day", OPEN_DAY)));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        open(activity, R.id.nav_press);
        assertTrue(Host.await(() -> texts(tab(activity, 0), R.id.news_title).equals(Arrays.asList("Open day, day"))));
        ((PlaceholderFragment) activity.sectionsPagerAdapter.getFragment(0)).onQueryTextChange("day");
        assertTrue(Host.await(() -> {
            // Underlining shows as spans, so the test polls until the title holds at least one
            // UnderlineSpan.
            CharSequence title = ((TextView) tab(activity, 0).getChildAt(0).findViewById(R.id.news_title)).getText();
            return title instanceof Spanned && ((Spanned) title).getSpans(0, title.length(), UnderlineSpan.class).length > 0;
        }));
        // toString drops the spans, so this checks that the full title survives, its last word
        // included.
        assertEquals(Arrays.asList("Open day, day"), texts(tab(activity, 0), R.id.news_title));
    }

    /** J9: a tweet without a title shows its text. */
    @Test
    public void tweetWithoutTitleShowsItsText() throws Exception {
        Host.serve();
        // Empty title with non-empty content. The content must show in the Twitter tab's content
        // field.
        Host.put("api.vendor.example", "client/twitter", feed("{\"title\":\"\",\"type\":\"post\",\"start\":\"2024-03-05 10:00:00 +0100\","
                + "\"picture\":\"\",\"content\":\"Registrations open\",\"url\":\"789\"}"));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        open(activity, R.id.nav_social);
        // The await result is ignored, and the assertion that follows reports the actual text.
        Host.await(() -> texts(tab(activity, 1), R.id.twitter_content).equals(Arrays.asList("Registrations open")));
        assertEquals(Arrays.asList("Registrations open"), texts(tab(activity, 1), R.id.twitter_content));
    }

    @Test
    public void webSectionsLoadTheirUrl() throws Exception {
        Host.serve();
        Context app = RuntimeEnvironment.getApplication();
        // Stores an access token and marks the current terms version as accepted before the
        // private activity starts. commit writes synchronously, so both are in place first.
        app.getSharedPreferences("PREF_LOGIN", 0).edit().putString("PREF_LOGIN_OAUTH2_ACCESS_TOKEN", "token").commit();
        LoginTools.setCgu(app, Integer.parseInt(app.getString(R.string.cgu_version)));
        // opened on a section (as MainActivity forwards extra_pos): the dashboard is not this test's
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class,
                new Intent(app, PrivateActivity.class).putExtra(PrivateActivity.EXTRA_POS, R.id.nav_services)).setup().get();
        // The web view is held by the companion object and only exists once the section's fragment
        // has built it.
        Host.await(() -> WebviewPlaceholderFragment.Companion.getWebView() != null);
        assertEquals("https://my.school.example/", shadowOf(WebviewPlaceholderFragment.Companion.getWebView()).getLastLoadedUrl());
        // Each web section loads its own path under the same site.
        open(activity, R.id.nav_evaluation);
        assertEquals("https://my.school.example/course-evaluations", shadowOf(WebviewPlaceholderFragment.Companion.getWebView()).getLastLoadedUrl());
        open(activity, R.id.nav_life);
        assertEquals("https://my.school.example/news-feed", shadowOf(WebviewPlaceholderFragment.Companion.getWebView()).getLastLoadedUrl());
    }

    static String feed(String items) {
        // The envelope around the items: state "ok", a timestamp, and the items inside the
        // response array.
        return "{\"state\":\"ok\",\"timestamp\":\"2024-03-05 10:00:00 +0100\",\"response\":[" + items + "]}";
    }

    static String item(String title, String url) {
        // Values are pasted in unescaped, so a title or URL must not contain quotes or
        // backslashes. The content becomes "About " plus the title.
        return "{\"title\":\"" + title + "\",\"type\":\"post\",\"start\":\"2024-03-05 10:00:00 +0100\",\"picture\":\"\","
                + "\"content\":\"About " + title + "\",\"url\":\"" + url + "\"}";
    }

    /** Taps the drawer item, then lets the section's first second pass. */
    static void open(MelvonorActivity activity, int item) {
        Host.pick(activity, item);
        // idleFor advances the main looper's clock by one second, running the tasks posted with
        // delays inside that second as well.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static RecyclerView tab(MelvonorActivity activity, int position) {
        // getFragment may return null for a page that has not been created.
        PlaceholderFragment fragment = (PlaceholderFragment) activity.sectionsPagerAdapter.getFragment(position);
        // The result is null until the fragment exists and its root view is inflated.
        return fragment == null || fragment.rootView == null ? null : fragment.rootView.findViewById(R.id.recycler_view);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are read, not every adapter item. A null
        // list gives an empty result.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A row without that view id adds nothing.
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }
}
