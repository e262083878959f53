/*
 * Checks, under Robolectric, that app start registers a notification channel per title resource
 * and that starting all workers leaves the FcmWorker unique work enqueued.
 */
package com.melvonor.melvonor.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.worker.FcmWorker;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J2: Config.onCreate makes the notification channels and a WorkManager that takes the app's work. */
@RunWith(MelvonorRunner.class)
public class ConfigTest {
    @Test
    public void applicationStartMakesChannelsAndWorkManager() throws Exception {
        Config app = (Config) RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Lookup is by channel id, so each channel must be registered under its resolved title
        // string; otherwise null fails the check.
        for (int title : new int[]{R.string.action_messaging, R.string.action_attendance, R.string.action_grades, R.string.action_planning, R.string.visio_channel})
            assertNotNull(manager.getNotificationChannel(app.getString(title)));

        app.getWorkerManager().startAllWorker();
        // get() blocks until WorkManager returns the infos for that unique name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(JvmClassMappingKt.getKotlinClass(FcmWorker.class).toString()).get();
        // An empty work list throws IndexOutOfBoundsException rather than failing the assertion.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
