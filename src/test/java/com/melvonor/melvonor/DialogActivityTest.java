/*
 * Starts DialogActivity under Robolectric with an app id extra, checks which fragment the activity
 * shows under its own tag, then presses the dialog's positive button. It ends by reading the
 * activity the application was asked to start. Control runs in one line: intent, setup, fragment
 * lookup, click, looper idle, started-activity check.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.melvonor.melvonor.versioning.VersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J28: DialogActivity with VERSION_APP_ID shows VersionDialog, whose button opens the store page. */
@RunWith(MelvonorRunner.class)
public class DialogActivityTest {
    @Test
    public void updatePromptOpensStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DialogActivity.class).putExtra(DialogActivity.VERSION_APP_ID, "com.melvonor.melvonor");
        // setup() drives the activity through create, start and resume, so the dialog fragment is
        // committed and its dialog shown before the tag lookup and getLatestDialog run.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogActivity") instanceof VersionDialog);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work can be posted to the main looper; idling runs it so the
        // started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id at the end of the URI is the same string passed as the extra when the intent was
        // built.
        assertEquals("market://details?id=com.melvonor.melvonor", store.getDataString());
    }
}
