package com.melvonor.gouvinb.prerenceseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.melvonor.melvonor.MelvonorRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J30: the debug broadcasts registered by Config edit the named preferences file. */
@RunWith(MelvonorRunner.class)
public class SharedPreferencesEditorReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastsPutRemoveAndClearTheNamedFile() {
        SharedPreferences prefs = app.getSharedPreferences("PREF_TEST", 0);
        send("PUT", "a", "1");
        send("PUT", "b", "2");
        assertEquals("1", prefs.getString("a", null));
        send("REMOVE", "a", null);
        assertFalse(prefs.contains("a"));
        assertEquals("2", prefs.getString("b", null));
        send("CLEAR", "b", null);
        assertEquals(0, prefs.getAll().size());
    }

    private void send(String action, String key, String value) {
        app.sendBroadcast(new Intent("com.melvonor.appschov2.edhec.sp." + action).putExtra("name", "PREF_TEST").putExtra("key", key).putExtra("value", value));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
