/*
 * Each test writes JSON answers under the API host's paths in the server's data folder, signs in
 * through the @Before method and starts PrivateActivity through start(). Some tests then pick a
 * drawer item, and all poll with until() while the app's calls come back. The checks read views,
 * text drawn by item decorations, scheduled alarms and posted notifications. The JSON helpers
 * build times relative to now through date() and at(), so events land on today, tomorrow or any
 * chosen offset. descendants(), texts() and drawnTexts() walk the view tree for the checks.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melvonor.gouvinb.dayview.DayView;
import com.melvonor.gouvinb.dayview.DayViewEvent;
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.planning.PlanningDetailActivity;
import com.melvonor.melvonor.endpoint.planning.receiver.ReceiverPlanning;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The signed-in sections fed from the school's API: drawer header, dashboard, planning, grades, attendance. */
@RunWith(MelvonorRunner.class)
public class PrivateSectionsTest {
    /**
     * Host name under which Host.put files each answer; an API path such as client/planning
     * becomes folders under it.
     */
    private static final String API = "api.vendor.example";
    /**
     * Extra JSON fields that event() appends after dtend, so it must begin with a comma.
     */
    private static final String TEACHER_ROOMS = ",\"teacher\":\"Mr Smith\",\"locations\":[\"R101\",\"R102\"]";
    private Application app;

    @Before
    public void signIn() throws Exception {
        // Clearing the data folder per test keeps one test's answers from feeding another.
        Host.serve();
        app = RuntimeEnvironment.getApplication();
        Host.signIn(app);
    }

    /** J20: the drawer header shows who is signed in, from GET whoami. */
    @Test
    public void drawerHeaderShowsWhoami() throws Exception {
        // The answer the drawer header loads; it arrives asynchronously, hence the until below.
        Host.put(API, "client/whoami", "{\"response\":{\"firstname\":\"Ada\",\"lastname\":\"Lovelace\",\"program\":\"MSc Finance\",\"promotion\":\"2026\"}}");
        PrivateActivity activity = start();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view_private)).getHeaderView(0);
        // Polls until the name field holds first and last name joined by a space; the other two
        // fields are read once it has.
        assertTrue(until(() -> "Ada Lovelace".equals(text(header, R.id.user_name))));
        assertEquals("MSc Finance", text(header, R.id.program));
        assertEquals("2026", text(header, R.id.promotion));
    }

    /** J21: coming-up rows under their Today / Tomorrow headers, the carousel tiles and the bell badge. */
    @Test
    public void dashboardListsTodayAndTomorrowUnderTheirHeaders() throws Exception {
        LoginTools.saveProfiles(app, "student-master-lille");
        // Maths began yesterday and ends tonight, so it shows under Today from midnight.
        Host.put(API, "client/planning", "{\"response\":[" + event("m", "Maths", -1, 10, 0, 23, 59, "") + "," + event("l", "Law", 1, 10, 1, 12, 0, "") + "]}");
        // One unjustified absence, which the to-justify tab lists at the end of this test.
        Host.put(API, "client/attendance", "{\"response\":[" + absence("u1", "Maths", false) + "]}");
        Host.put(API, "client/news/news", "{\"response\":[{\"title\":\"Open day\",\"picture\":\"\"}]}");
        Host.put(API, "client/news/events", "{\"response\":[{\"title\":\"Gala\",\"picture\":\"\"}]}");
        // One notification in the notification_center cache, which feeds the bell badge of 1
        // checked below.
        new CacheManager(app, "notification_center", true).put("notification_center",
                Collections.singletonList(new NotificationCenterModel().setType("grades").setTitle("Grades updated")));
        PrivateActivity activity = start();

        // Page 0 of the dashboard holds the coming-up list.
        RecyclerView list = activity.sectionsPagerAdapter.getFragment(0).requireView().findViewById(R.id.recycler_view);
        // Waits for both adapter items and both child views, because decoration heights and
        // drawing need laid-out children.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        assertEquals("Maths", text(list.getChildAt(0), R.id.comingup_title));
        // The row's start reads midnight, not the 10:00 at which the event began a day earlier.
        assertEquals("00:00", text(list.getChildAt(0), R.id.comingup_start));
        assertEquals("Law", text(list.getChildAt(1), R.id.comingup_title));
        // Each row opens its day's run, so each gets a header drawn above it.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(0)) > 0);
        assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)) > 0);
        // Header dates show weekday, day and short month in the default locale, the same pattern
        // the app is expected to draw.
        SimpleDateFormat day = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        // Header labels are drawn by item decorations rather than held in views, so they are
        // captured from a draw pass.
        List<String> drawn = drawnTexts(list);
        // Each header is expected to draw both its label and its date; the dates are taken at noon
        // for today and tomorrow.
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(app.getString(R.string.today), day.format(date(0, 12, 0).getTime()),
                app.getString(R.string.tomorrow), day.format(date(1, 12, 0).getTime()))));

        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar_layout);
        // Polls until the carousel is the toolbar's first child and shows the count and both news
        // and event titles.
        assertTrue(until(() -> toolbar.getChildAt(0) instanceof AutoScrollViewPager
                && texts(toolbar.getChildAt(0)).containsAll(Arrays.asList("1", "Open day", "Gala"))));
        String nextClass = text(toolbar.getChildAt(0), R.id.dashboard_first_item);
        // Accepts a count of hours such as 20h, or about one day as ~1 followed by the day letter,
        // since the distance to the next class depends on the clock time at which the test runs.
        assertTrue(nextClass, nextClass.matches("\\d+h|~1" + app.getString(R.string.day_letter)));
        // The bell badge shows the single cached notification.
        assertEquals(Collections.singletonList("1"), texts(activity.findViewById(R.id.action_notification_center)));

        // The "to justify" tab asks the server on a first visit.
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Page 2 may not exist until its tab is selected, so it is null-checked before
        // requireView.
        assertTrue(until(() -> activity.sectionsPagerAdapter.getFragment(2) != null
                && texts(activity.sectionsPagerAdapter.getFragment(2).requireView()).contains("Maths")));
    }

    /** J22: the month calendar marks the event days, DayView shows the day's events, an event opens its detail, a visio alarm notifies. */
    @Test
    public void planningShowsTheDayAndOpensAnEvent() throws Exception {
        // Maths today from 10:00 to 12:00 with teacher and rooms; Law two days later from 10:00 to
        // 11:00 with a videoconference link.
        Host.put(API, "client/planning", "{\"response\":[" + event("m", "Maths", 0, 10, 0, 12, 0, TEACHER_ROOMS)
                + "," + event("l", "Law", 2, 10, 2, 11, 0, ",\"links\":{\"@videoconference\":[{\"label\":\"Teams\",\"url\":\"https://visio.example/law\"}]}") + "]}");
        PrivateActivity activity = start();
        Host.pick(activity, R.id.nav_planning);
        // Waits for the day view to exist and hold exactly one event, today's Maths.
        assertTrue(until(() -> activity.findViewById(R.id.day_view) != null && ((DayView) activity.findViewById(R.id.day_view)).getDayViewEvents().size() == 1));
        DayView dayView = activity.findViewById(R.id.day_view);
        // The title is today's full date; both sides are lowercased so capitalisation from locale
        // or app does not matter.
        assertEquals(new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(date(0, 12, 0).getTime()).toLowerCase(Locale.ROOT),
                activity.getTitle().toString().toLowerCase(Locale.ROOT));
        assertEquals("Maths", dayView.getDayViewEvents().iterator().next().getTitle());

        // Only event days in today's month are expected; for example, on the 30th of a 31-day
        // month, offset 2 is the 1st of the next month and is left out.
        Set<String> expected = new HashSet<>();
        for (int offset : new int[]{0, 2})
            if (date(offset, 12, 0).get(Calendar.MONTH) == date(0, 12, 0).get(Calendar.MONTH))
                expected.add(String.valueOf(date(offset, 12, 0).get(Calendar.DAY_OF_MONTH)));
        Set<String> highlighted = new HashSet<>();
        // Gathers the day numbers of current-month cells carrying the highlighted drawable state
        // in the calendar held by the toolbar.
        for (View cell : descendants(((ViewGroup) activity.findViewById(R.id.collapsing_toolbar_layout)).getChildAt(0)))
            if (cell instanceof CalendarCellView && ((CalendarCellView) cell).isCurrentMonth()
                    && Arrays.stream(cell.getDrawableState()).anyMatch(s -> s == com.squareup.timessquare.R.attr.tsquare_state_highlighted))
                highlighted.add(((CalendarCellView) cell).getDayOfMonthTextView().getText().toString());
        assertEquals(expected, highlighted);

        // The first view tagged with a DayViewEvent is the Maths block, the only event shown
        // today.
        View maths = descendants(dayView).stream().filter(v -> v.getTag() instanceof DayViewEvent).findFirst().get();
        // The day view drops clicks in the first 500 ms (wall clock) of its endpoint.
        Thread.sleep(600);
        maths.performClick();
        // One second of looper time lets the click's handling post and run the detail start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanningDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Builds the detail screen from the captured intent, so it shows what the click passed on.
        PlanningDetailActivity screen = Robolectric.buildActivity(PlanningDetailActivity.class, detail).setup().get();
        assertEquals("Mr Smith", text(screen.getWindow().getDecorView(), R.id.teachers_text));
        assertEquals("R101, R102", text(screen.getWindow().getDecorView(), R.id.locations_text));
        // The campus name comes from the fixed campus object that event() writes into every event.
        assertEquals("Lille", text(screen.getWindow().getDecorView(), R.id.name_text));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Keeps only alarms whose pending intent targets ReceiverPlanning, ignoring any others the
        // app scheduled.
        List<ShadowAlarmManager.ScheduledAlarm> reminders = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> ReceiverPlanning.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
        // Only Law carries a videoconference link, and exactly one reminder alarm is expected.
        assertEquals(1, reminders.size());
        // Firing sends the alarm's pending intent; idling lets the receiver post its notification.
        shadowOf(alarms).fireAlarm(reminders.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification text is the visio_detail string formatted with the event's title.
        assertEquals(app.getString(R.string.visio_detail, "Law"), notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** J22: an event from New Year's Eve into New Year's Day shows when 1 January is tapped. */
    @Test
    public void planningShowsOnNewYearsDayAnEventFromTheEve() throws Exception {
        // Today at noon, used to find today's month and day of year.
        Calendar today = date(0, 12, 0);
        // The calendar spans one month back to eleven ahead, so in January the last New Year is used.
        int eve = today.get(Calendar.MONTH) == Calendar.JANUARY ? -today.get(Calendar.DAY_OF_YEAR)
                : today.getActualMaximum(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        // For example, in a 365-day year on day 360, eve is 5, landing on 31 December with eve + 1
        // on 1 January; on 10 January, eve is -10, the last 31 December. Gala runs from 20:00 on
        // the eve to 02:00 on New Year's Day.
        Host.put(API, "client/planning", "{\"response\":[" + event("n", "Gala", eve, 20, eve + 1, 2, 0, "") + "]}");
        PrivateActivity activity = start();
        Host.pick(activity, R.id.nav_planning);
        ViewGroup toolbar = activity.findViewById(R.id.collapsing_toolbar_layout);
        // Polls until the toolbar's first child is the calendar and it is shown.
        assertTrue(until(() -> toolbar.getChildAt(0) instanceof CalendarPickerView && toolbar.getChildAt(0).isShown()));
        CalendarPickerView calendar = (CalendarPickerView) toolbar.getChildAt(0);
        // The user scrolls to January and taps its first day.
        calendar.scrollToDate(date(eve + 1, 12, 0).getTime());
        // Idling lets the scroll lay out the January month view before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The month title in the default locale, used to pick the January MonthView among those
        // laid out.
        String january = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date(eve + 1, 12, 0).getTime());
        // get() throws if no laid-out month has that title, which fails the test.
        View month = descendants(calendar).stream().filter(v -> v instanceof MonthView && january.equals(text(v, com.squareup.timessquare.R.id.title))).findFirst().get();
        descendants(month).stream().filter(v -> v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth()
                && "1".equals(((CalendarCellView) v).getDayOfMonthTextView().getText().toString())).findFirst().get().performClick();
        // The day view now shows whichever day the tap selected.
        DayView dayView = activity.findViewById(R.id.day_view);
        // An event crossing midnight must appear on the day it ends as well.
        assertTrue(until(() -> dayView.getDayViewEvents().size() == 1));
        assertEquals("Gala", dayView.getDayViewEvents().iterator().next().getTitle());
    }

    /** J23: one tab per year, the last one selected; a semester expands to its subjects. */
    @Test
    public void gradesShowOneTabPerYear() throws Exception {
        // Two years, each with one semester holding one subject; tabs should follow this order
        // with the last one selected.
        Host.put(API, "client/grades", "{\"response\":[" + year("2024-2025", "S1", "Maths", "15") + "," + year("2025-2026", "S3", "Law", "12") + "]}");
        PrivateActivity activity = start();
        Host.pick(activity, R.id.nav_grades);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Polls until both tabs exist and the selected tab is the later year.
        assertTrue(until(() -> tabs.getTabCount() == 2 && "2025-2026".equals(String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()))));
        assertEquals("2024-2025", tabs.getTabAt(0).getText().toString());

        // The semester header row whose title is S3, found anywhere under the pager.
        View semester = descendants(activity.findViewById(R.id.container)).stream()
                .filter(v -> v.getId() == R.id.linearLayoutCompatTop && "S3".equals(text(v, R.id.grades_semester_title))).findFirst().get();
        // The subject list is a sibling of the header inside their shared parent.
        View subjects = ((View) semester.getParent()).findViewById(R.id.list_grades);
        assertEquals(View.GONE, subjects.getVisibility());
        // The click toggles the list from GONE to VISIBLE.
        semester.performClick();
        assertEquals(View.VISIBLE, subjects.getVisibility());
        // The visible texts, in view order: subject name, its 5 credits with the suffix, and the
        // grade.
        assertEquals(Arrays.asList("Law", "5 ECTS", "12"), texts(subjects));
    }

    /** J24: the not-justified and justified tabs split GET attendance; the dashboard tab's badge counts the unseen ones. */
    @Test
    public void attendanceSplitsJustifiedAndNot() throws Exception {
        // Sets the same saved profile as the dashboard test before starting.
        LoginTools.saveProfiles(app, "student-master-lille");
        // One unjustified and one justified absence, to be split across the two tabs.
        Host.put(API, "client/attendance", "{\"response\":[" + absence("u1", "Maths", false) + "," + absence("u2", "Law", true) + "]}");
        // Attendance cached by an earlier visit, over a minute ago: the section asks the server again.
        NetworkUtils.client(app, "attendance").newCall(new Request.Builder().url("https://" + API + "/client/attendance").build()).execute().close();
        // 120,000 ms puts the cache file two minutes in the past.
        new File(app.getCacheDir(), "attendance").setLastModified(System.currentTimeMillis() - 120_000);
        // A new process starts without the list the last attendance tab left in this static.
        java.lang.reflect.Field shown = AttendanceEndpoint.class.getDeclaredField("responseJob");
        shown.setAccessible(true);
        // Setting the static field to null needs no instance.
        shown.set(null, null);
        PrivateActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The dashboard's tab badge counts the one unjustified absence.
        assertTrue(until(() -> texts(tabs).contains("1")));

        Host.pick(activity, R.id.nav_attendance);
        ViewPager pager = activity.findViewById(R.id.container);
        // Waits for both pages to be attached and the justified absence to show.
        assertTrue(until(() -> pager.getChildCount() == 2 && texts(pager).contains("Law")));
        assertEquals(Arrays.asList(app.getString(R.string.not_justified), app.getString(R.string.justified)),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        // Page 0 is the not-justified list and page 1 the justified one, matching the tab labels
        // just checked.
        List<String> notJustified = texts(activity.sectionsPagerAdapter.getFragment(0).requireView());
        List<String> justified = texts(activity.sectionsPagerAdapter.getFragment(1).requireView());
        assertTrue(notJustified.contains("Maths") && !notJustified.contains("Law"));
        assertTrue(justified.contains("Law") && !justified.contains("Maths"));
    }

    /** J24: an absence the server sends without a start or end is still listed. */
    @Test
    public void attendanceListsAnAbsenceWithoutTimes() throws Exception {
        // No start or end keys, unlike absence(), which always writes both.
        Host.put(API, "client/attendance", "{\"response\":[{\"uid\":\"u3\",\"title\":\"Physics\",\"justified\":false}]}");
        PrivateActivity activity = start();
        Host.pick(activity, R.id.nav_attendance);
        ViewPager pager = activity.findViewById(R.id.container);
        assertTrue(until(() -> texts(pager).contains("Physics")));
    }

    /**
     * Builds PrivateActivity with no extras and waits until it is ready, as each test's first step
     * after sign-in.
     */
    private PrivateActivity start() throws Exception {
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        // The pager holds the activity's own adapter and state is false, the condition that tests
        // treat as ready.
        assertTrue(until(() -> activity.getViewPager().getAdapter() == activity.sectionsPagerAdapter && !activity.state));
        return activity;
    }


    /** Runs the main looper, its clock moving 50 ms a step, until the condition holds (about 10 s at most). */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // 200 steps of 50 ms on the looper clock add up to 10 s of looper time; the 50 ms sleep
        // adds wall time for background threads to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static Calendar date(int dayOffset, int hour, int minute) {
        // The current time in the default time zone, the same zone the app formats times in.
        Calendar calendar = Calendar.getInstance();
        // add carries across months and years, so 31 December plus one day is 1 January of the
        // next year.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed; at() formats only to the second, so the milliseconds left do not
        // matter.
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private static String at(int dayOffset, int hour, int minute) {
        // The output includes the zone offset; the English locale keeps the formatting independent
        // of the device's language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).format(date(dayOffset, hour, minute).getTime());
    }

    private static String event(String uid, String summary, int startDay, int startHour, int endDay, int endHour, int endMinute, String more) {
        // Every event has campus id 1 named Lille; more is inserted just before the closing brace.
        return "{\"uid\":\"" + uid + "\",\"summary\":\"" + summary + "\",\"campus\":{\"id\":\"1\",\"name\":\"Lille\"},\"dtstart\":\""
                + at(startDay, startHour, 0) + "\",\"dtend\":\"" + at(endDay, endHour, endMinute) + "\"" + more + "}";
    }

    private static String year(String year, String semester, String subject, String grade) {
        // Each year holds one 30-credit semester with one passed subject worth 5 credits, the
        // value shown as 5 ECTS in the grades test.
        return "{\"year\":\"" + year + "\",\"semesters\":[{\"ects\":30,\"semester\":\"" + semester + "\",\"subjects\":[{\"code\":\"" + subject
                + "\",\"subject\":\"" + subject + "\",\"status\":\"Passed\",\"grade\":\"" + grade + "\",\"ects\":5,\"comment\":\"\"}]}]}";
    }

    private static String absence(String uid, String title, boolean justified) {
        // Every absence runs from 10:00 to 12:00 two days ago.
        return "{\"uid\":\"" + uid + "\",\"title\":\"" + title + "\",\"start\":\"" + at(-2, 10, 0) + "\",\"end\":\"" + at(-2, 12, 0) + "\",\"justified\":" + justified + "}";
    }

    private static String text(View root, int id) {
        // Assumes the id exists under root and names a TextView; otherwise the call throws and
        // fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<View> descendants(View view) {
        // The list starts with the view itself and grows depth-first, each parent before its
        // children.
        List<View> all = new ArrayList<>(Collections.singletonList(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.addAll(descendants(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    /** The non-empty texts of the visible views under root. */
    private static List<String> texts(View root) {
        // Skips hidden and empty text views, so texts in collapsed or gone views are not counted.
        List<String> texts = new ArrayList<>();
        for (View view : descendants(root))
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
                texts.add(((TextView) view).getText().toString());
        return texts;
    }

    /** The texts drawn when the list draws itself, its item decorations included. */
    private static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        // The bitmap is sized to the view, so the view must already be laid out with a non-zero
        // size. Only this drawText overload is recorded; it keeps the drawn slice start to end of
        // each text.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        return drawn;
    }
}
