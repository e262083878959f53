/*
 * Fills the dashboard tile that shows how many attendance records are still unjustified, and makes
 * that number open the attendance section when tapped. callData always sends a Retrofit request
 * and stores the progress bar and count view that its callback later uses. A 2xx body is counted
 * directly, while an error response or a failure falls back to the cached attendance endpoint.
 * callCachedData counts cached data without touching the progress bar.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shares the attendance request, token and cache with AttendanceEndpoint but renders a single
 * count instead of a list.
 */
public class DashboardEndpointAttendance implements Endpoint<AttendanceEndpoint> {

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<AttendanceEndpoint> get(Context context, EndpointInterface endpointInterface) {
        String user = LoginTools.getLogin(context);
        String token = LoginTools.getToken(context, AttendanceEndpoint.ENDPOINT_NAME);
        return endpointInterface.getAttendance(user, token);
    }

    @Override
    public Callback<AttendanceEndpoint> objectCallback(final View rootView) {
        return new Callback<AttendanceEndpoint>() {
            @Override
            public void onResponse(@NonNull Call<AttendanceEndpoint> call, @NonNull Response<AttendanceEndpoint> response) {

                // Relies on callData having set progressBar and textViewAttendance before the
                // request completes; the loader is hidden and the count shown for every outcome.
                progressBar.setVisibility(View.GONE);
                textViewAttendance.setVisibility(View.VISIBLE);
                if(response.isSuccessful()) {
                    applyData(rootView, response.body().getResponse());
                }
                else {
                    // The cache is looked up by the request url; UNJUSTIFIED only sets the type of
                    // the empty fallback endpoint.
                    AttendanceEndpoint cache =
                            AttendanceEndpoint.getCache(rootView.getContext(), call.request().url(),AttendanceEndpoint.UNJUSTIFIED);

                    List<AttendanceResponse> responses = cache.getResponse();

                    applyData(rootView, responses);
                }
            }
            @Override
            public void onFailure(@NonNull Call<AttendanceEndpoint> call, @NonNull Throwable t) {

                progressBar.setVisibility(View.GONE);
                textViewAttendance.setVisibility(View.VISIBLE);
                AttendanceEndpoint cache = AttendanceEndpoint.getCache(rootView.getContext(), call.request().url(), AttendanceEndpoint.UNJUSTIFIED);
                List<AttendanceResponse> response = cache.getResponse();
                applyData(rootView, response);
            }
        };
    }

    /**
     * The tile has no title of its own; both overloads return null.
     */
    @Override
    public String getName(Context context) {
        return null;
    }

    @Override
    public String getName(Context context, int item) {
        return null;
    }

    private ProgressBar progressBar;

    private AppCompatTextView textViewAttendance;

    /**
     * No cache-time check is made here, so each call goes to the network; the returned call lets
     * the caller cancel it.
     */
    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        final String url = new EndpointWrapper().getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME);


        progressBar = rootView.findViewById(R.id.progressBar_second_item);
        textViewAttendance = rootView.findViewById(R.id.dashboard_second_item);

        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), AttendanceEndpoint.ENDPOINT_NAME);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);
        Call<AttendanceEndpoint> attendanceCall = get(rootView.getContext().getApplicationContext(), endpointInterface);
        attendanceCall.enqueue(objectCallback(rootView));
        return attendanceCall;
    }

    @Override
    public void callCachedData(View rootView) {
        // Same cache url form as AttendanceEndpoint uses: base url followed by the endpoint name.
        String url_dashboard = new EndpointWrapper().getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME)
                + AttendanceEndpoint.ENDPOINT_NAME;

        HttpUrl httpUrl = HttpUrl.parse(url_dashboard);
        AttendanceEndpoint cache = AttendanceEndpoint.getCache(rootView.getContext(), httpUrl, AttendanceEndpoint.UNJUSTIFIED);
        List<AttendanceResponse> responses = cache.getResponse();
        applyData(rootView, responses);
    }

    /**
     * Looks up the count view again, so this works from callCachedData even before callData has
     * run. Example: five records of which two are justified show 3.
     */
    private void applyData(View rootView, List<AttendanceResponse> attendances) {

        AppCompatTextView textViewAttendanceTitle = rootView.findViewById(R.id.dashboard_second_item_title);
        textViewAttendance = rootView.findViewById(R.id.dashboard_second_item);
        textViewAttendanceTitle.setText(rootView.getResources().getText(R.string.attendances_to_be_justified));
        List<AttendanceResponse> response = filterResponse(attendances);
        String attendanceSize = String.valueOf(response.size());
        textViewAttendance.setText(attendanceSize);
        // The tap handler requires the view's context to be a PrivateActivity; it checks the
        // attendance menu item, runs its action, then posts endChangeSection after the platform's
        // medium animation time.
        textViewAttendance.setOnClickListener((View v) -> {
            PrivateActivity activity = (PrivateActivity) rootView.getContext();
            Menu menu = activity.getMenu();
            menu.findItem(R.id.nav_attendance).setChecked(true);
            menu.performIdentifierAction(R.id.nav_attendance, 0);

            Handler handler = new Handler();
            handler.postDelayed(activity.endChangeSection(),
                    activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        });
    }

    /**
     * Keeps records whose justified flag is false, in their original order; an empty input gives a
     * count of 0.
     */
    private List<AttendanceResponse> filterResponse(List<AttendanceResponse> attendanceResponses) {
        List<AttendanceResponse> attendanceResponseListNew = new ArrayList<>();
        for (AttendanceResponse attendanceResponse : attendanceResponses) {
            if (!attendanceResponse.getJustified()) {
                attendanceResponseListNew.add(attendanceResponse);
            }
        }
        return attendanceResponseListNew;
    }

    /**
     * Returns null, so no Countly name is reported for this tile.
     */
    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public void initFab(MelvonorActivity activity) {

    }

}
