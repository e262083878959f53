/*
 * Creates MelvonorService under Robolectric and reads its shadow to check that it went to the
 * foreground with NOTIFICATION_ID, then left the foreground with its notification removed and
 * stopped itself.
 */
package com.melvonor.melvonor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melvonor.melvonor.MelvonorRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/** J3: MelvonorService goes to the foreground with its notification, runs cacheEndpoints, and stops. */
@RunWith(MelvonorRunner.class)
public class MelvonorServiceTest {
    @Test
    public void serviceRunsInForegroundThenStops() {
        // Only create is called, so going to the foreground, leaving it and stopping all happen
        // within it for the checks below to hold.
        ShadowService service = shadowOf(Robolectric.buildService(MelvonorService.class).create().get());
        assertEquals(MelvonorService.Companion.getNOTIFICATION_ID(), service.getLastForegroundNotificationId());
        assertTrue(service.isForegroundStopped() && service.getNotificationShouldRemoved());
        assertEquals(MelvonorService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
