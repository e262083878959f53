/*
 * Calls each background worker's doWork directly against a served host whose JSON replies the test
 * swaps between runs. The first run with fresh data leaves no notification, and a run with changed
 * data must leave exactly one. dialogTexts then replays that notification's tap by starting
 * DialogActivity with its saved intent, and gathers every visible text of the dialog. The JSON
 * helpers build events and absences relative to the current day, so the data is always upcoming or
 * just past whenever the test runs.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.melvonor.melvonor.endpoint.attendance.worker.AttendanceWorker;
import com.melvonor.melvonor.endpoint.grades.worker.GradesWorker;
import com.melvonor.melvonor.endpoint.planning.worker.PlanningWorker;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.login.worker.WhoamiWorker;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.reflect.TypeToken;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J25: each worker compares the server's data with its cache, notifies the change, and the notification opens its dialog. */
@RunWith(MelvonorRunner.class)
public class BackgroundUpdatesTest {
    /**
     * This is the host under which every reply is registered with Host.put, and the host of the
     * direct grades request.
     */
    private static final String API = "api.vendor.example";
    private Application app;

    /**
     * This runs before each test, so each one starts with the host served and a signed-in user.
     */
    @Before
    public void signIn() throws Exception {
        Host.serve();
        app = RuntimeEnvironment.getApplication();
        Host.signIn(app);
    }

    @Test
    public void planningWorkerNotifiesChangedEvents() throws Exception {
        Host.put(API, "client/planning", "{\"state\":\"ok\",\"response\":[" + event("m", "Maths", "R101") + "]}");
        // The first run has nothing to compare against, and the next assertion requires that it
        // posts nothing.
        assertEquals(ListenableWorker.Result.success(), new PlanningWorker(app, parameters()).doWork());
        assertTrue(notifications().isEmpty());

        // Event "m" moves from R101 to R202 and event "l" is new, so the dialog must name both the
        // changed room and the added course.
        Host.put(API, "client/planning", "{\"state\":\"ok\",\"response\":[" + event("m", "Maths", "R202") + "," + event("l", "Law", "R101") + "]}");
        assertEquals(ListenableWorker.Result.success(), new PlanningWorker(app, parameters()).doWork());
        List<String> dialog = dialogTexts(notifications());
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList(app.getString(R.string.action_planning), "Maths", "R202", "Law")));
    }

    @Test
    public void gradesWorkerNotifiesANewGrade() throws Exception {
        // The grades screen cached the year before the grade came out.
        Host.put(API, "client/grades", "{\"state\":\"ok\",\"response\":[" + year("") + "]}");
        // The reply is fetched through the client named "grades" and then closed, which leaves the
        // empty-grade year as the earlier state the worker compares with.
        NetworkUtils.client(app, "grades").newCall(new Request.Builder().url("https://" + API + "/client/grades").build()).execute().close();

        // The grade goes from an empty string to "15". That change is what must be notified.
        Host.put(API, "client/grades", "{\"state\":\"ok\",\"response\":[" + year("15") + "]}");
        assertEquals(ListenableWorker.Result.success(), new GradesWorker(app, parameters()).doWork());
        List<String> dialog = dialogTexts(notifications());
        // "S1 : Maths" is the semester and the subject joined with " : ".
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList(app.getString(R.string.action_grades), "S1 : Maths", "15")));
    }

    /** A changed grade is notified when the server also lists a year, new to the cache, sorted in front of it. */
    @Test
    public void gradesWorkerNotifiesAChangeBehindANewYear() throws Exception {
        // The cached state is one year, 2025-2026, with the grade 12.
        Host.put(API, "client/grades", "{\"state\":\"ok\",\"response\":[" + year("12") + "]}");
        NetworkUtils.client(app, "grades").newCall(new Request.Builder().url("https://" + API + "/client/grades").build()).execute().close();

        // The year before now shows up too, and sorts ahead of the cached year.
        Host.put(API, "client/grades", "{\"state\":\"ok\",\"response\":[" + year("10").replace("2025-2026", "2024-2025") + "," + year("14") + "]}");
        assertEquals(ListenableWorker.Result.success(), new GradesWorker(app, parameters()).doWork());
        List<String> dialog = dialogTexts(notifications());
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList("S1 : Maths", "14")));
    }

    @Test
    public void attendanceWorkerNotifiesAndItsDialogMarksTheEntrySeen() throws Exception {
        // u1 is unjustified on the first run, and that run must notify nothing.
        Host.put(API, "client/attendance", "{\"response\":[" + absence("u1", "Maths", false) + "]}");
        assertEquals(ListenableWorker.Result.success(), new AttendanceWorker(app, parameters()).doWork());
        assertTrue(notifications().isEmpty());

        // u1 becomes justified and u2 is new, so both course titles must appear in the one dialog.
        Host.put(API, "client/attendance", "{\"response\":[" + absence("u1", "Maths", true) + "," + absence("u2", "Law", false) + "]}");
        assertEquals(ListenableWorker.Result.success(), new AttendanceWorker(app, parameters()).doWork());
        List<String> dialog = dialogTexts(notifications());
        assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList(app.getString(R.string.action_attendance), "Maths", "Law")));
        // The notification center is read back from its cache after the dialog was shown.
        List<NotificationCenterModel> center = new CacheManager(app, "notification_center", true)
                .get("notification_center", new TypeToken<List<NotificationCenterModel>>() {}.getType());
        // Opening the dialog must have marked the first entry as seen.
        assertEquals(Boolean.TRUE, center.get(0).isSeen());
    }

    @Test
    public void whoamiWorkerStoresTheUser() throws Exception {
        // The reply carries only the "finance" group.
        Host.put(API, "client/whoami", "{\"response\":{\"firstname\":\"Ada\",\"lastname\":\"Lovelace\",\"uid\":\"ada\",\"groups\":[\"finance\"]}}");
        assertEquals(ListenableWorker.Result.success(), new WhoamiWorker(app, parameters()).doWork());
        assertEquals("Ada Lovelace", LoginTools.getFirstname(app) + " " + LoginTools.getLastname(app));
        // The stored groups hold "all" besides the server's groups.
        assertEquals(new java.util.HashSet<>(Arrays.asList("all", "finance")), LoginTools.getGroups(app));
    }

    /**
     * Only doWork is called, so the parameters just need to build. Runnable::run serves as the
     * background executor, running any submitted task on the calling thread, and the other
     * collaborators are left null.
     */
    private static WorkerParameters parameters() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                0, Runnable::run, null, null, null, null);
    }

    private List<Notification> notifications() {
        // These are the notifications posted through the shadowed manager, and the count assertion
        // relies on them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Opens the only notification as the user taps it, and returns the texts its dialog shows. */
    private static List<String> dialogTexts(List<Notification> notifications) {
        // More than one notification fails here, just as none does.
        assertEquals(1, notifications.size());
        // Starting the activity with the intent saved inside the content PendingIntent reproduces
        // the user's tap, and setup drives it to resumed.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class,
                shadowOf(notifications.get(0).contentIntent).getSavedIntent()).setup().get();
        // The dialog fragment is added by a pending transaction, which this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the activity is taken to be the dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        List<String> texts = new ArrayList<>();
        collect(dialog.requireDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, so hidden rows add no text. TextView subclasses such as buttons
     * count too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Local time dayOffset days from now, at hour:00. Seconds are not reset. For example, at(1,
     * 10) gives tomorrow at 10:00 with the current seconds and the zone offset, as "yyyy-MM-dd
     * HH:mm:ss Z".
     */
    private static String at(int dayOffset, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        // Locale.ENGLISH keeps the digits and the offset in ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).format(calendar.getTime());
    }

    private static String event(String uid, String summary, String room) {
        // Each event runs tomorrow from 10:00 to 12:00 in a single room, so it is always upcoming.
        return "{\"uid\":\"" + uid + "\",\"summary\":\"" + summary + "\",\"locations\":[\"" + room + "\"],\"dtstart\":\"" + at(1, 10) + "\",\"dtend\":\"" + at(1, 12) + "\"}";
    }

    /**
     * One fixed year with semester S1 and the single subject Maths. An empty grade stands for a
     * grade not yet given, and callers rename the year with replace.
     */
    private static String year(String grade) {
        return "{\"year\":\"2025-2026\",\"semesters\":[{\"ects\":30,\"semester\":\"S1\",\"subjects\":[{\"code\":\"M1\",\"subject\":\"Maths\",\"status\":\"Passed\",\"grade\":\""
                + grade + "\",\"ects\":5,\"comment\":\"\"}]}]}";
    }

    private static String absence(String uid, String title, boolean justified) {
        // Each absence is yesterday from 10:00 to 12:00. justified is written as a JSON boolean,
        // not a string.
        return "{\"uid\":\"" + uid + "\",\"title\":\"" + title + "\",\"start\":\"" + at(-1, 10) + "\",\"end\":\"" + at(-1, 12) + "\",\"justified\":" + justified + "}";
    }
}
