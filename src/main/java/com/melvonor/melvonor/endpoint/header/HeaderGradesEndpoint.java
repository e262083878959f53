/*
 * Requests the grades endpoint through Retrofit and passes the decoded result, or a cached copy,
 * to applyData for the navigation header. callData builds a Retrofit service from the URL and
 * OkHttp client that EndpointWrapper and NetworkUtils give for "grades", takes the call from get
 * and enqueues it with the callback from objectCallback. A successful response passes its body on,
 * while an HTTP error or a transport failure reads the cache entry for the request URL through
 * getCache. callCachedData reads the cache alone, with no request.
 */
package com.melvonor.melvonor.endpoint.header;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderGradesEndpoint {

    @Expose
    @SerializedName("title")
    public String state;
    @Expose
    @SerializedName("uuid")
    public String timestamp;
    @Expose
    @SerializedName("response")
    public List<GradesResponse> response;

    /**
     * Asynchronous: enqueue returns at once and the outcome arrives through the callback, and the
     * returned Call lets the caller cancel it. The Retrofit service and client are rebuilt on
     * every call.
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

        Call<HeaderGradesEndpoint> c = get(rootView.getContext(), getUrlService);
        c.enqueue(objectCallback(rootView));
        return c;
    }

    /**
     * Sends the stored login, a token fetched for the "grades" endpoint, a timestamp from
     * LoginTools and the full URL, base plus "grades", which is the same string callCachedData
     * parses.
     */
    public Call<HeaderGradesEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return endpointInterface.getHeaderGrades(
                LoginTools.getLogin(context),
                LoginTools.getToken(context, ENDPOINT_NAME),
                LoginTools.getTimestampMethod(),
                new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
    }

    public Callback<HeaderGradesEndpoint> objectCallback(NavigationView rootView) {
        return new Callback<HeaderGradesEndpoint>() {
            @Override
            public void onResponse(Call<HeaderGradesEndpoint> call, Response<HeaderGradesEndpoint> response) {

                // isSuccessful covers HTTP codes 200 to 299, so a status such as 401 or 500 takes
                // the cache branch.
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse req: success" + call.request());
                    Log.d(TAG, "onResponse header: success" + call.request().headers().toString());
                    Log.d(TAG, "onResponse res: success" + response.body());
                    applyData(rootView, response.body());

                } else {
                    Log.d(TAG, "onResponse header: " + response.message());
                    getCache(rootView.getContext(), call.request().url());
                    applyData(rootView, getCache(rootView.getContext(), call.request().url()));
                }
            }

            @Override
            public void onFailure(Call<HeaderGradesEndpoint> call, Throwable t) {
                Log.d(TAG, "onResponse header: FAIL");
                applyData(rootView, getCache(rootView.getContext(), call.request().url()));
            }
        };
    }

    private void applyData(NavigationView rootView, HeaderGradesEndpoint response) {

    }

    /**
     * Reads cached JSON for the URL and endpoint name; when nothing is stored, or Gson throws
     * JsonSyntaxException, it returns a fresh instance whose getters yield "" and an empty list.
     */
    private HeaderGradesEndpoint getCache(Context context, HttpUrl call) {
        String json = CacheManager.getFromCache(context, call, ENDPOINT_NAME);

        try {
            return json != null ? new Gson().fromJson(json, HeaderGradesEndpoint.class) : new HeaderGradesEndpoint();

        } catch (JsonSyntaxException jsonSyntaxException) {
            // Bad json cache, returning no data;
            return new HeaderGradesEndpoint();
        }
    }

    /**
     * Rebuilds the URL string that get sends and looks the cache up under it.
     */
    public void callCachedData(NavigationView rootView) {
        String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME;
        HttpUrl httpUrl = HttpUrl.parse(url);
        applyData(rootView, getCache(rootView.getContext(), httpUrl));
    }

    /**
     * A field missing from the JSON reads as "" rather than null.
     */
    public String getState() {
        return state == null ? "" : state;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HeaderGradesEndpoint that = (HeaderGradesEndpoint) o;

        if (state != null ? !state.equals(that.state) : that.state != null) {
            return false;
        }
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
            return false;
        }
        // Goes through getResponse, which turns null into an empty list, so a null response equals
        // one decoded from "response": [].
        return getResponse().equals(that.getResponse());
    }

    @Override
    public String toString() {
        return "HeaderGradesEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * A null field gives a new list on each call, so adding to it leaves the field null.
     */
    public List<GradesResponse> getResponse() {
        return response == null ? new ArrayList<>() : response;
    }

    public static final String ENDPOINT_NAME = "grades";
    private static final String TAG = HeaderGradesEndpoint.class.getSimpleName();
}
