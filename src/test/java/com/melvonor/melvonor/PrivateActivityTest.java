/*
 * Signs a user in, opens PrivateActivity on the grades section and waits for its pager to fill. It
 * then checks the title and that the whoami unique work was enqueued. Finally it picks the library
 * drawer item and checks that the activity rebuilt its own adapter with that section's two pages.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import com.melvonor.melvonor.login.worker.WhoamiWorker;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The frame of the private sections: a signed-in user's workers start, and a drawer item builds its section's pages. */
@RunWith(MelvonorRunner.class)
public class PrivateActivityTest {
    @Test
    public void signedInUserGetsWorkersAndDrawerSections() throws Exception {
        Host.serve();
        Context app = RuntimeEnvironment.getApplication();
        Host.signIn(app);
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class, new Intent(app, PrivateActivity.class).putExtra("extra_pos", R.id.nav_grades)).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // Pages are built asynchronously, so await polls until the adapter exists and has at least
        // one page.
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        assertEquals(activity.getString(R.string.action_grades), activity.getTitle());
        // The Kotlin class's string form is the unique work name this check looks up.
        String whoami = JvmClassMappingKt.getKotlinClass(WhoamiWorker.class).toString();
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(whoami).get().isEmpty());

        Host.pick(activity, R.id.nav_library);
        // After the pick, the pager is back on the activity's own adapter with state false, the
        // same condition used as ready when the activity first starts.
        assertTrue(pager.getAdapter() == activity.sectionsPagerAdapter && !activity.state);
        assertEquals(activity.getString(R.string.action_library), activity.getTitle());
        // The library section has two pages, the first a PlaceholderFragment.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.sectionsPagerAdapter.getFragment(0) instanceof PlaceholderFragment);
    }
}
