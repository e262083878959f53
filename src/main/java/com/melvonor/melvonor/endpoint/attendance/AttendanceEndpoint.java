/*
 * Loads the user's attendance records and shows them in a RecyclerView, grouped by title. They
 * come from the network when the cache allows a refresh and from the local cache otherwise. It
 * also keeps a notification badge count of unjustified records not yet marked as seen. callData
 * chooses between a Retrofit request, whose callback renders the body or falls back to the cached
 * copy, and callCachedData. Both paths end in applyData or applyDataFailure, which filter by the
 * selected tab, group, sort and set the adapter on the UI thread. The static responseJob holds the
 * last grouped list and is shared with the static badge methods, which combine it with the seen-id
 * preferences to count or mark records.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceAdapter;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendancesObject;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Instances serve both as the Gson model of the response body (response, state, timestamp) and as
 * the endpoint controller; the transient fields hold UI state and Gson leaves them out of JSON.
 */
public class AttendanceEndpoint implements Endpoint<AttendanceEndpoint> {

    private static final String TAG = "AttendanceEndpoint";

    public static final Integer NAME = R.string.action_attendance;

    @SuppressWarnings("WeakerAccess")
    public static final String ENDPOINT_NAME = "attendance";

    /**
     * JUSTIFIED and UNJUSTIFIED are compared with endpointType in getCountlyName, while
     * DASHBOARD_JUSTIFIED is compared with tab to choose whether justified records are shown.
     */
    public static final int JUSTIFIED = 0;
    public static final int UNJUSTIFIED = 2;
    public static final int DASHBOARD_JUSTIFIED = 1;
    public static final int DASHBOARD_UNJUSTIFIED = 3;

    //needed to know what tab is selected by user
    //in this case we need the position of the fragment
    //so we can notify the adapter with the new data
    private transient int tab = -1;

    /**
     * Set by callData and used by notifyAdapter; until callData runs it is null and notifyAdapter
     * does nothing.
     */
    private transient View rootView;

    /**
     * Set only through the constructor; being transient, it is not read from cached JSON.
     */
    private transient int endpointType;

    @Expose
    @SerializedName("response")
    public List<AttendanceResponse> response;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Static, so it is shared by every instance and by the static badge methods; applyData and
     * applyDataFailure replace it with the latest grouped list, and applyData sets it back to null
     * when that list is empty.
     */
    private static List<AttendancesObject> responseJob;

    /**
     * Name of the preferences file whose keys are the uids of records already marked as seen; only
     * the keys are read, and the stored values are always true.
     */
    private static final String PREF_BADGE_ATTENDANCE = "PREF_BADGE_ATTENDANCE";

    public AttendanceEndpoint(int type) {
        endpointType = type;
    }

    /**
     * Returns the endpoint cached for this url and endpoint name, or a new empty one when nothing
     * is cached or the JSON cannot be parsed; type is applied only in that fallback case.
     */
    public static AttendanceEndpoint getCache(Context context, HttpUrl url, int type) {
        String cache = CacheManager.getFromCache(context, url,
                AttendanceEndpoint.ENDPOINT_NAME);

        Gson gson = new Gson();
        AttendanceEndpoint attendanceEndpoint;
        try {
            attendanceEndpoint = cache != null ? gson.fromJson(cache, AttendanceEndpoint.class) : new AttendanceEndpoint(type);
        } catch (JsonSyntaxException e){
            attendanceEndpoint = new AttendanceEndpoint(type);
        }
        return attendanceEndpoint;
    }

    /**
     * Marks records as seen by storing their uids as keys. With a non-null ids list each id is
     * stored; with null, every uid in the current responseJob groups is stored; with both null an
     * empty edit is applied. Repeated ids just overwrite the same key.
     */
    public static void setPrefBadgeAttendance(Context context, List<String> ids) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if(ids != null) for (String id : ids) {
            editor.putBoolean(id,true);
        }
        else if(responseJob != null){
            for(AttendancesObject attendance : responseJob){
                for(AttendanceResponse response : attendance.getResponses()){
                    editor.putBoolean(response.getUid(),true);
                }
            }

        }
        editor.apply();
    }

    /**
     * Returns every key in the seen-id preferences regardless of its value; an empty file gives an
     * empty list.
     */
    public static ArrayList<String> getPrefBadgeAttendance(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE);
        Map<String,?> ids = preferences.getAll();
        ArrayList<String> idsArray = new ArrayList<>();
        for(Map.Entry<String,?> entry : ids.entrySet()){
            idsArray.add(entry.getKey());
        }
        return idsArray;
    }

    /**
     * Clears all seen ids, so the next updateBadge counts every unjustified record again.
     */
    public static void deletePrefBadgeAttendance(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Counts unjustified records whose uid is not in the seen-id list and pushes that count to the
     * badge under the attendance key; it does nothing when there is no current activity, and the
     * count runs on that activity's UI thread.
     */
    public static void updateBadge(Context context){
        if(((Config) context.getApplicationContext()).getCurrentActivity() != null ) {
            ((Config) context.getApplicationContext()).getCurrentActivity().runOnUiThread(() -> {
                int badge = 0;
                ArrayList<String> idList = getPrefBadgeAttendance(context);
                // With no grouped list in memory the count comes from the cached response instead.
                // responseJob is set to an empty list first, so the loop below adds nothing here
                // and later calls skip the cache read until applyData or applyDataFailure replace
                // or null it. Example: three cached unjustified records, one of whose uids is
                // stored as seen, give a badge of 2.
                if (responseJob == null) {
                    responseJob = new ArrayList<>();
                    String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
                    HttpUrl httpUrl = HttpUrl.parse(url + ENDPOINT_NAME);
                    // Type 2 equals UNJUSTIFIED and only matters for the empty fallback endpoint.
                    for (AttendanceResponse response : getCache(context, httpUrl, 2).getResponse()) {
                        if (!response.getJustified() && !idList.contains(response.getUid())) {
                            ++badge;
                        }
                    }
                }
                for(AttendancesObject attendance : responseJob){
                    for(AttendanceResponse response : attendance.getResponses()){
                        if(!response.getJustified() && !idList.contains(response.getUid())){
                            ++badge;
                        }
                    }
                }
                new NotificationBadgeWrapper().updateBadge(AttendanceWrapper.getAttendanceKey(), badge);
            });
        }
    }

    @Override
    public String getName(Context context) {
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public String getName(Context context, int tab) {
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<AttendanceEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Sends the stored login together with the token stored for this endpoint name.
        String user = LoginTools.getLogin(context);
        String token = LoginTools.getToken(context, AttendanceEndpoint.ENDPOINT_NAME);
        return endpointInterface.getAttendance(user, token);
    }

    @Override
    public Callback<AttendanceEndpoint> objectCallback(final View rootView) {
        return new Callback<AttendanceEndpoint>() {
            @Override
            public void onResponse(@NonNull Call<AttendanceEndpoint> call, @NonNull Response<AttendanceEndpoint> response) {
                // A non-2xx response is handled like a failure and shows the cached copy with its
                // timestamp; in both callbacks the refresh indicator is stopped afterwards, with
                // success reported only for a 2xx response.
                if(response.isSuccessful())
                    applyData(rootView, response.body());
                else {
                    // The cache is looked up by the url of the request that was actually sent.
                    AttendanceEndpoint cache = getCache(rootView.getContext(), call.request().url(), endpointType);
                    applyDataFailure(rootView, cache.getResponse(), cache.getTimestamp());
                }

                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @Override
            public void onFailure(@NonNull Call<AttendanceEndpoint> call, @NonNull Throwable t) {
                AttendanceEndpoint cache = getCache(rootView.getContext(), call.request().url(), endpointType);
                applyDataFailure(rootView, cache.getResponse(), cache.getTimestamp());

                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    /**
     * No floating action button is set up for this endpoint.
     */
    @Override
    public void initFab(MelvonorActivity activity) {

    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        this.rootView = rootView;

        // Needs the fragment to have arguments; a missing section_number gives tab 0, which shows
        // unjustified records.
        tab = fragment.getArguments().getInt("section_number", 0);

        // When checkCacheTime allows a refresh, a Retrofit client is built for this endpoint and
        // the request enqueued; otherwise the refresh indicator is stopped and cached data shown.
        // The returned call is the new request or, in the cached case, the call passed in.
        if(Tools.checkCacheTime(rootView.getContext(), ENDPOINT_NAME)) {
            String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);

            OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);

            call = get(rootView.getContext().getApplicationContext(), endpointInterface);
            call.enqueue(objectCallback(rootView));
        }else {
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
            new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            callCachedData(rootView);
        }
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
        // The cache url is the endpoint's base url followed by its name.
        String url_attendance = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME;
        HttpUrl httpUrl = HttpUrl.parse(url_attendance);

        applyData(rootView, getCache(rootView.getContext(), httpUrl, endpointType));
    }

    /**
     * Renders d only when it is an AttendanceEndpoint and callData has stored a root view; any
     * other type is logged and ignored.
     */
    @Override
    public void notifyAdapter(Object d, Context context) {
        try {
            AttendanceEndpoint data = (AttendanceEndpoint) d;
            if (rootView != null){
                applyData(rootView, data);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCountlyName(Context context) {
        CountlyWrapper countlyWrapper = new CountlyWrapper();
        if (countlyWrapper.isCountlyAvailable(context)) {
            // JUSTIFIED and UNJUSTIFIED get their own event names and any other type gets the
            // dashboard name; null is returned when Countly is unavailable.
            return context.getString(endpointType == JUSTIFIED ? R.string.countly_attendance_justified :
                    endpointType == UNJUSTIFIED ? R.string.countly_attendance_unjustified :
                            R.string.countly_attendance_dashboard);
        }
        return null;
    }

    /**
     * Rendering runs on the UI thread, so the view's context must be an Activity; nothing is shown
     * when the layout has no recycler_view. Records are filtered by tab, grouped and sorted, then
     * one of three adapters is chosen: an empty-state message, an offline view carrying the data's
     * timestamp, or the plain list.
     */
    private void applyData(View rootView, AttendanceEndpoint data) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                responseJob = filterAttendances(filterResponse(data.getResponse()));
                if (responseJob.isEmpty()) {
                    String text = rootView.getContext().getString(R.string.no_attendance_not_justified);
                    // The dashboard-justified tab uses the general no-attendance message; every
                    // other tab uses the not-justified one.
                    if (tab == DASHBOARD_JUSTIFIED) {
                        text = rootView.getContext().getString(R.string.no_attendance);
                    }
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL,
                            text);
                    // Reset to null after the adapter takes the empty list, so the next
                    // updateBadge reads the cache again.
                    responseJob = null;
                } else if (!NetworkUtils.isOnline(rootView.getContext())) {
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET,
                            data.getTimestamp());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext());
                    recyclerView.setAdapter(adapter);
                }
                recyclerView.setAdapter(adapter);
            }
        });
    }


    /**
     * Holds the adapter last set by applyData or applyDataFailure.
     */
    private AttendanceAdapter adapter;

    /**
     * Groups records by title in first-seen order, sorts each group by start time newest first,
     * then orders the groups by their newest start. Example: A at 10:00, B at 09:00, A at 11:00
     * gives group A (11:00, 10:00) followed by group B. A start that is null or does not match the
     * format compares as equal, leaving that pair in place.
     */
    private List<AttendancesObject> filterAttendances(List<AttendanceResponse> attendanceResponses) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        List<AttendancesObject> responses = new ArrayList<>();
        List<AttendanceResponse> attendanceResponsesNotFinal = new ArrayList<>();
        for (AttendanceResponse atd : attendanceResponses) {
            // The first record opens the first group; each later one joins the group with an equal
            // title or opens a new group.
            if (responses.isEmpty()) {
                attendanceResponsesNotFinal.add(atd);
                responses.add(new AttendancesObject(atd.getTitle(), attendanceResponsesNotFinal));
            } else {
                boolean entered = false;
                for (AttendancesObject ao : responses) {
                    if (ao.getName().equals(atd.getTitle())) {
                        attendanceResponsesNotFinal = ao.getResponses();
                        attendanceResponsesNotFinal.add(atd);
                        ao.setResponses(attendanceResponsesNotFinal);
                        entered = true;
                    }
                }
                if (!entered) {
                    attendanceResponsesNotFinal = new ArrayList<>();
                    attendanceResponsesNotFinal.add(atd);
                    responses.add(new AttendancesObject(atd.getTitle(), attendanceResponsesNotFinal));
                }
            }
        }

        for (AttendancesObject ao : responses) {
            Collections.sort(ao.getResponses(), (o1, o2) -> {
                try {
                    Calendar c1 = Calendar.getInstance();
                    c1.setTimeInMillis(simpleDateFormat.parse(o1.getStart()).getTime());
                    Calendar c2 = Calendar.getInstance();
                    c2.setTimeInMillis(simpleDateFormat.parse(o2.getStart()).getTime());
                    return Long.compare(c2.getTimeInMillis(), c1.getTimeInMillis());
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                return 0;
            });
        }

        Collections.sort(responses, (o1, o2) -> {
            try {
                Calendar c1 = Calendar.getInstance();
                // Every group holds at least one record, so get(0) exists, and after the sort
                // above it is the group's newest start.
                c1.setTimeInMillis(simpleDateFormat.parse(o1.getResponses().get(0).getStart()).getTime());
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(simpleDateFormat.parse(o2.getResponses().get(0).getStart()).getTime());
                return Long.compare(c2.getTimeInMillis(), c1.getTimeInMillis());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            return 0;
        });
        return responses;
    }

    /**
     * Keeps justified records only for the dashboard-justified tab and unjustified ones for every
     * other tab, preserving their order.
     */
    private List<AttendanceResponse> filterResponse(List<AttendanceResponse> attendanceResponses) {
        List<AttendanceResponse> attendanceResponseListNew = new ArrayList<>();
        for (AttendanceResponse attendanceResponse : attendanceResponses) {
            if (tab == DASHBOARD_JUSTIFIED) {
                if (attendanceResponse.getJustified()) {
                    attendanceResponseListNew.add(attendanceResponse);
                }
            } else {
                if (!attendanceResponse.getJustified()) {
                    attendanceResponseListNew.add(attendanceResponse);
                }
            }
        }
        return attendanceResponseListNew;
    }

    /**
     * Never null, so callers can iterate without checks; a missing response gives a new empty
     * list.
     */
    public List<AttendanceResponse> getResponse() {
        return response == null ? new ArrayList<>() : response;
    }

    /**
     * Empty string when the body had no timestamp.
     */
    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    /**
     * Same filtering and empty-state handling as applyData, but any non-empty result is shown as
     * offline data with the given timestamp, and responseJob keeps the empty list instead of being
     * nulled.
     */
    private void applyDataFailure(View rootView, List<AttendanceResponse> responses, String timestamp) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                responseJob = filterAttendances(filterResponse(responses));
                if (responseJob.isEmpty()) {
                    String text = rootView.getContext().getString(R.string.no_attendance_not_justified);
                    if (tab == DASHBOARD_JUSTIFIED) {
                        text = rootView.getContext().getString(R.string.no_attendance);
                    }
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL,
                            text);
                } else {
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET,
                            timestamp);
                }
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Compares only the serialized fields; transient state such as endpointType, tab and rootView
     * is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttendanceEndpoint that = (AttendanceEndpoint) o;

        if (response != null ? !response.equals(that.response) : that.response != null) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public String toString() {
        return "AttendanceEndpoint{" +
                "response=" + response +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                '}';
    }

}
