/*
 * Drives the library section of PrivateActivity against loan and hold answers put with Host, after
 * a signed-in session is set up. The first test waits for both lists and checks the title beside
 * the renew view and beside the hold status view. It then follows the renew click into
 * LibraryWebviewActivity and checks the url, extra headers and title it loads, and that Back
 * inside the page goes back instead of closing the screen. The second test builds a due time of
 * yesterday at 20:00 local time, sends it in UTC form, and expects the late wording. Each test
 * calls Host.serve before putting answers and signing in.
 */
package com.melvonor.melvonor.endpoint.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(MelvonorRunner.class)
public class LibraryTest {


    /** J13: nav_library shows the served loans and holds; renew opens LibraryWebviewActivity on the loan's url and headers. */
    @Test
    public void loansAndHoldsShownAndRenewOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.serve();
        Host.put("api.vendor.example", "client/library/loans", "{\"response\":[{\"id\":\"1\",\"title\":\"Dune\",\"return_by\":\"2099-01-01 10:00:00 UTC\","
                + "\"renew_url\":{\"url\":\"https://my.school.example/renew/1\",\"headers\":{\"X-Renew\":\"abc\"}}}]}");
        Host.put("api.vendor.example", "client/library/holds", "{\"response\":[{\"id\":\"2\",\"title\":\"Emma\",\"available\":false}]}");
        Host.signIn(app);
        // The intent picks the library section through EXTRA_POS, so the activity opens on it
        // directly.
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class,
                new Intent(app, PrivateActivity.class).putExtra(PrivateActivity.EXTRA_POS, R.id.nav_library)).setup().get();

        // The lists fill only after the answers are handled, so the test polls with Host.await
        // until the renew view and the hold status view both exist; asserting right after setup
        // could find neither.
        assertTrue(Host.await(() -> activity.findViewById(R.id.loans_extend) != null && activity.findViewById(R.id.holds_status) != null));
        // Each title is read from the row that holds the action view; see titleNextTo.
        assertEquals("Dune", titleNextTo(activity.findViewById(R.id.loans_extend)));
        assertEquals("Emma", titleNextTo(activity.findViewById(R.id.holds_status)));

        activity.findViewById(R.id.loans_extend).performClick();
        // Under Robolectric the click only records the started intent; building
        // LibraryWebviewActivity from that intent is what runs the renew screen.
        LibraryWebviewActivity renew = Robolectric.buildActivity(LibraryWebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = renew.findViewById(R.id.webview);
        assertEquals("https://my.school.example/renew/1", shadowOf(webView).getLastLoadedUrl());
        // The headers come from renew_url.headers in the loan answer, so the single X-Renew entry
        // must match exactly.
        assertEquals(Collections.singletonMap("X-Renew", "abc"), shadowOf(webView).getLastAdditionalHttpHeaders());
        assertEquals(app.getString(R.string.section_loans), renew.getTitle());

        // a link followed in the page, then back: the page comes back and the screen stays
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://my.school.example/renew/1/done");
        // Robolectric's WebView keeps no history, so canGoBack is set to true to reach the branch
        // where Back goes back in the page.
        shadowOf(webView).setCanGoBack(true);
        renew.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // One goBack call and no finish show that Back was used by the page and not by the
        // activity.
        assertFalse(renew.isFinishing());
    }

    /** A loan due yesterday at 20:00 is shown as late, not as due today. */
    @Test
    public void loanDueYesterdayEveningShownLate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Yesterday at 20:00:00 in the default zone: run at 09:00 on the 10th, this is 20:00 on
        // the 9th, only 13 hours earlier, yet it must read as late because it falls on an earlier
        // day.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, -1);
        due.set(Calendar.HOUR_OF_DAY, 20);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        // Same yyyy-MM-dd HH:mm:ss z pattern as the served dates in the first test, formatted in
        // UTC, so the app has to turn it back into local time.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Host.serve();
        Host.put("api.vendor.example", "client/library/loans",
                "{\"response\":[{\"id\":\"1\",\"title\":\"Dune\",\"return_by\":\"" + utc.format(due.getTime()) + "\"}]}");
        Host.signIn(app);
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class,
                new Intent(app, PrivateActivity.class).putExtra(PrivateActivity.EXTRA_POS, R.id.nav_library)).setup().get();

        assertTrue(Host.await(() -> activity.findViewById(R.id.loans_return_by) != null));
        // The expected text is built from the app's own until-format and late template, with $1
        // replaced, in the default locale, so the check follows the resources rather than a fixed
        // string.
        String until = new SimpleDateFormat(app.getString(R.string.library_date_format_until), Locale.getDefault()).format(due.getTime());
        assertEquals(app.getString(R.string.library_return_by_to_late).replace("$1", until),
                ((TextView) activity.findViewById(R.id.loans_return_by)).getText().toString());
    }

    /**
     * Reads the library_title TextView from the parent of the given view, which is the row holding
     * it; it throws if that parent has no library_title view.
     */
    private static CharSequence titleNextTo(View view) {
        return ((TextView) ((View) view.getParent()).findViewById(R.id.library_title)).getText();
    }
}
