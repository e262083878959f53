/*
 * Checks both answers to the terms dialog, a DialogFragment tagged "CguFragment". Accepting it in
 * DialogActivity stores the version read from R.string.cgu_version and finishes the activity. With
 * the stored version then reset to 0, PrivateActivity shows the dialog instead of its drawer, and
 * refusing logs the user out and starts MainActivity. The button helper waits for the fragment
 * before reaching into its AlertDialog.
 */
package com.melvonor.melvonor.cgu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MainActivity;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(MelvonorRunner.class)
public class CguFragmentTest {

    /** J17: the terms notification's DialogActivity: accept stores the version; PrivateActivity's gate: refuse logs out. */
    @Test
    public void acceptStoresTheVersionRefuseLogsOut() throws Exception {
        Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        // A stored token makes the user logged in, so the logout after refusing can be seen
        // through isLogged.
        LoginTools.setToken(app, "A1");

        Intent notice = new Intent(app, DialogActivity.class).putExtra("cgu", app.getString(R.string.cgu));
        ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, notice).setup();
        button(dialog, DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> true);
        assertEquals(Integer.parseInt(app.getString(R.string.cgu_version)), LoginTools.getCgu(app));
        assertTrue(dialog.get().isFinishing());

        // Resetting the stored version to 0 makes PrivateActivity treat the terms as not accepted,
        // which the missing drawer view below confirms.
        LoginTools.setCgu(app, 0);
        ActivityController<PrivateActivity> gate = Robolectric.buildActivity(PrivateActivity.class).setup();
        // The private navigation view is absent, so the gate is shown in place of the private
        // layout.
        assertNull(gate.get().findViewById(R.id.nav_view_private));
        button(gate, DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> true);
        assertFalse(LoginTools.isLogged(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until the fragment with the tag is attached, because it may be added after setup
     * returns, then returns the appcompat AlertDialog's button for the given DialogInterface
     * constant.
     */
    private static android.widget.Button button(ActivityController<? extends AppCompatActivity> activity, int which) throws InterruptedException {
        Host.await(() -> activity.get().getSupportFragmentManager().findFragmentByTag("CguFragment") != null);
        DialogFragment terms = (DialogFragment) activity.get().getSupportFragmentManager().findFragmentByTag("CguFragment");
        return ((AlertDialog) terms.getDialog()).getButton(which);
    }
}
