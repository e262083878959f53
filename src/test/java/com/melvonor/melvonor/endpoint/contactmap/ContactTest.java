/*
 * Opens the contact section of PublicActivity from the drawer and waits for its campus pager to
 * show a card. It checks the first card's name, taps it, and builds ContactDetailActivity from the
 * started intent. It then checks the detail's title and that its first info row shows the same
 * address as the card.
 */
package com.melvonor.melvonor.endpoint.contactmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(MelvonorRunner.class)
public class ContactTest {


    /** J14: nav_contact shows a card per campus (the map needs Play services); a card opens ContactDetailActivity. */
    @Test
    public void campusCardOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.serve();
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        Host.pick(activity, R.id.nav_contact);

        // Both checks are needed: the pager exists only after the section is built, and it has
        // children only once its campuses have loaded.
        assertTrue(Host.await(() -> activity.findViewById(R.id.viewpager_contact) != null
                && ((ViewPager) activity.findViewById(R.id.viewpager_contact)).getChildCount() > 0));
        ViewGroup card = (ViewGroup) ((ViewPager) activity.findViewById(R.id.viewpager_contact)).getChildAt(0);
        assertEquals("Lille", ((TextView) card.findViewById(R.id.name_contact)).getText());

        // The adapter ignores taps in its first 300 ms.
        Thread.sleep(350);
        card.performClick();
        // Robolectric records the started intent rather than launching it, so the detail is built
        // from that intent.
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Lille", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        ViewGroup rows = detail.findViewById(R.id.linear_contact_info);
        // Comparing against the card's own text rather than a literal checks that both screens
        // show the same campus address.
        assertEquals(((TextView) card.findViewById(R.id.address_contact)).getText(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.contact_text)).getText());
    }
}
