/*
 * Launches MainActivity three times as the stored state grows: onboarding not yet viewed, every
 * page viewed, then a token saved. Each launch moves the looper clock 500 ms and reads the next
 * started activity. State written between launches persists through the rest of the test, so each
 * launch sees what came before it.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.onboarding.OnBoardingActivity;
import com.melvonor.melvonor.onboarding.model.OnBoardingPage;
import com.melvonor.melvonor.service.MelvonorService;
import com.melvonor.melvonor.utils.config.OnBoardingConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher starts MelvonorService and, after 500 ms, hands over to the screen the state calls for. */
@RunWith(MelvonorRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchHandsOverToOnBoardingThenPublicThenPrivate() {
        assertEquals(OnBoardingActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
        // Service starts are recorded apart from activity starts, so this check does not consume
        // the activity read above.
        assertEquals(MelvonorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Marks every onboarding page viewed, so the next launch no longer hands over to
        // onboarding.
        for (OnBoardingPage<?> page : OnBoardingConfig.INSTANCE.getOnBoardingDatas(app))
            OnBoardingActivity.Companion.addViewedPage(app, page);
        Intent next = launch(new Intent().putExtra("extra_pos", R.id.nav_press));
        assertEquals(PublicActivity.class.getName(), next.getComponent().getClassName());
        // The extra_pos given to the launcher reaches PublicActivity unchanged.
        assertEquals(R.id.nav_press, next.getIntExtra("extra_pos", 0));

        LoginTools.setToken(app, "token");
        assertEquals(PrivateActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    private Intent launch(Intent intent) {
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // idleFor moves the paused looper clock 500 ms, so the delayed handover runs; without it
        // no activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedActivity();
    }
}
