/*
 * Serves both as the Gson model of a Twitter posts reply (state, timestamp and a list of posts)
 * and as the endpoint that shows those posts in a RecyclerView. callData builds a Retrofit service
 * and enqueues the request. The callback stops the pull-to-refresh spinner and passes either the
 * fresh body to applyData or the cached copy to applyDataFailure. callCachedData reads the same
 * cache without a network call. Both apply methods swap in a new TwitterAdapter on the UI thread
 * and keep the shown list in responseTwitter, which setupAdapterFilter searches.
 */
package com.melvonor.melvonor.endpoint.twitter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterAdapter;
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterEndpoint implements Endpoint<TwitterEndpoint> {

    /**
     * Filled by Gson from the reply or from the cached JSON; the getters below turn null into
     * empty values.
     */
    @Expose
    @SerializedName(value = "state")
    public String state;
    @Expose
    @SerializedName(value = "timestamp")
    public String timestamp;
    @Expose
    @SerializedName(value = "response")
    public List<TwitterResponse> response;

    private static final String TAG = "TwitterEndpoint";
    public static final String ENDPOINT_NAME = "twitter";
    /**
     * A string resource id, not the text; getName resolves it.
     */
    public static final Integer NAME = R.string.section_twitter;
    /**
     * The adapter currently on the RecyclerView and the list it was built from, which is the
     * source for filtering.
     */
    private TwitterAdapter adapter;
    private List<TwitterResponse> responseTwitter = new ArrayList<>();

    /**
     * Returns an empty instance instead of null when nothing is cached or the JSON is malformed,
     * so callers can call getResponse and getTimestamp without checks.
     */
    public static TwitterEndpoint getCache(Context context, HttpUrl cacheUrl) {
        String json = CacheManager.getFromCache(context, cacheUrl, ENDPOINT_NAME);
        try {
            if (json != null) {
                return new Gson().fromJson(json, TwitterEndpoint.class);
            } else {
                return new TwitterEndpoint();
            }
        } catch (JsonSyntaxException e) {
            return new TwitterEndpoint();
        }
    }

    @NonNull
    public String getState() {
        return (state != null ? state : "");
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getName(Context context) {
        return context.getString(NAME);
    }

    @Override
    public String getName(Context context, int sectionPosition) {
        return context.getString(NAME);
    }

    @Override
    public Boolean canSearch() {
        return true;
    }

    @Override
    public Call<TwitterEndpoint> get(Context context, EndpointInterface service) {
        return service.getTwitterPosts("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<TwitterEndpoint> objectCallback(View rootView) {
        return new Callback<TwitterEndpoint>() {
            @Override
            public void onResponse(@NonNull Call<TwitterEndpoint> call, @NonNull Response<TwitterEndpoint> response) {
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // The spinner is told whether the reply succeeded before the data is applied.
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());

                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse twitter: success");
                    applyData(rootView, response.body());
                } else {
                    Log.d(TAG, "onResponse twitter: " + response.message());
                    // On an HTTP error the cache is read twice, once for the timestamp and once
                    // for the list. A missing cache gives "" and an empty list, which
                    // applyDataFailure shows as the no-posts message.
                    String timestamp = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getTimestamp();
                    List<TwitterResponse> twitterResponse = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                    applyDataFailure(rootView, twitterResponse, timestamp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TwitterEndpoint> call, Throwable t) {
                // On a failed call the cached data is applied first, and the spinner is stopped
                // afterwards with a failure flag.
                String timestamp = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getTimestamp();
                List<TwitterResponse> twitterResponse = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                applyDataFailure(rootView, twitterResponse, timestamp);
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment selectedFragment, Call call) {
        String endpointUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        EndpointInterface service = retrofit.create(EndpointInterface.class);
        Call<TwitterEndpoint> c;

        c = get(rootView.getContext().getApplicationContext(), service);
        // enqueue returns at once; the data arrives later through objectCallback, and the returned
        // call can be used to cancel it.
        c.enqueue(objectCallback(rootView));

        return c;
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        // nothing
    }

    @Override
    public void callCachedData(View view) {
        // The cache key is the base URL with the endpoint name appended. Whatever is stored there
        // goes through applyData like a fresh reply, so the online check there decides whether
        // NO_INTERNET mode is used.
        HttpUrl cacheUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);

        TwitterEndpoint endpoint = getCache(view.getContext(), cacheUrl);
        applyData(view, endpoint);
    }

    @Override
    public void setupAdapterFilter(String filter) {
        List<TwitterResponse> filteredValues = new ArrayList<>();

        if (responseTwitter != null) {
            for (TwitterResponse twitterTweetResponse : responseTwitter) {
                // The filter is quoted, so it matches as literal text ignoring case: "a.b" finds
                // "A.B" but not "axb", and an empty filter keeps every post. A post is kept when
                // its title or its content contains the filter.
                if (Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE)
                        .matcher(twitterTweetResponse.getTitle()).find()
                        || Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE)
                        .matcher(twitterTweetResponse.getContent()).find()) {
                    filteredValues.add(twitterTweetResponse);
                }
            }
        }

        // The adapter is only created by applyData or applyDataFailure. Filtering before any data
        // has been shown does nothing.
        if (adapter != null) {
            adapter.setFilter(filteredValues, filter);
        }
    }

    /**
     * Needs the view's context to be an Activity. The work is posted to the UI thread and skipped
     * if the layout has no recycler_view.
     */
    private void applyData(@NonNull View rootView, @NonNull TwitterEndpoint endpoint) {
        RecyclerView recyclerview = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerview != null) {
                Context context = rootView.getContext();
                responseTwitter = endpoint.getResponse();

                // The mode is chosen in order: no posts shows the no-Twitter message; posts while
                // offline are shown in NO_INTERNET mode with the reply's timestamp; otherwise a
                // plain list is shown.
                if (endpoint.getResponse().isEmpty()) {
                    adapter = new TwitterAdapter(endpoint.getResponse(), context, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_twitter));
                } else if (!NetworkUtils.isOnline(rootView.getContext())) {
                    adapter = new TwitterAdapter(endpoint.getResponse(), context, Tools.NO_INTERNET, endpoint.getTimestamp());
                } else {
                    adapter = new TwitterAdapter(endpoint.getResponse(), context);
                }

                recyclerview.setAdapter(adapter);
            }
        });
    }

    @Override
    public String getCountlyName(Context context) {
        return new CountlyWrapper().getCountlyEndpoint(context, context.getString(R.string.countly_twitter), context.getString(R.string.countly_twitter_user));
    }

    @NonNull
    public String getTimestamp() {
        return (timestamp != null ? timestamp : "");
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    public List<TwitterResponse> getResponse() {
        // A null list becomes a new empty list that is not stored, so adding to it does not change
        // this object.
        return (response != null ? response : new ArrayList<>());
    }

    public void setResponse(List<TwitterResponse> response) {
        this.response = response;
    }

    /**
     * Used only for error and failure replies. Unlike applyData, it does not check connectivity,
     * so any cached posts are shown in NO_INTERNET mode with the cached timestamp. For example,
     * five cached posts with timestamp T give a five-row list marked with T.
     */
    private void applyDataFailure(@NonNull View rootView, List<TwitterResponse> response, String timestamp) {
        RecyclerView recyclerview = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerview != null) {
                responseTwitter = response;


                if (response.isEmpty()) {
                    adapter = new TwitterAdapter(responseTwitter, rootView.getContext(), Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_twitter));
                } else {
                    adapter = new TwitterAdapter(responseTwitter, rootView.getContext(), Tools.NO_INTERNET, timestamp);
                }

                recyclerview.setAdapter(adapter);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwitterEndpoint that = (TwitterEndpoint) o;
        // Two instances are equal when state, timestamp and the post lists are equal, with null
        // equal only to null; the adapter and responseTwitter are ignored.
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return response != null ? response.equals(that.response) : that.response == null;
    }

    @Override
    public String toString() {
        return "TwitterEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
