/*
 * Seeds the notification_center cache with two entries, a grade one whose tag is a serialized
 * ObjectGradeUpdate and a planning one, then opens NotificationCenterActivity. It checks that both
 * are listed with the grade entry as the first row. It then checks that opening the screen stored
 * both entries as seen, that clicking the grade row shows a GradeDialog, and that confirming
 * delete removes the cached list. LIST is the Gson type shared by every put and get.
 */
package com.melvonor.melvonor.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.grades.GradeDialog;
import com.melvonor.melvonor.endpoint.grades.worker.ObjectGradeUpdate;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.cache.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** J26: the stored entries are listed and marked seen; an entry opens its dialog; delete clears them. */
@RunWith(MelvonorRunner.class)
public class NotificationCenterActivityTest {
    /**
     * An anonymous TypeToken subclass keeps the element type past erasure, so Gson rebuilds
     * NotificationCenterModel entries rather than plain maps.
     */
    private static final Type LIST = new TypeToken<ArrayList<NotificationCenterModel>>() {}.getType();

    @Test
    public void entriesListedSeenOpenedAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheManager cache = new CacheManager(app, "notification_center", true);
        // Only the first list holds a value; the other five are empty.
        ObjectGradeUpdate grade = new ObjectGradeUpdate(Arrays.asList("2024"), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        // The grade entry is stored first and has the later date, 2000 against 1000; row 0 is
        // expected to be it.
        cache.put("notification_center", new ArrayList<>(Arrays.asList(
                new NotificationCenterModel().setType("grades").setDate(2000L).setTitle("New grade").setTag(new Gson().toJson(grade)),
                new NotificationCenterModel().setType("planning").setDate(1000L).setTitle("Room changed"))), LIST, true);

        NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New grade", ((TextView) list.getChildAt(0).findViewById(R.id.notification_center_title)).getText().toString());
        // Reading back through the same cache shows that the activity wrote the seen flag during
        // setup.
        List<NotificationCenterModel> stored = cache.get("notification_center", LIST);
        assertTrue(stored.get(0).isSeen() && stored.get(1).isSeen());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found under the tag DialogActivityWrapper; the type check ties the grades
        // entry to GradeDialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogActivityWrapper") instanceof GradeDialog);

        // Delete asks for confirmation in an AlertDialog; its positive button carries it out, and
        // the looper is idled so the clear runs.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete the key is gone, so get returns null rather than an empty list.
        assertNull(cache.get("notification_center", LIST));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
