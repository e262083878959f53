/*
 * Checks the public transport section. PublicActivity is switched to nav_transport while Host
 * serves a type index and per-type departures for lille, and the tabs, rows and detail dialog are
 * read back. The first test expects one tab per index entry, with the bus label first, one
 * departure row showing its stop and direction, and a dialog titled by the stop that lists one
 * time. The second serves a tram whose icon has an empty background_color and checks that the icon
 * label still shows.
 */
package com.melvonor.melvonor.endpoint.transportv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MelvonorRunner.class)
public class TransportTest {


    /** J12: nav_transport shows a tab per type and its departures; a row opens TransportDetailDialog, which lists the times. */
    @Test
    public void transportTabsAndDepartures() throws Exception {
        Host.serve();
        Host.put("api.vendor.example", "client/transports/v2/lille/index", "{\"response\":[\"bus\",\"metro\"]}");
        Host.put("api.vendor.example", "client/transports/v2/lille/bus", "{\"response\":[{\"stop\":\"Campus\",\"direction\":\"Gare\","
                + "\"time\":\"2099-01-01 10:00:00 +0000\",\"icon\":{\"type\":\"bus\",\"label\":\"L1\"}}]}");
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        activity.getNavigationView().setCheckedItem(R.id.nav_transport);
        Host.pick(activity, R.id.nav_transport);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs appear only once the index answer is handled, so the count is polled; 2 matches the
        // index entries bus and metro.
        assertTrue(Host.await(() -> tabs.getTabCount() == 2));
        assertEquals(activity.getString(R.string.transport_bus), tabs.getTabAt(0).getText());

        // The list is taken from the TransportFragmentV2 view; findFirst().get() throws if no such
        // fragment is attached.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TransportFragmentV2).findFirst().get().requireView().findViewById(R.id.recyclerView);
        // Waits for one row whose destination view exists, so the texts below are read only once
        // the departure is bound.
        assertTrue(Host.await(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.transport_station_destination_name_textview) != null));
        assertEquals("Campus", ((TextView) list.getChildAt(0).findViewById(R.id.transport_station_station_name_textview)).getText());
        // The row clicked below is the parent of the destination text view.
        View row = (View) list.getChildAt(0).findViewById(R.id.transport_station_destination_name_textview).getParent();
        assertEquals("Gare", ((TextView) row.findViewById(R.id.transport_station_destination_name_textview)).getText());

        row.performClick();
        // The dialog fragment is shown through a fragment transaction, so the main looper is idled
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TransportDetailDialog).findFirst().get();
        TextView title = dialog.getDialog().findViewById(R.id.transport_detail_title_textview);
        assertEquals("Campus", title.getText());
        ListView times = dialog.getDialog().findViewById(R.id.detail_directory_list_contact);
        // One departure served gives one entry in the times list.
        assertEquals(1, times.getAdapter().getCount());
    }

    /** A tram icon whose background colour is empty still shows its row. */
    @Test
    public void tramWithEmptyBackgroundColourShown() throws Exception {
        Host.serve();
        Host.put("api.vendor.example", "client/transports/v2/lille/index", "{\"response\":[\"tram\"]}");
        // Only tram is in the index, so the single row and icon come from this answer.
        Host.put("api.vendor.example", "client/transports/v2/lille/tram", "{\"response\":[{\"stop\":\"Campus\",\"direction\":\"Gare\","
                + "\"time\":\"2099-01-01 10:00:00 +0000\",\"icon\":{\"type\":\"tram\",\"label\":\"T1\",\"background_color\":\"\"}}]}");
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        activity.getNavigationView().setCheckedItem(R.id.nav_transport);
        Host.pick(activity, R.id.nav_transport);
        // The icon label view exists only once the row is bound, so it is polled for before its
        // text is read.
        assertTrue(Host.await(() -> activity.findViewById(R.id.transport_icon_materialtextview) != null));
        assertEquals("T1", ((TextView) activity.findViewById(R.id.transport_icon_materialtextview)).getText().toString());
    }
}
