/*
 * Robolectric tests that send the debug preference broadcasts to the application and then check
 * the stored values. Each broadcast is delivered only when the main looper is idled, so every send
 * is followed by an idle before the assertions run. The restart test installs a JVM security
 * manager for the duration of the broadcast, then puts the host's manager back.
 */
package com.melvonor.gouvinb.prerenceseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.melvonor.melvonor.MainActivity;
import com.melvonor.melvonor.MelvonorRunner;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J30: the debug broadcasts registered by Config edit the named preferences file. */
@RunWith(MelvonorRunner.class)
public class SharedPreferencesEditorReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastsPutRemoveAndClearTheNamedFile() {
        // The same SharedPreferences instance is read after each broadcast, so it must see the
        // receiver's writes.
        SharedPreferences prefs = app.getSharedPreferences("PREF_TEST", 0);
        send("PUT", "a", "1");
        send("PUT", "b", "2");
        assertEquals("1", prefs.getString("a", null));
        // REMOVE deletes only the named key: "b" must still be there afterwards.
        send("REMOVE", "a", null);
        assertFalse(prefs.contains("a"));
        assertEquals("2", prefs.getString("b", null));
        // Although the key "b" is passed, CLEAR empties the whole file, so no entry is left.
        send("CLEAR", "b", null);
        assertEquals(0, prefs.getAll().size());
    }

    /** A CLEAR with only a name empties that file; a PUT with no name writes the default preferences. */
    @Test
    public void clearNeedsNoKeyAndPutWithoutNameWritesDefaults() {
        send("PUT", "a", "1");
        app.sendBroadcast(new Intent("com.melvonor.appschov2.edhec.sp.CLEAR").putExtra("name", "PREF_TEST"));
        app.sendBroadcast(new Intent("com.melvonor.appschov2.edhec.sp.PUT").putExtra("key", "c").putExtra("value", "3"));
        // Both broadcasts are queued before this single idle delivers them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getSharedPreferences("PREF_TEST", 0).getAll().size());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("c", null));
    }

    @Test
    public void putWithRestartRestartsIntoMainActivity() {
        SecurityManager host = System.getSecurityManager();
        // ProcessPhoenix ends the process once the restart is started; the tests' JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // This turns the process exit into an exception that unwinds out of the broadcast
                // delivery instead of ending the test JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            app.sendBroadcast(new Intent("com.melvonor.appschov2.edhec.sp.PUT").putExtra("name", "PREF_TEST")
                    .putExtra("key", "a").putExtra("value", "1").putExtra("restart", true));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(host);
        }
        // The value must already be written when the restart begins.
        assertEquals("1", app.getSharedPreferences("PREF_TEST", 0).getString("a", null));
        // The started activity is the restart helper's. It carries the intents to relaunch, and
        // the first of them must target MainActivity.
        Intent phoenix = shadowOf(app).getNextStartedActivity();
        List<Intent> restart = phoenix.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(MainActivity.class.getName(), restart.get(0).getComponent().getClassName());
    }

    /**
     * Every message names PREF_TEST. A null value is put as a null string extra, and the idle
     * makes the receiver run before the caller asserts.
     */
    private void send(String action, String key, String value) {
        app.sendBroadcast(new Intent("com.melvonor.appschov2.edhec.sp." + action).putExtra("name", "PREF_TEST").putExtra("key", key).putExtra("value", value));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
