/*
 * Loads the user profile from the whoami endpoint and fills the navigation drawer header with it.
 * callData builds a Retrofit service for "whoami", enqueues the call from get and hands the result
 * to applyData. On an HTTP error or a failed request the callback uses the cache entry for the
 * request URL through getCache instead, and callCachedData reads that cache alone. applyData
 * changes the header views on the UI thread and uses names stored by LoginTools when the profile
 * matches an empty model.
 */
package com.melvonor.melvonor.endpoint.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.header.adapter.HeaderWhoamiModel;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.ImageWrapper;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderWhoamiEndpoint {

    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    @Expose
    @SerializedName("response")
    public HeaderWhoamiModel response;

    /**
     * Static, so it needs no instance. A missing cache entry or JSON that throws
     * JsonSyntaxException yields an empty instance, whose getResponse gives a new
     * HeaderWhoamiModel rather than null.
     */
    public static HeaderWhoamiEndpoint getCache(Context context, HttpUrl call) {
        String json = CacheManager.getFromCache(context, call, ENDPOINT_NAME);

        try {
            return json != null ? new Gson().fromJson(json, HeaderWhoamiEndpoint.class) : new HeaderWhoamiEndpoint();

        } catch (JsonSyntaxException jsonSyntaxException) {
            // Bad json cache, returning no data;
            return new HeaderWhoamiEndpoint();
        }
    }

    public static final String ENDPOINT_NAME = "whoami";
    private static final String TAG = HeaderWhoamiEndpoint.class.getSimpleName();
    private static final String NAME = "WhoamiEndpoint";

    /**
     * Expects the header at index 0 to hold the views found below, and the NavigationView's
     * context to be an Activity, since it is cast to one to reach runOnUiThread.
     */
    private void applyData(NavigationView rootView, HeaderWhoamiEndpoint headerWhoamiEndpoint) {
        View headerNavigation = rootView.getHeaderView(0);
        AppCompatImageView imageView = headerNavigation.findViewById(R.id.picture_header);
        AppCompatTextView userName = headerNavigation.findViewById(R.id.user_name);
        AppCompatTextView program = headerNavigation.findViewById(R.id.program);
        AppCompatTextView promotion = headerNavigation.findViewById(R.id.promotion);

        AppCompatImageView logoImageView = headerNavigation.findViewById(R.id.logo_header);

        Activity act = (Activity) rootView.getContext();
        // runOnUiThread runs the block at once when already on the UI thread and queues it
        // otherwise, so every view change and the image load happen there.
        act.runOnUiThread(() -> {
            new ImageWrapper().getLogo(rootView.getContext(), logoImageView);

            // No user data available: fall back to the stored login information
            if (headerWhoamiEndpoint.getResponse().equals(new HeaderWhoamiModel())) {
                // This branch never sets the program view, so it keeps whatever text it showed
                // before.
                userName.setText(LoginTools.getFirstname(rootView.getContext()) + " " + LoginTools.getLastname(rootView.getContext()));
                promotion.setText(LoginTools.getSchool(rootView.getContext()));

            } else {
                userName.setText(headerWhoamiEndpoint.getResponse().getFirstname() + " " + headerWhoamiEndpoint.getResponse().getLastname());
                program.setText(headerWhoamiEndpoint.getResponse().getProgram());
                promotion.setText(headerWhoamiEndpoint.getResponse().getPromotion());
            }

            // Runs in both branches with the response's picture, passing the default profile
            // drawable, 2 dp converted to pixels and cast to int, and white.
            new GlideUtils(rootView.getContext().getApplicationContext(), headerWhoamiEndpoint.getResponse().getPicture())
                    .loadCircleImage(imageView, R.drawable.profile_default,
                            (int) Tools.dpToPx(rootView.getResources(), 2.0F), Color.WHITE);
        });

    }

    /**
     * Getters turn a null field into ""; setters store the value as given, null included.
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

    /**
     * Same flow as the grades header: base URL and OkHttp client come from EndpointWrapper and
     * NetworkUtils for "whoami", and the call is enqueued at once and returned.
     */
    public Call callData(NavigationView rootView,
                         Config melvonor,
                         AppCompatActivity appCompatActivity,
                         Call call) {

        String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(appCompatActivity.getApplicationContext(), ENDPOINT_NAME);

        EndpointInterface getUrlService = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(EndpointInterface.class);

        Call<HeaderWhoamiEndpoint> c = get(rootView.getContext(), getUrlService);
        c.enqueue(objectCallback(rootView));
        return c;
    }

    /**
     * Unlike the grades request, sends only the token obtained for this endpoint name.
     */
    public Call<HeaderWhoamiEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return endpointInterface.getWhoami(
                LoginTools.getToken(context, ENDPOINT_NAME));
    }

    public Callback<HeaderWhoamiEndpoint> objectCallback(NavigationView rootView) {
        return new Callback<HeaderWhoamiEndpoint>() {
            @Override
            public void onResponse(Call<HeaderWhoamiEndpoint> call, Response<HeaderWhoamiEndpoint> response) {

                // Statuses outside 200 to 299 take the cache branch, keyed by the URL of the
                // request that got them.
                if (response.isSuccessful()) {
                    applyData(rootView, response.body());

                } else {
                    applyData(rootView, getCache(rootView.getContext(), call.request().url()));
                }
            }

            @Override
            public void onFailure(Call<HeaderWhoamiEndpoint> call, Throwable t) {
                applyData(rootView, getCache(rootView.getContext(), call.request().url()));
            }
        };
    }

    /**
     * A null field reads as a new empty model, so callers can use its getters without null checks.
     */
    public HeaderWhoamiModel getResponse() {
        return response == null ? new HeaderWhoamiModel() : response;
    }

    public void setResponse(HeaderWhoamiModel response) {
        this.response = response;
    }

    /**
     * Rebuilds the request URL as base plus "whoami", parses it with HttpUrl and shows cached data
     * with no request.
     */
    public void callCachedData(NavigationView rootView) {
        String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME;
        HttpUrl httpUrl = HttpUrl.parse(url);
        applyData(rootView, getCache(rootView.getContext(), httpUrl));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HeaderWhoamiEndpoint that = (HeaderWhoamiEndpoint) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
            return false;
        }
        // Compares the raw field, unlike getResponse: a null response never equals a non-null one,
        // even an empty HeaderWhoamiModel.
        return response != null ? response.equals(that.response) : that.response == null;
    }

    @Override
    public String toString() {
        return "HeaderWhoamiEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
