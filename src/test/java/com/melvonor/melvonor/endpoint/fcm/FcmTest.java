/*
 * Covers messaging: the cached list on the public screen, the unanswered badge on the private
 * dashboard, and the handling of a push. receive() hands FcmListenerService a multiple-choice push
 * with id 7 and two choices; tests follow its notification into DialogActivity's FcmDialog and
 * check what reached api.vendor.example through Host's files, where a ".posted" file records a
 * request and a ".status" file sets the code the host answers with. Sends the host refuses are
 * kept in the "messaging" preferences under "FCM", and FcmWorker sends them again. Messages are
 * cached through CacheManager under FcmWrapper's cache key, which cached() reads back.
 */
package com.melvonor.melvonor.endpoint.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.reflect.TypeToken;
import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.adapter.FcmAdapter;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.endpoint.fcm.service.FcmListenerService;
import com.melvonor.melvonor.endpoint.fcm.worker.FcmWorker;
import com.melvonor.melvonor.utils.BadgeView;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(MelvonorRunner.class)
public class FcmTest {
    private static final String HOST = "api.vendor.example";
    /**
     * The path for the "received" receipt of message 7; the "read" receipt sits beside it.
     */
    private static final String RECEIVED = "client/messaging/receipt/7/received";

    private final Application app = RuntimeEnvironment.getApplication();


    /** J10: nav_messaging lists the cached messages; logged out, only those received as public. */
    @Test
    public void messagingListShowsPublicMessages() throws Exception {
        Host.serve();
        // One public and one non-public message; with no sign-in, only the public one should be
        // listed.
        List<FcmObject> cached = Arrays.asList(message(2, "For all", true), message(1, "For students", false));
        new CacheManager(app, FcmWrapper.getCacheKey(), true).put(FcmWrapper.getCacheKey(), cached);

        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        Host.pick(activity, R.id.nav_messaging);

        assertTrue(Host.await(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() instanceof FcmAdapter));
        List<FcmObject> shown = ((FcmAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getFcmObjects();
        assertEquals(1, shown.size());
        assertEquals("For all", shown.get(0).getPayload().get(0).getTitle());
    }

    /** J10: on the dashboard, the messages tab's badge counts the cached messages not answered. */
    @Test
    public void dashboardBadgeCountsUnanswered() throws Exception {
        Host.serve();
        FcmObject answered = message(3, "Done", false);
        answered.setAnswered(true);
        // Three cached messages, one of them answered, so the badge should read 2.
        List<FcmObject> cached = Arrays.asList(message(2, "For all", true), message(1, "For students", false), answered);
        new CacheManager(app, FcmWrapper.getCacheKey(), true).put(FcmWrapper.getCacheKey(), cached);
        Host.signIn(app);

        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 1 is the messages tab, and its badge view is added only after the cache is counted,
        // hence the wait for a non-null badge.
        assertTrue(Host.await(() -> tabs.getTabCount() > 1 && badge(tabs.getTabAt(1).view) != null));
        assertEquals("2", badge(tabs.getTabAt(1).view).getText().toString());
        assertEquals(View.VISIBLE, badge(tabs.getTabAt(1).view).getVisibility());
    }

    /** J11: a push is cached, notified and its receipt posted; its notification opens FcmDialog, the pick is posted. */
    @Test
    public void pushIsNotifiedAndAnswered() throws Exception {
        Path data = Host.serve();
        receive();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Lunch survey", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The push's string id "7" is stored in the cache as the integer 7.
        assertEquals(7, (int) cached().get(0).getId());
        assertTrue(Host.await(() -> Files.exists(data.resolve(HOST).resolve(RECEIVED + ".posted"))));

        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class,
                shadowOf(notifications.get(0).contentIntent).getSavedIntent()).setup().get();
        AlertDialog dialog = (AlertDialog) ((FcmDialog) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // Opening the dialog posts the "read" receipt for message 7.
        assertTrue(Host.await(() -> Files.exists(data.resolve(HOST).resolve("client/messaging/receipt/7/read.posted"))));
        ListView choices = dialog.getListView();
        // Position 1 is "Friday", ChoiceID 32, which is the id the posted response must carry.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Host.await(() -> !posted("client/messaging/response/7").isEmpty()));
        assertEquals("{\"ResponseID\":32}", posted("client/messaging/response/7"));
        assertTrue(cached().get(0).getAnswered());
    }

    /** J11: an answer the host refuses is kept to be sent again, and no "sent" toast is shown. */
    @Test
    public void refusedAnswerIsKeptWithoutSentToast() throws Exception {
        // A 500 status on the response path makes the host refuse the answer.
        Path status = Host.serve().resolve(HOST).resolve("client/messaging/response/7.status");
        Files.createDirectories(status.getParent());
        Files.write(status, "500".getBytes());
        receive();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        AlertDialog dialog = (AlertDialog) ((FcmDialog) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The refused answer is kept in the "FCM" preference, recognised by its ResponseID field.
        assertTrue(Host.await(() -> app.getSharedPreferences("messaging", Context.MODE_PRIVATE).getString("FCM", "").contains("ResponseID")));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.send_return_success)));
    }

    /** J11: a receipt the host refuses is kept, and FcmWorker sends it again. */
    @Test
    public void failedReceiptIsResentByWorker() throws Exception {
        Path posted = Host.serve().resolve(HOST).resolve(RECEIVED + ".posted");
        // The status file sits beside received.posted, making the host refuse the "received"
        // receipt.
        Path status = posted.resolveSibling("received.status");
        Files.createDirectories(status.getParent());
        Files.write(status, "500".getBytes());
        receive();
        assertTrue(Host.await(() -> app.getSharedPreferences("messaging", Context.MODE_PRIVATE).getString("FCM", "").contains("received")));

        // Removing the status lets the host accept, and deleting the ".posted" file means its
        // return proves the worker sent the receipt.
        Files.delete(status);
        Files.delete(posted);
        // The parameters are built by hand, with nulls for the executors and factories, because
        // doWork is called directly on the test thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), androidx.work.Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new FcmWorker(app, parameters).doWork());
        assertTrue(Files.exists(posted));
        // Once the resend succeeds, the receipt is gone from the pending "FCM" preference.
        assertFalse(app.getSharedPreferences("messaging", Context.MODE_PRIVATE).getString("FCM", "").contains("received"));
    }

    /**
     * Builds a message with one English payload, empty content and the given public flag; the id
     * is also folded into its time string, which stays well formed only for ids from 1 to 9.
     */
    private static FcmObject message(int id, String title, boolean isPublic) {
        FcmObject.Payload payload = new FcmObject.Payload("en", title, "", null);
        return new FcmObject(Collections.singletonList(payload), id, "simple", true, false, null, false, "2024-05-0" + id + " 10:00:00").setPublic(isPublic);
    }

    /**
     * Returns the first direct child of the tab that is a BadgeView, or null while none has been
     * added.
     */
    private static BadgeView badge(ViewGroup tab) {
        for (int i = 0; i < tab.getChildCount(); i++)
            if (tab.getChildAt(i) instanceof BadgeView)
                return (BadgeView) tab.getChildAt(i);
        return null;
    }

    /**
     * The bundle keys become the push's data, and onMessageReceived is called directly on the test
     * thread on a created service.
     */
    private static void receive() {
        Bundle data = new Bundle();
        data.putString("id", "7");
        data.putString("type", "multiplechoice");
        data.putString("payload", "[{\"Lang\":\"en\",\"Title\":\"Lunch survey\",\"Content\":\"Which day, next week?\","
                + "\"Choices\":[{\"ChoiceID\":31,\"Text\":\"Monday\"},{\"ChoiceID\":32,\"Text\":\"Friday\"}]}]");
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * The TypeToken carries the generic list type so the cached JSON is read back as FcmObject
     * items.
     */
    private List<FcmObject> cached() throws Exception {
        return new CacheManager(app, FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), new TypeToken<List<FcmObject>>() {}.getType());
    }

    /**
     * Wraps the IOException so the helper can be used inside the lambdas passed to Host.await.
     */
    private static String posted(String path) {
        try {
            return Host.posted(HOST, path);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
