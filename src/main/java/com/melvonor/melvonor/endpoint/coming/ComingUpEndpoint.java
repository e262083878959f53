/*
 * Loads planning events and shows the ones that happen today or tomorrow in a RecyclerView with
 * sticky day headers. callData builds a Retrofit call and enqueues the callback from
 * objectCallback. On success the fresh events go to sortData. On an error status or a network
 * failure, the copy cached under the request URL is shown in offline mode with a "last update"
 * label. sortData orders the events, splits multi-day events into one clone per shown day, and
 * hands parallel lists of events, header dates and header labels to applyData or applyDataFailure.
 * Those methods replace the adapter and the sticky header decoration. notifyAdapter reuses the
 * root view stored by callData, so it has no effect before callData has run.
 */
package com.melvonor.melvonor.endpoint.coming;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.coming.adapter.ComingUpAdapter;
import com.melvonor.melvonor.endpoint.coming.adapter.HeaderAdapter;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.ComingUpWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.melvonor.kevinvivor.stickyheader.StickyHeadersItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ComingUpEndpoint implements Endpoint<PlanningEndpoint> {

    private static final String TAG = "ComingUpEndpoint";
    /**
     * This is a string resource id, the same one getName resolves.
     */
    public static final Integer NAME = R.string.section_comingup;
    private static final String ENDPOINT_NAME = "planning";
    private ComingUpAdapter adapter;
    /**
     * This is set by callData and read by notifyAdapter. It is excluded from Java serialization.
     */
    private transient View comingRootView;
    private HeaderAdapter headerAdapter;
    /**
     * The decoration is kept so that each redraw can remove the previous one before adding a new
     * one; otherwise the headers would be drawn once per refresh.
     */
    private StickyHeadersItemDecoration overlay;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_comingup);
    }

    @Override
    public String getName(Context context, int name) {
        // The name argument is ignored; the result is the same section title as the other
        // overload.
        return context.getString(R.string.section_comingup);
    }

    @Override
    public void initFab(MelvonorActivity activity) {

    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<PlanningEndpoint> get(Context context, EndpointInterface call) {
        return PlanningWrapper.getCallPlanning(context, call);
    }

    @Override
    public Callback<PlanningEndpoint> objectCallback(View rootView) {
        return new Callback<PlanningEndpoint>() {
            @Override
            public void onResponse(Call<PlanningEndpoint> call, Response<PlanningEndpoint> response) {
                if (response.isSuccessful()) {
                    // A Handler with no arguments posts to the looper of the thread running this
                    // callback, so sorting runs after onResponse returns. The timestamp is passed
                    // raw and fromCache is false.
                    Handler handler = new Handler();
                    handler.post(() -> {
                        sortData(rootView, response.body().getResponse(), response.body().getTimestamp(), false);
                    });
                } else {
                    // An error status falls back to the cache, looked up by the exact URL of the
                    // failed request.
                    PlanningEndpoint responseCache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());

                    String timestamp = responseCache.getTimestamp();
                    String dateUpdated = "";
                    try {
                        // The cached timestamp must match "yyyy-MM-dd HH:mm:ss Z". It is shown as
                        // the day and the short month name after the last-update text, and a
                        // ParseException swaps the date for the "unknown" text.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(timestamp);
                        String formattedDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
                        dateUpdated = rootView.getContext().getText(R.string.last_update) + " " + formattedDate;
                    } catch (ParseException e) {
                        dateUpdated = rootView.getContext().getText(R.string.last_update) + " " + rootView.getContext().getText(R.string.unknown);
                    }

                    // List.equals is true for any empty list, so an empty cache renders the
                    // offline view with no events. applyDataFailure then adds the no-events
                    // message.
                    if(responseCache.getResponse().equals(new ArrayList<>())){
                        applyDataFailure(rootView, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), dateUpdated);
                    }else{
                        sortData(rootView, responseCache.getResponse(), dateUpdated, true);
                    }
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // The pull-to-refresh indicator is reset either way, with the success flag of this
                // response.
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @Override
            public void onFailure( Call<PlanningEndpoint> call, Throwable t) {
                // This follows the same cache fallback as an error status, but the refresh
                // indicator is always told the load failed.
                PlanningEndpoint responseCache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());

                String timestamp = responseCache.getTimestamp();
                String dateUpdated = "";
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(timestamp);
                    String formattedDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
                    dateUpdated = rootView.getContext().getText(R.string.last_update) + " " + formattedDate;
                } catch (ParseException e) {
                    dateUpdated = rootView.getContext().getText(R.string.last_update) + " " + rootView.getContext().getText(R.string.unknown);
                }

                if(responseCache.getResponse().equals(new ArrayList<>())){
                    applyDataFailure(rootView, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), dateUpdated);
                }else{
                    sortData(rootView, responseCache.getResponse(), dateUpdated, true);
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        // The base URL and the HTTP client are both chosen by the endpoint name "planning".
        String baseUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        // Stored before the request so that a later notifyAdapter call can redraw this view.
        comingRootView = rootView;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        EndpointInterface endpointPlanning = retrofit.create(EndpointInterface.class);

        Call<PlanningEndpoint> callPlanning = get(rootView.getContext().getApplicationContext(), endpointPlanning);
        // The request runs asynchronously; the returned Call is the one already enqueued.
        callPlanning.enqueue(objectCallback(rootView));

        return callPlanning;
    }

    @Override
    public void callCachedData(View rootView) {
        Handler cacheHandler = new Handler();

        cacheHandler.post(() -> {
            // The cache key is rebuilt as the base URL followed by the endpoint name, and getCache
            // is called twice, once for the events and once for the timestamp. fromCache is false,
            // so applyData decides between online and offline display by checking connectivity
            // itself.
            HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
            sortData(rootView, PlanningEndpoint.getCache(rootView.getContext(), url).getResponse(),
                    PlanningEndpoint.getCache(rootView.getContext(), url).getTimestamp(), false);
        });
    }

    @Override
    public void notifyAdapter(Object response, Context context) {
        if (comingRootView != null) {
            PlanningEndpoint planningEndpoint = (PlanningEndpoint) response;
            // This requires that an adapter has already been built. If the first row shows data,
            // the new response is drawn as fresh. Otherwise, for example while the empty or
            // offline view is showing, it is drawn in offline mode with a last-update label.
            if (adapter.getItemViewType(0) == Tools.TYPE_DATA) {
                sortData(comingRootView, planningEndpoint.getResponse(), planningEndpoint.getTimestamp(), false);
            } else {
                String timestamp = planningEndpoint.getTimestamp();
                String dateUpdated = "";
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(timestamp);
                    String formattedDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
                    dateUpdated = comingRootView.getContext().getText(R.string.last_update) + " " + formattedDate;
                } catch (ParseException e) {
                    dateUpdated = comingRootView.getContext().getText(R.string.last_update) + " " + comingRootView.getContext().getText(R.string.unknown);
                }
                if(planningEndpoint.getResponse().equals(new ArrayList<>())){
                    applyDataFailure(comingRootView, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), dateUpdated);
                }else{
                    sortData(comingRootView, planningEndpoint.getResponse(), dateUpdated, true);
                }
            }
        }
    }

    @Override
    public String getCountlyName( Context context ) {
        if( new CountlyWrapper().isCountlyAvailable( context ) ) {
            return context.getString( R.string.countly_dashboard_planning );
        }
        else {
            return null;
        }
    }

    /**
     * Sorts the events in place, keeps those that touch today or tomorrow, and builds the rows for
     * both sections. A multi-day event yields up to two clones, each trimmed to the day it is
     * listed under, and the originals are never changed.
     */
    private void sortData(View rootView, List<PlanningResponse> response, String timestamp, boolean fromCache) {
        // One formatter is shared by the comparator and the loop. Because the pattern contains Z,
        // parsing takes the offset from the string. The setTimeZone call in the loop only affects
        // how clamped times are formatted back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        // Events are ordered by start instant, then by end instant. A ParseException makes the
        // pair compare as equal.
        Collections.sort(response, (o1, o2) -> {
            try {
                Calendar calStart1 = Calendar.getInstance(TimeZone.getTimeZone(o1.getTimezone()));
                calStart1.setTimeInMillis(sdf.parse(o1.getDtstart()).getTime());
                Calendar calStart2 = Calendar.getInstance(TimeZone.getTimeZone(o2.getTimezone()));
                calStart2.setTimeInMillis(sdf.parse(o2.getDtstart()).getTime());

                Calendar calEnd1 = Calendar.getInstance(TimeZone.getTimeZone(o1.getTimezone()));
                calEnd1.setTimeInMillis(sdf.parse(o1.getDtend()).getTime());
                Calendar calEnd2 = Calendar.getInstance(TimeZone.getTimeZone(o2.getTimezone()));
                calEnd2.setTimeInMillis(sdf.parse(o2.getDtend()).getTime());

                int compareDtstart = Long.compare(calStart1.getTimeInMillis(), calStart2.getTimeInMillis());
                if (compareDtstart == 0) {
                    return Long.compare(calEnd1.getTimeInMillis(), calEnd2.getTimeInMillis());
                } else {
                    return compareDtstart;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });

        // Rows, header dates and header labels are built in separate lists. Today's lists are
        // later followed by tomorrow's, so today's rows come first.
        List<PlanningResponse> todayClone = new ArrayList<>();
        List<String> todayDate = new ArrayList<>();
        List<String> todayHours = new ArrayList<>();

        List<PlanningResponse> tomorrowClone = new ArrayList<>();
        List<String> tomorrowDate = new ArrayList<>();
        List<String> tomorrowHours = new ArrayList<>();

        for (PlanningResponse planning : response) {
            try {
                // This is the last millisecond of tomorrow in the event's zone; only its year and
                // day of year are used, to date the tomorrow clones.
                Calendar calTomorrow = Calendar.getInstance(TimeZone.getTimeZone(planning.getTimezone()));
                calTomorrow.add(Calendar.DAY_OF_YEAR, 1);
                calTomorrow.set(Calendar.HOUR_OF_DAY, 23);
                calTomorrow.set(Calendar.MINUTE, 59);
                calTomorrow.set(Calendar.SECOND, 59);
                calTomorrow.set(Calendar.MILLISECOND, 999);

                Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone(planning.getTimezone()));
                Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone(planning.getTimezone()));
                sdf.setTimeZone(TimeZone.getTimeZone(planning.getTimezone()));
                calStart.setTimeInMillis(sdf.parse(planning.getDtstart()).getTime());
                calEnd.setTimeInMillis(sdf.parse(planning.getDtend()).getTime());
                Calendar calNow = Calendar.getInstance(TimeZone.getTimeZone(planning.getTimezone()));
                long today = PlanningEndpoint.dayIndex(calNow);
                long startDay = PlanningEndpoint.dayIndex(calStart);
                long endDay = PlanningEndpoint.dayIndex(calEnd);

                // An event is kept if its days cover today and it hasn't ended yet, or if its days
                // cover tomorrow. Whole calendar days in the event's zone are compared, so a year
                // change is handled.
                // Example: now is day 100 and an event runs from day 100 to day 101 and ends
                // later. It qualifies for both sections.
                if ((today >= startDay && today <= endDay && calEnd.getTime().after(calNow.getTime()))
                        || (today + 1 >= startDay && today + 1 <= endDay)) {

                    SimpleDateFormat sdfDay = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
                    sdfDay.setTimeZone(TimeZone.getTimeZone(planning.getTimezone()));

                    // The event reaches today. A start on an earlier day is clamped to midnight of
                    // today's day of year.
                    if (today >= startDay) {
                        todayHours.add(rootView.getContext().getResources().getString(R.string.today));
                        todayDate.add(sdfDay.format(calNow.getTime()));

                        PlanningResponse clonedPlanning = planning.clone();

                        if (today > startDay) {
                            Calendar calDtstart = Calendar.getInstance();
                            calDtstart.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
                            calDtstart.set(Calendar.DAY_OF_YEAR, calNow.get(Calendar.DAY_OF_YEAR));
                            calDtstart.set(Calendar.HOUR_OF_DAY, 0);
                            calDtstart.set(Calendar.MINUTE, 0);
                            calDtstart.set(Calendar.SECOND, 0);
                            calDtstart.set(Calendar.MILLISECOND, 0);
                            clonedPlanning.dtstart = sdf.format(calDtstart.getTime());
                        }

                        // If the event runs past today, the today clone ends at 23:59:59.999 of
                        // today's day of year.
                        if(today < endDay){
                            Calendar calDtend = Calendar.getInstance();
                            calDtend.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
                            calDtend.set(Calendar.DAY_OF_YEAR, calNow.get(Calendar.DAY_OF_YEAR));
                            calDtend.set(Calendar.HOUR_OF_DAY, 23);
                            calDtend.set(Calendar.MINUTE, 59);
                            calDtend.set(Calendar.SECOND, 59);
                            calDtend.set(Calendar.MILLISECOND, 999);
                            clonedPlanning.dtend = sdf.format(calDtend.getTime());
                        }

                        // An event that starts today is listed only if comingUpEventNow accepts
                        // the current time against its start and end. The header label and date
                        // were already added above either way.
                        if(today == startDay){
                            if(ComingUpWrapper.comingUpEventNow(calNow, calStart, calEnd))
                                todayClone.add(clonedPlanning);
                        }else{
                            todayClone.add(clonedPlanning);
                        }
                    }

                    // The tomorrow clone is trimmed the same way, using tomorrow's date. For
                    // example, with now on day 100 and an event spanning days 99 to 102, today's
                    // clone runs from 00:00 to 23:59:59.999 of day 100 and tomorrow's clone does
                    // the same for day 101. An event only on day 101 appears in the tomorrow
                    // section unchanged.
                    if (today + 1 <= endDay) {
                        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone(planning.getTimezone()));
                        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                        tomorrowHours.add(rootView.getContext().getResources().getString(R.string.tomorrow));
                        tomorrowDate.add(sdfDay.format(tomorrow.getTime()));

                        PlanningResponse clonedPlanning = planning.clone();

                        if (today + 1 > startDay) {
                            Calendar calDtstart = Calendar.getInstance();
                            calDtstart.set(Calendar.YEAR, calTomorrow.get(Calendar.YEAR));
                            calDtstart.set(Calendar.DAY_OF_YEAR, calTomorrow.get(Calendar.DAY_OF_YEAR));
                            calDtstart.set(Calendar.HOUR_OF_DAY, 0);
                            calDtstart.set(Calendar.MINUTE, 0);
                            calDtstart.set(Calendar.SECOND, 0);
                            calDtstart.set(Calendar.MILLISECOND, 0);
                            clonedPlanning.dtstart = sdf.format(calDtstart.getTime());
                        }

                        if(today + 1 < endDay){
                            Calendar calDtend = Calendar.getInstance();
                            calDtend.set(Calendar.YEAR, calTomorrow.get(Calendar.YEAR));
                            calDtend.set(Calendar.DAY_OF_YEAR, calTomorrow.get(Calendar.DAY_OF_YEAR));
                            calDtend.set(Calendar.HOUR_OF_DAY, 23);
                            calDtend.set(Calendar.MINUTE, 59);
                            calDtend.set(Calendar.SECOND, 59);
                            calDtend.set(Calendar.MILLISECOND, 999);
                            clonedPlanning.dtend = sdf.format(calDtend.getTime());
                        }

                        tomorrowClone.add(clonedPlanning);

                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        todayHours.addAll(tomorrowHours);
        todayDate.addAll(tomorrowDate);
        todayClone.addAll(tomorrowClone);

        // Cached data is always drawn in offline mode with the last-update text in place of the
        // raw timestamp.
        if (fromCache) {
            applyDataFailure(rootView, todayClone, todayDate, todayHours, timestamp);
        } else {
            applyData(rootView, todayClone, todayDate, todayHours, timestamp);
        }
    }

    /**
     * Picks one of three adapter modes: no events gives the "no coming up" message, no
     * connectivity gives the offline view with the timestamp, and otherwise the normal list with
     * headers. The sticky header decoration is then rebuilt for the new adapters.
     */
    private void applyData(View rootView, List<PlanningResponse> response, List<String> dates, List<String> todayHours, String timestamp) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        // This runs on the view's UI thread, because the views and decorations must be changed
        // there.
        rootView.post(() -> {
            if (recyclerView != null) {
                if (response.isEmpty()) {
                    adapter = new ComingUpAdapter(response, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_coming_up), rootView.getContext());
                    headerAdapter = new HeaderAdapter(dates, todayHours, Tools.RESPONSE_NULL);
                } else {
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        adapter = new ComingUpAdapter(response, Tools.NO_INTERNET, timestamp, rootView.getContext());
                        headerAdapter = new HeaderAdapter(dates, todayHours, Tools.RESPONSE_NULL);
                    } else {
                        adapter = new ComingUpAdapter(response, rootView.getContext());
                        headerAdapter = new HeaderAdapter(dates, todayHours);
                    }
                }

                if(overlay != null)
                    recyclerView.removeItemDecoration(overlay);

                overlay = new StickyHeadersItemDecoration.Builder()
                        .adapter(adapter)
                        .recyclerView(recyclerView)
                        .headersAdapter(headerAdapter)
                        .isSticky(true)
                        .build();


                recyclerView.addItemDecoration(overlay);

                // The adapter is attached 100 ms later. The lambda reads the adapter field when it
                // runs, so if another redraw happened in between, the newer adapter is attached.
                new Handler().postDelayed(() -> recyclerView.setAdapter(adapter), 100);
            }
        });
    }

    /**
     * Always uses the offline adapter mode with the given text shown in place of a timestamp. When
     * there are no events, the no-events message is added on a second line.
     */
    private void applyDataFailure(View rootView, List<PlanningResponse> response, List<String> dates, List<String> todayHours, String timestamp) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        if(response.isEmpty()){
            timestamp = timestamp + "\n" + rootView.getContext().getString(R.string.no_coming_up);
        }

        // The copy is needed because the lambda can only capture an effectively final variable.
        // The cast below requires the root view's context to be an Activity, or a
        // ClassCastException is thrown.
        String finalTimestamp = timestamp;

        ((Activity)rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                adapter = new ComingUpAdapter(response, Tools.NO_INTERNET, finalTimestamp, rootView.getContext());
                headerAdapter = new HeaderAdapter(dates, todayHours, Tools.RESPONSE_NULL);

                if(overlay != null)
                    recyclerView.removeItemDecoration(overlay);

                overlay = new StickyHeadersItemDecoration.Builder()
                        .adapter(adapter)
                        .recyclerView(recyclerView)
                        .headersAdapter(headerAdapter)
                        .isSticky(true)
                        .build();

                recyclerView.addItemDecoration(overlay);

                // This is the same delayed attach as in applyData; the adapter field is read when
                // the delay ends.
                new Handler().postDelayed(() -> recyclerView.setAdapter(adapter), 100);
            }
        });
    }
}
