/*
 * Fetches a planning (a list of timed events plus school, state, timestamp and an availability
 * flag) through Retrofit, keeps a cached copy, and renders the events of one chosen day into a
 * DayView and every event day into a CalendarPickerView in the app bar. The class is both the Gson
 * model of the planning JSON and the controller that shows it. callData loads the cache into
 * cachePlanning before enqueuing the request, so the callback can compare old and new data, then
 * either renders the response through applyData or falls back to the cache through
 * applyDataFailure. The dateSelected string is shared state: a calendar cell click writes it, and
 * later renders read it to reopen that day instead of today. The static snackbar is shared by all
 * instances, so one render can dismiss a message another showed.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.endpoint.planning.worker.PlanningUpdate;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.image.scale.CenterCropImageBuilder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.squareup.timessquare.CalendarPickerView;
import com.melvonor.gouvinb.dayview.DayView;
import com.melvonor.gouvinb.dayview.DayViewEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ly.count.android.sdk.Countly;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlanningEndpoint implements Endpoint<PlanningEndpoint> {

    public static final String ENDPOINT_NAME = "planning";

    /**
     * Pattern used to parse event start and end strings, the timestamp and dateSelected; the
     * trailing Z expects a numeric offset such as +0100, so a string without one fails to parse.
     */
    private static String dateFormat = "yyyy-MM-dd HH:mm:ss Z";
    private static final String TAG = "PlanningEndpoint";
    private final long twoWeekLong = 60 * 1000 * 60 * 24 * 14;
    /**
     * Starts at construction time, so a cell click within CLICK_TIME_INTERVAL of creating the
     * instance is ignored by the debounce in prepareDayView.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * An empty string means the current day. Otherwise it holds a date written with dateFormat,
     * set when a calendar cell is clicked or through the constructor or setDateSelected.
     */
    private String dateSelected = "";

    /**
     * Static, so the snackbar from any instance is the one applyData dismisses before showing new
     * data.
     */
    public static Snackbar snackbar;

    /**
     * Stored by callData and read by notifyAdapter, which does nothing until callData has run on
     * this instance; transient keeps Gson from serializing it.
     */
    private transient View rootViewPlanning;
    /**
     * Planning known before the latest response: the cache loaded in callData or the data pushed
     * through notifyAdapter. The callback compares it with each new response.
     */
    private transient PlanningEndpoint cachePlanning;

    /**
     * Map filled by the Glide download targets started for each event in prepareDayView.
     */
    private Map<String, Bitmap> listUrl = new HashMap<>();

    /**
     * Maps the JSON key school; getSchool turns a null value into an empty string.
     */
    @Expose
    @SerializedName("school")
    public String school;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Expose
    @SerializedName("response")
    public List<PlanningResponse> response;

    /**
     * Maps planning_available; getPlanningAvailable treats an absent value as true, so only an
     * explicit false marks the planning unavailable.
     */
    @Expose
    @SerializedName("planning_available")
    public Boolean planningAvailable;

    /**
     * Also serves as the empty placeholder: getCache returns one when nothing usable is cached,
     * and the callback compares against a fresh one to detect that case.
     */
    public PlanningEndpoint() {
    }

    /**
     * The string must follow dateFormat; if it does not, the render paths that parse it print the
     * error and draw nothing.
     */
    public PlanningEndpoint(String dateSelected) {
        this.dateSelected = dateSelected;
    }

    /**
     * Reads the cached JSON stored under the URL and endpoint name; a null entry or a
     * JsonSyntaxException yields an empty instance whose getters return their defaults.
     */
    public static PlanningEndpoint getCache(Context context, HttpUrl url){
        String json = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
        try {
            return json != null ? new Gson().fromJson(json, PlanningEndpoint.class) : new PlanningEndpoint();
        } catch (JsonSyntaxException e) {
            return new PlanningEndpoint();
        }
    }

    /**
     * Formats the date as full weekday, day, month name and year in the device locale,
     * title-cased, and sets it as the activity title; nothing happens when no activity is found
     * for the context.
     */
    private static void updateTitle(Context context, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
        AppCompatActivity appCompatActivity = Tools.getActivity(context);
        if (appCompatActivity != null)
            appCompatActivity.setTitle(Tools.toTitleCase(sdf.format(date.getTime())));
    }

    /**
     * The calendar day of cal in its own time zone, counted from the epoch, so days compare across
     * a change of year.
     */
    public static long dayIndex(Calendar cal) {
        // Adding the zone offset before dividing makes the count follow local midnight: 23:30 UTC
        // seen in a zone one hour ahead is 00:30 local, and the extra 3,600,000 ms carry it into
        // the next day index.
        return TimeUnit.MILLISECONDS.toDays(cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis()));
    }

    /**
     * Collects the events whose span covers the day of date. Each event's start and end are parsed
     * with dateFormat and judged in the event's own time zone when it names one, while date keeps
     * its own zone. The try wraps the whole loop, so one unparsable event ends the scan and the
     * events gathered before it are returned.
     */
    private static Collection<PlanningResponse> eventOfSelectedDay(List<PlanningResponse> list, Calendar date) {
        Collection<PlanningResponse> listDayEvent = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            for (PlanningResponse planningResponse : list) {
                Calendar dateStart = Calendar.getInstance();
                dateStart.setTime(simpleDateFormat.parse(planningResponse.getDtstart()));
                Calendar dateEnd = Calendar.getInstance();
                dateEnd.setTime(simpleDateFormat.parse(planningResponse.getDtend()));
                // With an empty time zone the calendars keep the device default zone that
                // Calendar.getInstance gave them.
                if (!planningResponse.getTimezone().isEmpty()) {
                    TimeZone tz = TimeZone.getTimeZone(planningResponse.getTimezone());
                    dateStart.setTimeZone(tz);
                    dateEnd.setTimeZone(tz);
                }
                // An event belongs to the day when that day lies between its start and end days.
                // For an event from day 40 to day 42, days 40, 41 and 42 all match.
                if (dayIndex(date) >= dayIndex(dateStart) && dayIndex(date) <= dayIndex(dateEnd))
                    listDayEvent.add(planningResponse);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return listDayEvent;
    }

    /**
     * Renders from the cached copy after a failed or unsuccessful request. msg stays 0 when no
     * error text applies: an unavailable planning gives planning_unavailable, an empty event list
     * gives no_event_planning, and usable data is drawn for today and followed by a last-update
     * snackbar. A null planningEndpoint also leads to the last-update snackbar. Unlike applyData,
     * this path ignores dateSelected and catches only ClassCastException.
     */
    private void applyDataFailure(View rootViewPlanning, PlanningEndpoint planningEndpoint, String timeStamp) {
        int msg = 0;
        if (planningEndpoint != null) {
            if (!planningEndpoint.getPlanningAvailable())
                msg = R.string.planning_unavailable;
            else if (planningEndpoint.getResponse().isEmpty())
                msg = R.string.no_event_planning;
            else {
                try {
                    // The calendar and the day view are both built for the current day here,
                    // whatever day was selected before.
                    prepareCalendarPickerView(rootViewPlanning, planningEndpoint.getResponse(), new Date());
                    prepareDayView(rootViewPlanning,
                            eventOfSelectedDay(planningEndpoint.getResponse(), Calendar.getInstance()),
                            new Date());
                } catch (ClassCastException e) {
                    Log.e(TAG, "applyData: " + e.getMessage());
                }
            }
        }
        if (msg == 0) {
            CharSequence text;
            try {
                // The timestamp is read with the same pattern as dateFormat and shown as the day
                // number and abbreviated month; an empty or malformed timestamp falls through to
                // the unknown text.
                SimpleDateFormat sdf_before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                Date date = sdf_before.parse(timeStamp);
                SimpleDateFormat sdf_after = new SimpleDateFormat("d MMM", Locale.getDefault());
                String dateStr = sdf_after.format(date);
                text = rootViewPlanning.getContext().getText(R.string.last_update) + " " + dateStr;
            } catch (ParseException e) {
                text = rootViewPlanning.getContext().getText(R.string.last_update) + " " + rootViewPlanning.getContext().getText(R.string.unknown);
            }
            // Both branches build text by string concatenation, so the cast to String holds.
            snackbar = Tools.displaySnackBar(rootViewPlanning, (String) text);
        } else
            snackbar = Tools.displaySnackBar(rootViewPlanning, msg);
    }

    public String getSchool() {
        return school == null ? "" : school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Same resource id that getName resolves to text.
     */
    public static final Integer NAME = R.string.section_planning;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_planning);
    }

    @Override
    public String getName(Context context, int position) {
        // The position is not used; every position gives the same section title.
        return context.getString(R.string.section_planning);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<PlanningEndpoint> get(Context context, EndpointInterface endpoint) {
        // PlanningWrapper builds the concrete request from the Retrofit interface.
        return PlanningWrapper.getCallPlanning(context, endpoint);
    }

    @Override
    public Callback<PlanningEndpoint> objectCallback(View rootViewPlanning) {
        // The callback reads cachePlanning and dateSelected when the response arrives, not when
        // the callback is created, so changes made in between are seen.
        return new Callback<PlanningEndpoint>() {
            @Override
            public void onResponse(Call<PlanningEndpoint> call, Response<PlanningEndpoint> response) {
                if (response.isSuccessful()) {
                    PlanningEndpoint mCommon = response.body();
                    // With the build flag on and a previous planning known, PlanningUpdate
                    // receives both the old and the new planning to compare them.
                    if (BuildConfig.ENABLE_REFRESH_ON_DISPLAY && (cachePlanning != null)) {
                        PlanningUpdate planningUpdate = new PlanningUpdate(rootViewPlanning.getContext());
                        planningUpdate.notifyPlanningChange(cachePlanning, mCommon);
                    }

                    // Alarms for video conferences are prepared only on a first load, that is when
                    // there is no cache or the cache equals an empty instance in all five JSON
                    // fields.
                    if ((cachePlanning == null || cachePlanning.equals(new PlanningEndpoint())) && response.body() != null)
                        PlanningUpdate.prepareAlarmVisio(response.body().getResponse(), rootViewPlanning.getContext());

                    // A saved day is parsed and reopened; if it does not parse, nothing is
                    // rendered but the refresh indicator below is still stopped.
                    if (!dateSelected.equals("")) {
                        try {
                            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
                            Date converted = format.parse(dateSelected);
                            applyData(rootViewPlanning, response.body(), converted);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                        applyData(rootViewPlanning, response.body(), new Date());
                } else {
                    // The cache is read and parsed once for the data and again for its timestamp,
                    // both under the URL of the request that was made.
                    applyDataFailure(rootViewPlanning,
                            getCache(rootViewPlanning.getContext(), call.request().url()),
                            getCache(rootViewPlanning.getContext(), call.request().url()).getTimestamp());
                }

                // Both branches end by stopping and disabling the pull-to-refresh indicator; post
                // queues the change on the view's message queue.
                SwipeRefreshLayout swipeRefreshLayout = rootViewPlanning.findViewById(R.id.swipe_to_refresh_planning);

                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }

            @Override
            public void onFailure(Call<PlanningEndpoint> call, Throwable t) {
                applyDataFailure(rootViewPlanning,
                        getCache(rootViewPlanning.getContext(), call.request().url()),
                        getCache(rootViewPlanning.getContext(), call.request().url()).getTimestamp());

                SwipeRefreshLayout swipeRefreshLayout = rootViewPlanning.findViewById(R.id.swipe_to_refresh_planning);

                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }
        };
    }

    @Override
    public Call callData(View rootViewPlanning, Config config, Fragment fragment, Call previousCall) {
        String baseUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        this.rootViewPlanning = rootViewPlanning;
        // The cache key is the base URL followed by the endpoint name.
        HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        PlanningEndpoint cache = getCache(rootViewPlanning.getContext(), url);
        cachePlanning = cache;
        // The OkHttp client comes from NetworkUtils for this endpoint name, using the application
        // context.
        OkHttpClient okHttpClient = NetworkUtils.client(rootViewPlanning.getContext().getApplicationContext(), ENDPOINT_NAME);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        EndpointInterface endpoint = retrofit.create(EndpointInterface.class);
        Call<PlanningEndpoint> callPlanning = get(rootViewPlanning.getContext().getApplicationContext(), endpoint);
        // enqueue runs the request asynchronously; results arrive only through objectCallback.
        callPlanning.enqueue(objectCallback(rootViewPlanning));
        return callPlanning;
    }

    @Override
    public void callCachedData(View rootView) {
        HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        if (!dateSelected.isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
                Date converted = format.parse(dateSelected);
                applyData(rootView, getCache(rootView.getContext(), url), converted);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else
            applyData(rootView, getCache(rootView.getContext(), url), new Date());
    }

    @Override
    public void notifyAdapter(Object data, Context context) {
        if (rootViewPlanning != null) {
            SwipeRefreshLayout swipeRefreshLayout = rootViewPlanning.findViewById(R.id.swipe_to_refresh_planning);
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setEnabled(true);
            });
            if (data != null) {
                cachePlanning = (PlanningEndpoint) data;
                if (!dateSelected.equals("")) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        Date converted = format.parse(dateSelected);
                        applyData(rootViewPlanning, cachePlanning, converted);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else
                    applyData(rootViewPlanning, cachePlanning, new Date());
            }

            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            });
        }
    }

    /**
     * Picks one of three outcomes: an unavailable planning shows no_event_information, an empty
     * event list shows no_event_planning, and otherwise the old snackbar is dismissed and the
     * title, day view and calendar are drawn for dateSelected. ClassCastException and
     * NullPointerException from building the views are logged, so the offline message below is
     * still shown.
     */
    private void applyData(View rootViewPlanning, PlanningEndpoint planningEndpoint, Date dateSelected) {
        if (planningEndpoint.getPlanningAvailable()) {
            if (!planningEndpoint.getResponse().isEmpty()) {
                if (snackbar != null)
                    snackbar.dismiss();
                try {

                    updateTitle(rootViewPlanning.getContext(), dateSelected);
                    // The reference day is taken in the device default zone; eventOfSelectedDay
                    // compares it with each event's days.
                    Calendar dateReference = Calendar.getInstance();
                    dateReference.setTime(dateSelected);
                    Collection<PlanningResponse> currentDayEvent = eventOfSelectedDay(planningEndpoint.getResponse(), dateReference);
                    prepareDayView(rootViewPlanning, currentDayEvent, dateSelected);
                    prepareCalendarPickerView(rootViewPlanning, planningEndpoint.getResponse(), dateSelected);
                } catch (ClassCastException | NullPointerException e) {
                    Log.e(TAG, "applyData: " + e.getMessage());
                }
                // When offline, a snackbar adds the last-update day from the planning's timestamp,
                // or only the no-internet text if the timestamp does not parse.
                if (!NetworkUtils.isOnline(rootViewPlanning.getContext())) {
                    SimpleDateFormat sdf_before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    String formatted_date;
                    try {
                        Date date = sdf_before.parse(planningEndpoint.getTimestamp());
                        SimpleDateFormat sdf_after = new SimpleDateFormat("d MMM", Locale.getDefault());
                        String dateStr = sdf_after.format( date);
                        formatted_date = rootViewPlanning.getContext().getString(R.string.no_internet) + "\n" + rootViewPlanning.getContext().getString(R.string.last_update) + " " + dateStr;
                    } catch (ParseException e) {
                        formatted_date = rootViewPlanning.getContext().getString(R.string.no_internet);
                    }
                    snackbar = Tools.displaySnackBar(rootViewPlanning, formatted_date);
                }
            } else
                snackbar = Tools.displaySnackBar(rootViewPlanning, R.string.no_event_planning);
        } else
            snackbar = Tools.displaySnackBar(rootViewPlanning, R.string.no_event_information);
    }

    /**
     * Turns the given events into DayViewEvents, installs them on the DayView together with the
     * reference day, scrolls to a starting time and sets the click handler that opens the event
     * details. Each DayViewEvent keeps its PlanningResponse as full tag, which the click handler
     * casts back. A parse failure stops the loop, and because the try covers the rest of the
     * method, the view then gets no events, scroll or listener.
     */
    private void prepareDayView(View rootViewPlanning, Collection<PlanningResponse> listDayEvent, Date dateReference) {
        DayView dayView = rootViewPlanning.findViewById(R.id.day_view);
        dayView.setLayoutEvent(R.layout.dayview_event_layout);
        Collection<DayViewEvent> events = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
                for (PlanningResponse planningResponse : listDayEvent) {
                    DayViewEvent dayViewEvent = new DayViewEvent();
                    Calendar dateStart = Calendar.getInstance();
                    // Start and end stay in the device default zone; the event's own zone is
                    // passed separately through setTimeZone.
                    dateStart.setTimeInMillis(simpleDateFormat.parse(planningResponse.getDtstart()).getTime());
                    Calendar dateEnd = Calendar.getInstance();
                    dateEnd.setTimeInMillis(simpleDateFormat.parse(planningResponse.getDtend()).getTime());
                    dayViewEvent.setDateStart(dateStart);
                    dayViewEvent.setDateEnd(dateEnd);
                    dayViewEvent.setTimeZone(planningResponse.getTimezone());
                    dayViewEvent.setTitle(planningResponse.getSummary());

                    if (!planningResponse.getLinks().getVideoconferences().isEmpty())
                        dayViewEvent.setVisio(true);

                    // calculateContrast gives a ratio from 1 to 21; black on white is 21 and is
                    // not inverted, while a primary colour whose contrast with black is 7.0 or
                    // lower turns the inversion on.
                    dayViewEvent.setVisioColorInvert(ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(rootViewPlanning.getContext(), R.color.colorAppThemePrimary)) <= 7.0);

                    // Content has up to three lines, each ending in a newline: teacher, locations,
                    // then description, each skipped when empty.
                    String content = "";
                    if(!planningResponse.getTeacher().isEmpty()){
                        content+=planningResponse.getTeacher()+"\n";
                    }
                    if(!planningResponse.getLocations().isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String piece : planningResponse.getLocations()) {
                            sb.append(piece).append(",");
                        }
                        // Drops the trailing comma, so the locations A and B become A,B; this runs
                        // only for a non-empty list, so at least one comma is present.
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        content+= sb+"\n";
                    }

                    if(!planningResponse.getDescription().isEmpty())
                        content+=planningResponse.getDescription()+"\n";

                    dayViewEvent.setContent(content);


                    dayViewEvent.setFullTag(planningResponse);
                    events.add(dayViewEvent);

                    GlideUtils glideUtils = new GlideUtils(rootViewPlanning.getContext(), "", true);
                    glideUtils.download(GlideUtils.TargetCallback.forAddToListInBitmap("", listUrl));

                }
                // The reference day is set before the events so the view places them against the
                // day being shown.
                dayView.setDateReference(dateReference);
                dayView.setEvents(events);
                Calendar scrollToTimeCalendar;
                if(!listDayEvent.isEmpty()) {
                    dayView.setVisibility(View.VISIBLE);
                    // The first event in the order the DayView returns after setEvents; its start
                    // is cloned so changing the zone for scrolling leaves the event's calendar
                    // untouched.
                    DayViewEvent firstEvent = (DayViewEvent) Arrays.asList(dayView.getDayViewEvents().toArray()).get(0);
                    scrollToTimeCalendar = (Calendar) firstEvent.getDateStart().clone();
                    if (!firstEvent.getTimeZone().isEmpty())
                        scrollToTimeCalendar.setTimeZone(TimeZone.getTimeZone(firstEvent.getTimeZone()));
                }
                else{
                    // With no events the view scrolls to the current time; on a day other than
                    // today the hour is set to 8 and minutes to 0. Calendar.HOUR is the 12-hour
                    // field, so the current AM/PM half is kept.
                    scrollToTimeCalendar = Calendar.getInstance();
                    Calendar referenceDay = Calendar.getInstance();
                    referenceDay.setTime(dateReference);
                    // The 8:00 default applies only when the shown day differs from today by day
                    // index; on today the view scrolls to the current time.
                    if (dayIndex(referenceDay) != dayIndex(scrollToTimeCalendar)) {
                        scrollToTimeCalendar.set(Calendar.HOUR, 8);
                        scrollToTimeCalendar.set(Calendar.MINUTE, 0);
                    }
                }
                dayView.scrollToTime(scrollToTimeCalendar);


                    // Clicks closer than CLICK_TIME_INTERVAL to the last accepted one are dropped,
                    // as are views not tagged with a DayViewEvent. The handler records a Countly
                    // event when available, packs the event into an intent and cross-fades the
                    // campus image before opening the details screen.
                    dayView.setOnCellClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            long now = System.currentTimeMillis();
                            // With clicks at 0, 300 and 600 ms the second is dropped and the third
                            // accepted; lastClickTime moves only on accepted clicks, so the third
                            // is measured from 0.
                            if (now - lastClickTime < CLICK_TIME_INTERVAL) {
                                return;
                            }
                            lastClickTime = now;

                            if (view.getTag() == null || !(view.getTag() instanceof DayViewEvent))
                                return;

                            if (new CountlyWrapper().isCountlyAvailable(view.getContext()))
                                Countly.sharedInstance().events().recordEvent(view.getContext().getString(R.string.countly_planning_details));

                            DayViewEvent dayViewEvent = (DayViewEvent) view.getTag();
                            // Orientation is passed as 2 for landscape, 1 for portrait and 0 for
                            // any other value.
                            int orientationScreenEvents = 0;

                            switch (view.getContext().getResources().getConfiguration().orientation) {
                                case Configuration.ORIENTATION_LANDSCAPE:
                                    orientationScreenEvents = 2;
                                    break;
                                case Configuration.ORIENTATION_PORTRAIT:
                                    orientationScreenEvents = 1;
                                    break;
                            }

                            final Intent intent = new Intent(view.getContext(), PlanningDetailActivity.class);
                            // Uses the day the DayView currently shows, so a multi-day event is
                            // described for that day.
                            prepareIntent(dayView.getDateReference(), intent, dayViewEvent);
                            intent.putExtra("orientation", orientationScreenEvents);
                            intent.putExtra("title_window", view.getContext().getString(R.string.details));
                            intent.putExtra("holder", false);
                            final Context context = view.getContext().getApplicationContext();


                            // The application context is cast to Config to look up the campus
                            // image by campus id; a context of another type throws
                            // ClassCastException.
                            Drawable imagePlanningDrawable = ContextCompat.getDrawable(view.getContext().getApplicationContext(), ((Config) context).getCampusRes((((PlanningResponse) dayViewEvent.getFullTag()).getCampus().getId())));

                            transitionView(view, intent, imagePlanningDrawable);
                        }

                        // Fills the intent with the event's texts and times. A start before the
                        // reference day is moved to 00:00:00.000 of that day and an end after it
                        // to 23:59:59.999, on clones of the reference calendar. An event running
                        // from day 40 at 10:00 to day 42 at 12:00 shows 00:00 - 23:59 on day 41
                        // and 00:00 - 12:00 on day 42.
                        private void prepareIntent(Calendar dateReference, Intent intent, DayViewEvent dayViewEvent) {
                            intent.putExtra("title", ((PlanningResponse) dayViewEvent.getFullTag()).getSummary());
                            intent.putExtra("DESCRIPTION", ((PlanningResponse) dayViewEvent.getFullTag()).getDescription());
                            SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                            SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            Calendar dateStartTmp = dayViewEvent.getDateStart();
                            if (dayIndex(dateStartTmp) < dayIndex(dateReference)) {
                                dateStartTmp = (Calendar) dateReference.clone();
                                dateStartTmp.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR));
                                dateStartTmp.set(Calendar.HOUR_OF_DAY, 0);
                                dateStartTmp.set(Calendar.MINUTE, 0);
                                dateStartTmp.set(Calendar.SECOND, 0);
                                dateStartTmp.set(Calendar.MILLISECOND, 0);
                            }
                            Calendar dateEndTmp = dayViewEvent.getDateEnd();
                            if (dayIndex(dateEndTmp) > dayIndex(dateReference)) {
                                dateEndTmp = (Calendar) dateReference.clone();
                                dateEndTmp.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR));
                                dateEndTmp.set(Calendar.HOUR_OF_DAY, 23);
                                dateEndTmp.set(Calendar.MINUTE, 59);
                                dateEndTmp.set(Calendar.SECOND, 59);
                                dateEndTmp.set(Calendar.MILLISECOND, 999);
                            }


                            // TIME holds two lines: the full date of the start, then start and end
                            // as hours and minutes in the formatter's zone at this point, the
                            // device default.
                            intent.putExtra("TIME", simpleDateFormatDate.format(dateStartTmp.getTime()) + "\n" + simpleDateFormatTime.format(dateStartTmp.getTime()) + " - " + simpleDateFormatTime.format(dateEndTmp.getTime()));

                            // The time formatter switches to the event's zone only after TIME is
                            // built, so only the TIMEZONE caution text shows the start in the
                            // event's zone.
                            if (!PlanningWrapper.isInTimeZone(((PlanningResponse) dayViewEvent.getFullTag()).getTimezone())) {
                                simpleDateFormatTime.setTimeZone(TimeZone.getTimeZone(((PlanningResponse) dayViewEvent.getFullTag()).getTimezone()));
                                intent.putExtra("TIMEZONE", rootViewPlanning.getContext().getString(R.string.caution_msg, simpleDateFormatTime.format(dateStartTmp.getTime())));
                            }

                            List<PlanningResponse.LinksResponse.Videconference> videoconferences = ((PlanningResponse) dayViewEvent.getFullTag()).getLinks().getVideoconferences();
                            if (!videoconferences.isEmpty()) {
                                // Only the first video conference link is passed on.
                                intent.putExtra("LINKS", videoconferences.get(0).getUrl());
                             }

                            //resources planning
                            List<PlanningResponse.LinksResponse.Misc> misc = ((PlanningResponse) dayViewEvent.getFullTag()).getLinks().getLms();
                            if (!misc.isEmpty()) {
                                // Only the first LMS link is passed on.
                                intent.putExtra("LMS", misc.get(0).getUrl());
                            }

                            intent.putExtra("TEACHERS", ((PlanningResponse) dayViewEvent.getFullTag()).getTeacher());
                            if (!((PlanningResponse) dayViewEvent.getFullTag()).getLocations().isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                for (String piece : ((PlanningResponse) dayViewEvent.getFullTag()).getLocations()) {
                                    sb.append(piece);
                                    sb.append(", ");
                                }
                                // Joins with a comma and space and cuts the last two characters,
                                // so A and B become A, B, unlike the comma-only join shown in the
                                // day view.
                                sb = new StringBuilder(sb.substring(0, sb.length() - 2));
                                intent.putExtra("LOCATIONS", sb.toString());
                            }
                            intent.putExtra("CAMPUS_ID", ((PlanningResponse) dayViewEvent.getFullTag()).getCampus().getId());
                            intent.putExtra("CAMPUS_NAME", ((PlanningResponse) dayViewEvent.getFullTag()).getCampus().getName());
                        }
                    });
            } catch(ParseException e){
                e.printStackTrace();
            }
    }

    /**
     * The context must be a PrivateActivity, and the first child of the collapsing toolbar must be
     * the CalendarPickerView. Otherwise a ClassCastException is thrown, which the callers
     * catch.
     */
    private void prepareCalendarPickerView(View rootViewPlanning, List<PlanningResponse> listDayEvent, Date dateToSet) throws ClassCastException {
        // The app bar comes from the activity that owns the root view's context; the cast fails
        // when that context is not a PrivateActivity.
        final AppBarLayout appBarLayout = ((PrivateActivity) rootViewPlanning.getContext()).getAppBarLayout();
        CollapsingToolbarLayout collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
        CalendarPickerView calendarPickerViewPager = (CalendarPickerView) collapsingToolbarLayout.getChildAt(0);
        Collection<Date> currentTime = new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            for (PlanningResponse planningResponse : listDayEvent) {
                Calendar dateStart = Calendar.getInstance();
                dateStart.setTimeInMillis(simpleDateFormat.parse(planningResponse.getDtstart()).getTime());
                Calendar dateEnd = Calendar.getInstance();
                dateEnd.setTimeInMillis(simpleDateFormat.parse(planningResponse.getDtend()).getTime());

                // The start instant itself is always highlighted, even for an event that ends on
                // the same day.
                currentTime.add(dateStart.getTime());

                // Highlight every day spanned by the event
                while (dayIndex(dateStart) < dayIndex(dateEnd)) {
                    // Steps one calendar day at a time until the end's day index is reached: an
                    // event from day 40 to day 42 adds day 40 here and days 41 and 42 in the loop,
                    // each at the start's time of day. A lenient Calendar carries a day of year
                    // past the year end into the next year.
                    dateStart.set(Calendar.DAY_OF_YEAR, dateStart.get(Calendar.DAY_OF_YEAR) + 1);
                    currentTime.add(dateStart.getTime());
                }
            }
        } catch (ParseException e) {
            // A parse failure keeps the dates collected so far, so earlier events stay
            // highlighted.
            e.printStackTrace();
        }

        // Clearing first keeps days from an earlier render from staying highlighted.
        calendarPickerViewPager.clearHighlightedDates();
        calendarPickerViewPager.highlightDates(currentTime);

        // A cell click rebuilds the day view from the event list captured at this render, updates
        // the title and saves the day in dateSelected for later renders. The app bar collapses
        // only when that day has events; returning false lets the picker go on with its own
        // selection.
        calendarPickerViewPager.setCellClickInterceptor(date -> {
            Calendar dateReference = Calendar.getInstance();
            dateReference.setTime(date);
            dateSelected = simpleDateFormat.format(date);
            Collection<PlanningResponse> currentDayEvent = eventOfSelectedDay(listDayEvent, dateReference);
            prepareDayView(rootViewPlanning, currentDayEvent, date);
            updateTitle(rootViewPlanning.getContext(), date);
            setDateSelected(new SimpleDateFormat(dateFormat, Locale.getDefault()).format (date));
            if (!currentDayEvent.isEmpty())
                appBarLayout.setExpanded(false, true);
            return false;
        });

        // Selecting the date last marks the shown day once the highlights are in place.
        calendarPickerViewPager.selectDate(dateToSet);
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }

    /**
     * The value must follow dateFormat to be reopened by the render paths.
     */
    public void setDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
    }

    public String getTimestamp() {
        // An empty string here makes the timestamp parse fail, which leads to the unknown or
        // no-internet-only text.
        return timestamp != null ? timestamp : "";
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<PlanningResponse> getResponse() {
        // A missing list yields a new empty list on each call; it is not stored back into the
        // field.
        return response != null ? response : new ArrayList<>();
    }

    public void setResponse(List<PlanningResponse> response) {
        this.response = response;
    }

    public Boolean getPlanningAvailable() {
        // Null counts as available, so only an explicit false in the JSON blocks rendering.
        return planningAvailable != null ? planningAvailable : true;
    }

    public void setPlanningAvailable(Boolean planningAvailable) {
        this.planningAvailable = planningAvailable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlanningEndpoint that = (PlanningEndpoint) o;
        if (school != null ? !school.equals(that.school) : that.school != null) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        if (response != null ? !response.equals(that.response) : that.response != null) return false;
        return planningAvailable != null ? planningAvailable.equals(that.planningAvailable) : that.planningAvailable == null;
    }

    @Override
    public String toString() {
        // State is printed under the label title and the timestamp under the label uuid.
        return "PlanningEndpoint{" +
                "school='" + school + '\'' +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                ", planningAvailable=" + planningAvailable +
                '}';
    }

    /**
     * Cross-fades the view's background over 250 ms into a centre-cropped copy of the bitmap sized
     * to the view. After the short animation time it starts the activity with a shared-element
     * transition, and after a further long animation time it restores the old background and
     * re-enables the view. The view's context must be an AppCompatActivity.
     */
    private void transitionView(View v, Intent intent, Bitmap imagePlanningBitmap) {
        final Drawable currentImageView = v.getBackground();
        TransitionDrawable mTransitionDrawable = new TransitionDrawable(new Drawable[] {
                v.getBackground(), new CenterCropImageBuilder()
                .load(imagePlanningBitmap)
                .with(v.getContext())
                .withSizeBasedOnView(v)
                .render()
                .intoDrawable()
        });
        v.setBackground(mTransitionDrawable);
        ((TransitionDrawable) v.getBackground()).startTransition(250);
        v.postDelayed(() -> {
            v.getContext().startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) v.getContext(), Pair.create((View) v, v.getContext().getString(R.string.animation_scrolling_activity_img))).toBundle());
            v.postDelayed(() -> {
                v.setBackground(currentImageView);
                v.setEnabled(true);
            }, v.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }, v.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Cross-fades the image_planning child from the view's background to the campus drawable over
     * the medium animation time. After the short animation time it starts the details activity
     * with the view as shared element under the transition name from resources. After a further
     * long animation time it clears the image, so the cleanup runs short plus long animation time
     * after the click.
     */
    private void transitionView(View v, Intent intent, Drawable planningDrawable) {
        AppCompatImageView imageView = v.findViewById(R.id.image_planning);
        imageView.setImageDrawable(new TransitionDrawable(new Drawable[]{
                v.getBackground(),
                planningDrawable
        }));

        ((TransitionDrawable)(imageView).getDrawable()).startTransition(v.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));

        // Transition
        v.postDelayed(() -> {
            v.getContext().startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (AppCompatActivity)v.getContext(),
                    Pair.create((View) v, v.getContext().getString(R.string.animation_scrolling_activity_img))
            ).toBundle());

            // Remove Transition
            v.postDelayed(() -> {
                imageView.setImageDrawable(null);
            }, v.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }, v.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

    }

    /**
     * Minimum gap in milliseconds between two accepted cell clicks in the day view.
     */
    private static final long CLICK_TIME_INTERVAL = 500;

}
