/*
 * Puts the app in a signed-in state: OAuth tokens, accepted terms, running workers, a file in a
 * cache folder, and a web cookie. It then opens PrivateActivity on the home section, picks the
 * logout drawer item and confirms the dialog. Afterwards it checks each of those was cleared and
 * that MainActivity was started with the clear-task flag. Every setup step feeds exactly one of
 * the final assertions.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.login.worker.WhoamiWorker;
import com.melvonor.melvonor.utils.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(MelvonorRunner.class)
public class LogoutTest {

    /** J19: drawer nav_logout → confirm: login data, terms, private caches, cookies gone, workers cancelled, back to the start. */
    @Test
    public void logoutClearsTheLoginAndGoesBackToTheStart() throws Exception {
        // Empties the server's data folder, so workers started below find no answers left by an
        // earlier test.
        Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        LoginTools.setOAuth2Info(app, new Gson().fromJson("{\"access_token\":\"A1\",\"refresh_token\":\"R1\"}", TokenObject.class));
        // Stores the accepted terms version as an int parsed from the string resource, so the
        // final check sees it change from a real value.
        LoginTools.setCgu(app, Integer.parseInt(app.getString(R.string.cgu_version)));
        ((Config) app).getWorkerManager().startAllWorker();
        // A folder in the private cache with one file in it, so the check at the end covers
        // deleting a non-empty folder.
        File planning = new File(app.getCacheDir(), "planning");
        Files.createDirectories(planning.toPath());
        Files.write(new File(planning, "journal").toPath(), "x".getBytes());
        CookieManager.getInstance().setCookie("https://portal.vendor.example", "session=1");

        Intent home = new Intent(app, PrivateActivity.class).putExtra(PrivateActivity.EXTRA_POS, R.id.nav_home);
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class, home).setup().get();
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(R.id.nav_logout));
        // A condition that is already true makes await idle the main looper once and return, so
        // the confirm dialog exists before getLatestDialog fetches it.
        Host.await(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Another single looper pass runs the work the confirmation posted before the state is
        // checked.
        Host.await(() -> true);

        assertFalse(LoginTools.isLogged(app));
        // After logout the stored terms version must read Integer.MIN_VALUE, not the version set
        // above.
        assertEquals(Integer.MIN_VALUE, LoginTools.getCgu(app));
        assertFalse(planning.exists());
        assertFalse(CookieManager.getInstance().hasCookies());
        // Takes the first WorkInfo tagged with WhoamiWorker's class name; CANCELLED shows that the
        // work started by startAllWorker was stopped, not just finished.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosByTag(WhoamiWorker.class.getName()).get().get(0).getState());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A bit test, because other flags may be set on the intent as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
