/*
 * Fetches the grades endpoint through Retrofit and shows each returned year as a tab and a page in
 * the activity's ViewPager. callData reads the cached copy for the endpoint URL, builds the
 * service and enqueues the call made by get. The callback from objectCallback passes either the
 * fresh body or, on an error status or failure, the cached copy to applyData, which fills the
 * pager and tabs on the UI thread. The class is also the Gson model of the response: state,
 * timestamp and response are its serialized fields, and the transient fields, which Gson skips,
 * hold per-request state.
 */
package com.melvonor.melvonor.endpoint.grades;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesPagerAdapter;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse;
import com.melvonor.melvonor.endpoint.grades.worker.GradesUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GradesEndpoint implements Endpoint<GradesEndpoint> {

    private static final String TAG = GradesEndpoint.class.getSimpleName();

    public static final Integer NAME = R.string.section_grades;
    public static final String ENDPOINT_NAME = "grades";

    /**
     * Holds the last "no internet" snackbar shown by applyData, while it is on screen.
     */
    public static Snackbar snackbar;

    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    @SerializedName("response")
    @Expose
    public List<GradesResponse> response;
    /**
     * Set by callData; applyData uses it to remove the toolbar when an empty year list comes with
     * a state and timestamp.
     */
    private transient Fragment fragment;
    /**
     * Holds the copy cached before the request. When the build flag allows it, the success
     * callback compares it with the fresh body to report grade changes.
     */
    private transient GradesEndpoint cacheGrades;

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public String getName(Context context, int type) {
        // type is ignored, and the result is always the grades section title.
        return context.getString(R.string.section_grades);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    /**
     * Never returns null. A cache miss and cached text that is not valid JSON both yield an empty
     * instance, whose getters give "" and an empty list.
     */
    public static GradesEndpoint getCache(Context context, HttpUrl httpUrl) {

        String result = CacheManager.getFromCache(context, httpUrl, ENDPOINT_NAME);

        try {
            return result != null ? new Gson().fromJson(result, GradesEndpoint.class) : new GradesEndpoint();
        } catch (JsonSyntaxException e) {
            return new GradesEndpoint();
        }
    }

    @Override
    public String getName(Context context) {
        return "";
    }

    @Override
    public Call<GradesEndpoint> get(Context context, EndpointInterface service) {

        // The current time is formatted with an English locale, so day and month names stay
        // English whatever the device language. It is sent with the login and the grades token.
        Date currentTimestampVulcain = new Date();
        String patternVulcain = "EEE MMM d HH:mm:ss z yyyy";
        SimpleDateFormat simpleDateFormatVulcain = new SimpleDateFormat(patternVulcain, Locale.ENGLISH);
        String dateVulcain = simpleDateFormatVulcain.format(currentTimestampVulcain);

        // The last argument is the grades base URL followed by "grades", the same URL callData
        // uses for its cache lookup.
        return service.getGrades(
                LoginTools.getLogin(context),
                LoginTools.getToken(context, GradesEndpoint.ENDPOINT_NAME),
                dateVulcain,
                new EndpointWrapper().getUrlByEndpoint(GradesEndpoint.ENDPOINT_NAME) + GradesEndpoint.ENDPOINT_NAME
        );
    }

    @Override
    public Callback<GradesEndpoint> objectCallback(View view) {
        return new Callback<GradesEndpoint>() {
            @Override
            public void onResponse(@NonNull Call<GradesEndpoint> call, @NonNull Response<GradesEndpoint> response) {
                // Only a successful status counts as fresh data. Any other status falls back to
                // the cache stored for this request's URL, and onFailure does the same.
                if (response.isSuccessful()) {
                    // Changes are reported only when the build flag allows it and a cached copy
                    // exists. The cached response list is compared with the new body before the
                    // new body is shown.
                    if (BuildConfig.ENABLE_REFRESH_ON_DISPLAY && cacheGrades != null) {
                        new GradesUpdate(view.getContext()).notifyGradesChange(cacheGrades.getResponse(), response.body());
                    }
                    applyData(view, response.body());
                } else {
                    GradesEndpoint gradesEndpoint = getCache(view.getContext(), call.request().url());
                    applyData(view, gradesEndpoint);
                }
                // Whatever the outcome, refreshing stops and swipe-to-refresh is disabled. Posting
                // runs this on the layout's UI thread.
                SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }

            @Override
            public void onFailure(@NonNull Call<GradesEndpoint> call, @NonNull Throwable t) {
                // On a network failure the screen is filled from the cache, or from an empty
                // instance when nothing is cached.
                GradesEndpoint gradesEndpoint = getCache(view.getContext(), call.request().url());
                applyData(view, gradesEndpoint);
                SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }
        };
    }

    @Override
    public void callCachedData(View view) {

    }

    /**
     * cacheGrades must be set before enqueue, because the callback reads it to detect changes. The
     * Call returned is the one already enqueued.
     */
    @Override
    public Call callData(View view, Config config, Fragment fragment, Call call) {

        EndpointWrapper endpointWrapper = new EndpointWrapper();
        String url = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);

        OkHttpClient client = NetworkUtils.client(view.getContext().getApplicationContext(), ENDPOINT_NAME);

        // Built from the same base URL plus "grades" that get passes to the service. It is the key
        // used to read the cached copy.
        HttpUrl httpUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);

        cacheGrades = GradesEndpoint.getCache(view.getContext(), httpUrl);

        this.fragment = fragment;

        // The Gson converter parses the body into GradesEndpoint through its @SerializedName
        // fields.
        EndpointInterface service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(EndpointInterface.class);

        Call<GradesEndpoint> gradesCall;
        gradesCall = get(view.getContext().getApplicationContext(), service);

        gradesCall.enqueue(objectCallback(view));

        return gradesCall;
    }

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }

    /**
     * The view's context must be an AppCompatActivity, because it is cast both for runOnUiThread
     * and for finding the pager and tabs. Nothing happens when the view has no recycler_view.
     */
    private void applyData(View view, GradesEndpoint grades) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        ((Activity) view.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {

                AppCompatActivity activity = (AppCompatActivity) view.getContext();

                ViewPager mViewPager = activity.findViewById(R.id.container);

                // When offline, a no-internet snackbar is shown whether the data came from the
                // server or from the cache.
                if (!NetworkUtils.isOnline(view.getContext())) {
                    Snackbar shown = Tools.displaySnackBar(view, R.string.no_internet);
                    snackbar = shown;
                    // The snackbar outlives this page's view, which setAdapter below replaces, so
                    // it is released when it is dismissed.
                    if (shown != null) {
                        shown.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar bar, int event) {
                                if (snackbar == bar) {
                                    snackbar = null;
                                }
                            }
                        });
                    }
                }

                TabLayout tabLayout = activity.findViewById(R.id.tabs);

                if (!grades.getResponse().isEmpty()) {

                    // Keeping as many offscreen pages as there are years keeps every year page
                    // alive while switching tabs. With 3 years, all 3 pages stay.
                    mViewPager.setOffscreenPageLimit(grades.getResponse().size());

                    GradesPagerAdapter gradesPagerAdapter = new GradesPagerAdapter(
                            activity.getSupportFragmentManager(),
                            grades.getResponse().size(),
                            grades.getResponse()
                    );
                    mViewPager.setAdapter(gradesPagerAdapter);

                    // setupWithViewPager creates tabs from the adapter. They are removed straight
                    // away and rebuilt from the years, so each tab's text comes from getYear.
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.removeAllTabs();

                    tabLayout.setVisibility(View.VISIBLE);
                    // More than three years switch the tabs to scrollable mode. With 4 years the
                    // tabs scroll; with 3 or fewer they share the width evenly.
                    if (grades.getResponse().size() > 3) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }

                    for (int i = 0; i < grades.getResponse().size(); i++) {
                        tabLayout.addTab(tabLayout.newTab()
                                .setText(grades.getResponse().get(i).getYear()));
                    }
                } else {
                    try {

                        // An empty list with non-empty state and timestamp removes the toolbar.
                        // The empty instance returned on a cache miss has neither, so the toolbar
                        // stays.
                        if (!grades.getState().isEmpty() && !grades.getTimestamp().isEmpty()) {
                            Tools.removeToolbar(fragment);
                        }

                        // A one-page adapter is set even with no years, and it receives the empty
                        // list.
                        mViewPager.setAdapter(new GradesPagerAdapter(
                                activity.getSupportFragmentManager(),
                                1,
                                grades.getResponse()
                        ));
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                    }
                }

                TabLayout.Tab last;

                // A tag on the pager requests one tab to show once. -1 means the last year, and
                // any other value is a tab index. The tag is cleared so later loads fall back to
                // the default.
                if (mViewPager.getTag() != null) {
                    int toDisplay = (int) mViewPager.getTag();
                    if (toDisplay == -1) {
                        last = tabLayout.getTabAt(grades.getResponse().size() - 1);
                    } else {
                        last = tabLayout.getTabAt(toDisplay);
                    }
                    mViewPager.setTag(null);
                } else {
                    // By default the last tab is selected, for example index 2 for three years.
                    // With no years the index is -1, getTabAt returns null and no tab is selected.
                    last = tabLayout.getTabAt(grades.getResponse().size() - 1);
                }

                if (last != null) {
                    last.select();
                }
            }
        });
    }

    /**
     * The getters turn null fields into "" or a new empty list, so applyData never sees null. The
     * setters store whatever they are given.
     */
    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<GradesResponse> getResponse() {
        return response == null ? new ArrayList<>() : response;
    }

    public void setResponse(List<GradesResponse> response) {
        this.response = response;
    }


    /**
     * Equality covers the three serialized fields and treats two nulls as equal. The transient
     * fragment and cache fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GradesEndpoint that = (GradesEndpoint) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return response != null ? response.equals(that.response) : that.response == null;
    }

    @Override
    public String toString() {
        return "GradesEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
