/*
 * Fills the dashboard's first card with the time left until the next upcoming planning event.
 * callData binds the progress bar and text view, builds a Retrofit client for the planning
 * endpoint and enqueues the request. The callback hides the progress bar and passes the response
 * list to applyData; on an HTTP error or network failure it passes a cached copy keyed by the
 * request URL instead. applyData finds the first event in the list whose start lies in the future,
 * shows the remaining time in compact form, and makes the text open the planning at that event.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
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
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardEndpointPlanning implements Endpoint<PlanningEndpoint> {

    private static final String ENDPOINT_NAME = "planning";
    private static final String TAG = "DashboardPlanningE";

    /**
     * Assigned in callData and used by the callback to reveal the text. callData must therefore
     * run before any response arrives.
     */
    private AppCompatTextView textViewPlanning;
    private ProgressBar progressBar;

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<PlanningEndpoint> get(Context context, EndpointInterface service) {
        return PlanningWrapper.getCallPlanning(context, service);
    }

    @Override
    public Callback<PlanningEndpoint> objectCallback(final View rootView) {
        return new Callback<PlanningEndpoint>() {
            @Override
            public void onResponse(@NonNull Call<PlanningEndpoint> call, Response<PlanningEndpoint> response) {

                progressBar.setVisibility(View.GONE);
                textViewPlanning.setVisibility(View.VISIBLE);

                if (response.isSuccessful()) {
                    applyData(rootView, response.body().getResponse());
                } else {
                    // On an HTTP error the body is ignored and the last cached planning for the
                    // same URL is shown. Without a cache the card keeps whatever text it already
                    // had.
                    PlanningEndpoint responseCache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());
                    if (responseCache != null) {
                        applyData(rootView, responseCache.getResponse());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlanningEndpoint> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                textViewPlanning.setVisibility(View.VISIBLE);

                // A network failure uses the same cache fallback as an HTTP error.
                PlanningEndpoint responseCache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());

                if (responseCache != null) {
                    applyData(rootView, responseCache.getResponse());
                }
            }
        };
    }

    @Override
    public Call callData(final View rootView, Config config, Fragment fragment, Call oldCall) {
        progressBar = rootView.findViewById(R.id.progressBar_first_item);
        textViewPlanning = rootView.findViewById(R.id.dashboard_first_item);

        // The endpoint name picks the base URL here and is also passed to NetworkUtils.client for
        // the HTTP client.
        String URL = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);

        AppCompatTextView textTitle = rootView.findViewById(R.id.dashboard_first_item_title);
        textTitle.setText(rootView.getResources().getText(R.string.dashboard_planning));

        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);

        Retrofit retrofitPlanning = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        EndpointInterface service = retrofitPlanning.create(EndpointInterface.class);
        // The returned call is handed back to the caller, and the callback is bound to rootView so
        // results land in this card.
        Call<PlanningEndpoint> call = get(rootView.getContext().getApplicationContext(), service);
        call.enqueue(objectCallback(rootView));
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
        String URL = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        HttpUrl request = HttpUrl.parse(URL + ENDPOINT_NAME);
    }

    @Override
    public void initFab(MelvonorActivity context) {
    }

    /**
     * Picks the first entry, in list order, whose start is after now. The list is not sorted here,
     * so its order decides which future event is shown. A null or empty list shows "-", and a
     * click then opens the planning without a target start.
     */
    private void applyData(View rootView, List<PlanningResponse> response) {
        if (response != null) {

            // Looked up again from rootView in case this instance has not bound the field yet.
            if (progressBar == null) {
                progressBar = rootView.findViewById(R.id.progressBar_first_item);
            }

            progressBar.setVisibility(View.GONE);
        }

        // Each dtstart must match this pattern, including a numeric zone offset such as +0100, so
        // the parsed Date is an absolute instant.
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

        if (response != null && !response.isEmpty()) {
            textViewPlanning = rootView.findViewById(R.id.dashboard_first_item);
            // Reset to "-" first, so the card stays "-" if no event lies in the future or every
            // start fails to parse.
            textViewPlanning.setText("-");

            Calendar now = Calendar.getInstance();

            for (final PlanningResponse planningResponse : response) {
                try {
                    // The event's timezone only configures the Calendar. The comparison below uses
                    // epoch milliseconds, which do not depend on the zone.
                    final Calendar myCal = Calendar.getInstance(TimeZone.getTimeZone(planningResponse.getTimezone()));
                    Date d = sdf.parse(planningResponse.getDtstart());
                    myCal.setTimeInMillis(d.getTime());

                    // The start must be strictly later than now. An event starting exactly now or
                    // earlier is skipped.
                    if (myCal.getTimeInMillis() > now.getTimeInMillis()) {

                        long diff = myCal.getTimeInMillis() - now.getTimeInMillis();

                        String textDiff;

                        // Ranges: under 1 minute shows "< 1min"; under 60 minutes shows minutes;
                        // under 1440 minutes shows whole hours, truncated (150 min gives "2h");
                        // otherwise days with "~" (36 h gives "~1" plus the day letter).
                        if (TimeUnit.MILLISECONDS.toMinutes(diff) < 1) {
                            textDiff = "< 1min";
                        } else {
                            if (TimeUnit.MILLISECONDS.toMinutes(diff) < 60) {
                                textDiff = TimeUnit.MILLISECONDS.toMinutes(diff) + "min";
                            } else {
                                if (TimeUnit.MILLISECONDS.toMinutes(diff) < 1440) {
                                    textDiff = TimeUnit.MILLISECONDS.toHours(diff) + "h";
                                } else {
                                    textDiff = "~" + TimeUnit.MILLISECONDS.toDays(diff) + rootView.getContext().getResources().getString(R.string.day_letter);
                                }
                            }
                        }

                        // Before API 23 only the overload taking a Context exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            textViewPlanning.setTextAppearance(rootView.getContext(), R.style.TextAppearance_AppCompat_Subhead);
                        } else {
                            textViewPlanning.setTextAppearance(R.style.TextAppearance_AppCompat_Subhead);
                        }

                        textViewPlanning.setText(textDiff);
                        // A click opens the planning at this event's start string. The break stops
                        // at the first future event, so later entries never overwrite it.
                        textViewPlanning.setOnClickListener(v -> PlanningWrapper.callPlanning((PrivateActivity) rootView.getContext(), planningResponse.getDtstart()));
                        break;
                    }
                } catch (ParseException e) {
                    // A start that fails to parse skips only that entry, and the loop moves on to
                    // the next one.
                    e.printStackTrace();
                }
            }
        } else {
            textViewPlanning = rootView.findViewById(R.id.dashboard_first_item);
            textViewPlanning.setText("-");
            textViewPlanning.setOnClickListener(v -> PlanningWrapper.callPlanning((PrivateActivity) rootView.getContext()));

        }
    }

    @Override
    public String getCountlyName(Context context) {
         return null;
    }

    @Override
    public String getName(Context context) {
        return null;
    }

    @Override
    public String getName(Context context, int howMany) {
        return null;
    }
}
