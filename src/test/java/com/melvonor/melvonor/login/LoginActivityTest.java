/*
 * Walks the OAuth sign-in from PublicActivity's login item through LoginActivity, using canned
 * token and whoami answers. The authorize url is taken from the started intent, and its state is
 * reused to build the redirect back into the app. A redirect with a different state must leave the
 * login button in place. After the matching redirect the test waits for CguFragment, checks the
 * posted code and the stored token and first name, accepts the terms, and expects PrivateActivity,
 * the stored terms version and an enqueued WhoamiWorker.
 */
package com.melvonor.melvonor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.login.worker.WhoamiWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(MelvonorRunner.class)
public class LoginActivityTest {

    /** J16: public menu login → sign-in page → redirect with a code → tokens, whoami, terms accepted → workers, PrivateActivity. */
    @Test
    public void signInStoresTokensAndWhoamiThenTermsOpenTheApp() throws Exception {
        Host.serve();
        Host.put("login.windows.net", "common/oauth2/token", "{\"token_type\":\"Bearer\",\"access_token\":\"A1\",\"refresh_token\":\"R1\"}");
        Host.put("api.vendor.example", "client/whoami", "{\"state\":\"ok\",\"response\":{\"firstname\":\"Ada\",\"uid\":\"ada\"}}");
        Application app = RuntimeEnvironment.getApplication();

        PublicActivity publicActivity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        publicActivity.onOptionsItemSelected(new RoboMenuItem(R.id.login));
        // The menu click only records an intent; LoginActivity is built from it through a
        // controller so that newIntent can deliver the redirects later.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        login.get().findViewById(R.id.button).performClick();
        // The button starts a browser intent whose data is the authorize url with its query; its
        // state parameter is read back below to build the redirect.
        Uri page = shadowOf(app).getNextStartedActivity().getData();
        // replaceFirst drops everything from the first question mark, so only the base url is
        // compared.
        assertEquals("https://login.windows.net/common/oauth2/authorize", page.toString().replaceFirst("\\?.*", ""));
        assertEquals("code", page.getQueryParameter("response_type"));

        // a code that comes without the page's state is not taken
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.melvonor.melvonor://oauth2redirect?code=X9&state=other")));
        // The button still being there shows LoginActivity stayed on its start screen.
        assertNotNull(login.get().findViewById(R.id.button));

        // the browser's part: the sign-in page redirects to the app with a code and its state
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.melvonor.melvonor://oauth2redirect?code=C1&state="
                + page.getQueryParameter("state"))));
        // The terms fragment appears only after the token and whoami answers are handled, so it is
        // polled for.
        assertTrue(Host.await(() -> login.get().getSupportFragmentManager().findFragmentByTag("CguFragment") != null));
        // The form posted to the token endpoint must carry C1 from the matching redirect, not X9
        // from the refused one.
        assertTrue(Host.posted("login.windows.net", "common/oauth2/token").contains("code=C1"));
        assertEquals("A1", LoginTools.getToken(app, null));
        assertEquals("Ada", LoginTools.getFirstname(app));

        DialogFragment terms = (DialogFragment) login.get().getSupportFragmentManager().findFragmentByTag("CguFragment");
        ((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> true);

        assertEquals(PrivateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // cgu_version is a string resource, so it is parsed to compare with the stored int.
        assertEquals(Integer.parseInt(app.getString(R.string.cgu_version)), LoginTools.getCgu(app));
        List<WorkInfo> whoami = WorkManager.getInstance(app).getWorkInfosByTag(WhoamiWorker.class.getName()).get();
        // get(0) expects at least one WhoamiWorker entry; ENQUEUED means it is scheduled and not
        // yet run.
        assertEquals(WorkInfo.State.ENQUEUED, whoami.get(0).getState());
    }
}
