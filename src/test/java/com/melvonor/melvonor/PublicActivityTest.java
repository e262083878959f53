/*
 * Starts PublicActivity on the served data, waits until its pager has pages, then picks the press
 * drawer item and checks the pager's adapter, the title, the page count and the type of the first
 * page.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The frame of the public sections: a drawer item builds its section's pages in the pager. */
@RunWith(MelvonorRunner.class)
public class PublicActivityTest {
    @Test
    public void drawerItemShowsItsSection() throws Exception {
        Host.serve();
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // The pager fills only after setup, so this waits for the first section's pages before
        // switching; otherwise the checks below could see the initial load instead of the press
        // section.
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));

        Host.pick(activity, R.id.nav_press);
        // The identity check ties the pager to the activity's own sectionsPagerAdapter field, and
        // state must read false once the press item is picked.
        assertTrue(pager.getAdapter() == activity.sectionsPagerAdapter && !activity.state);
        assertEquals(activity.getString(R.string.action_press), activity.getTitle());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.sectionsPagerAdapter.getFragment(0) instanceof PlaceholderFragment);
    }
}
