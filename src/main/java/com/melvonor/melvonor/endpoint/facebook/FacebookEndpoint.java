/*
 * Serves both as the Gson model of the Facebook posts response (state, timestamp, response list)
 * and as the Endpoint that fetches, caches and lists those posts in a RecyclerView. callData
 * enqueues the request. objectCallback updates the swipe-refresh indicator, and on success passes
 * the body to applyData; otherwise it loads the cached copy for the request URL into
 * applyDataFailure together with its timestamp. Both apply methods run on the UI thread, store the
 * list they show in responseFacebook and replace the adapter. setupAdapterFilter searches
 * responseFacebook, so it only finds posts after one of the apply methods has run.
 */
package com.melvonor.melvonor.endpoint.facebook;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookAdapter;
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookResponse;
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

public class FacebookEndpoint implements Endpoint<FacebookEndpoint> {

    /**
     * String resource id of the section label.
     */
    public static final Integer NAME = R.string.section_facebook;
    public static final String ENDPOINT_NAME = "facebook";
    private static final String TAG = "FacebookEndpoint";
    /**
     * Null until applyData or applyDataFailure first runs, and replaced by a new adapter on each
     * of their calls.
     */
    private FacebookAdapter adapter;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    @Expose
    @SerializedName("response")
    public List<FacebookResponse> response;
    /**
     * The list currently shown. setupAdapterFilter searches it, and onResponse compares against it
     * to skip rebuilding the adapter.
     */
    private List<FacebookResponse> responseFacebook = new ArrayList<>();

    /**
     * Parses the cached JSON for the URL, returning an empty instance when nothing is cached or
     * the JSON is malformed, so callers never get null.
     */
    public static FacebookEndpoint getCache(Context context, HttpUrl url) {
        String json = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
        try {
            if (json != null)
                return new Gson().fromJson(json, FacebookEndpoint.class);
            else
                return new FacebookEndpoint();
        } catch (JsonSyntaxException e) {
            return new FacebookEndpoint();
        }
    }

    @Override
    public void initFab(MelvonorActivity activity) {
    }

    public String getState() {
        // A null state is reported as an empty string.
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_facebook);
    }

    @Override
    public String getName(Context context, int id) {
        return context.getString(R.string.section_facebook);
    }

    @Override
    public Boolean canSearch() {
        // Returning true lets queries reach setupAdapterFilter.
        return true;
    }

    @Override
    public Call<FacebookEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return endpointInterface.getFacebookPosts("PUBLIC",LoginTools.getToken(context,"facebook"));
    }

    @Override
    public Callback<FacebookEndpoint> objectCallback(final View rootView) {
        return new Callback<FacebookEndpoint>() {
            @Override
            public void onResponse(Call<FacebookEndpoint> call, Response<FacebookEndpoint> response) {
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // The indicator is told the success flag before the data is handled.
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse facebook: success" + response.body().toString());
                    // List.equals relies on FacebookResponse.equals, and an equal list skips the
                    // rebuild. Because responseFacebook starts as an empty list, a first
                    // successful response with no posts is also skipped, so no "no posts" adapter
                    // appears in that case.
                    if (!FacebookEndpoint.this.responseFacebook.equals(response.body().getResponse())) {
                        FacebookEndpoint.this.applyData(rootView, response.body());
                    }
                } else
                {   Log.d(TAG, "should call adapting else");
                    // The cached list and its timestamp come from two separate cache lookups of
                    // the same URL.
                    List<FacebookResponse> faceResponseCache = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                    FacebookEndpoint.this.applyDataFailure(rootView, faceResponseCache,
                            getCache(rootView.getContext(),call.request().url()).getTimestamp());
                }
            }

            @Override
            public void onFailure(Call<FacebookEndpoint> call, Throwable t) {
                // On a network failure the cached posts are shown first, and the indicator is then
                // stopped with a failure flag.
                List<FacebookResponse> faceResponseCache = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                FacebookEndpoint.this.applyDataFailure(rootView, faceResponseCache,
                        getCache(rootView.getContext(),call.request().url()).getTimestamp());
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call callTask) {
        String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        EndpointInterface endpointInterface = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(EndpointInterface.class);
        Call<FacebookEndpoint> facebookEndpointCall = this.get(rootView.getContext().getApplicationContext(), endpointInterface);
        facebookEndpointCall.enqueue(objectCallback(rootView));
        return facebookEndpointCall;


    }

    @Override
    public void callCachedData(View rootView) {
        // Uses the same base-plus-"facebook" cache key as the dashboard tile. Handing the whole
        // cached object to applyData lets it choose offline or online mode from the current
        // connectivity.
        HttpUrl httpUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        applyData(rootView, FacebookEndpoint.getCache(rootView.getContext(), httpUrl));
    }

    @Override
    public void setupAdapterFilter(String query) {
        Boolean found;
        List<FacebookResponse> filterData = new ArrayList<>();

        if (responseFacebook != null) {
            for (FacebookResponse response : responseFacebook) {
                found = false;
                // Pattern.quote makes the query literal, so a query of "a.b" matches only the text
                // "a.b", case-insensitively, in the title first and then the content. An empty
                // query matches every post, and the pattern is compiled again for each post and
                // field.
                if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(response.getTitle()).find()) {
                    found = true;
                } else if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(response.getContent()).find()) {
                    found = true;
                }
                if (found)
                    filterData.add(response);
            }
        }

        // Filtering before applyData or applyDataFailure has created the adapter is skipped.
        if (adapter != null) {
            adapter.setFilter(filterData, query);
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // The Countly event name is resolved through CountlyWrapper from two string resources.
        return new CountlyWrapper().getCountlyEndpoint(context, context.getString(R.string.countly_facebook), context.getString(R.string.countly_facebook_user));
    }

    private void applyData(final View rootView, final FacebookEndpoint response) {

        // If the layout has no recycler_view, the posted task changes nothing, not even
        // responseFacebook.
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            Context localContext = rootView.getContext();
            if (recyclerView != null) {
                responseFacebook = response.getResponse();
                // Chooses one of three modes. An empty list shows the no_facebook message, a
                // non-empty list while offline shows NO_INTERNET with the cached timestamp, and
                // otherwise the plain list is shown.
                if (response.getResponse().isEmpty()) {
                    adapter = new FacebookAdapter(response.getResponse(), localContext, Tools.RESPONSE_NULL,
                            rootView.getContext().getString(R.string.no_facebook));
                } else {
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        adapter = new FacebookAdapter(response.getResponse(), localContext, Tools.NO_INTERNET, response.getTimestamp());
                    } else {
                        adapter = new FacebookAdapter(response.getResponse(), localContext);
                    }
                }
                recyclerView.setAdapter(adapter);
            }

        });
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private void applyDataFailure(final View rootView, final List<FacebookResponse> response, String timeStamp) {

        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                // Storing the cached list keeps filtering in step with what is on screen.
                responseFacebook = response;
                if (response.isEmpty()) {
                    String noData = rootView.getContext().getString(R.string.no_facebook);
                    adapter = new FacebookAdapter(response, rootView.getContext(), Tools.RESPONSE_NULL, noData);
                } else {
                    // A non-empty cache is always shown in NO_INTERNET mode with its timestamp,
                    // including when the failure was an HTTP error status rather than lost
                    // connectivity.
                    adapter = new FacebookAdapter(response, rootView.getContext(), Tools.NO_INTERNET, timeStamp);
                }
                recyclerView.setAdapter(adapter);
            }

        });
    }

    public List<FacebookResponse> getResponse() {
        // A null list yields a new empty list on each call, so anything added to that list is not
        // kept on this object.
        return response == null ? new ArrayList<>() : this.response;
    }

    public void setResponse(List<FacebookResponse> response) {
        this.response = response;
    }

    /**
     * Compares only state, timestamp and the response list, ignoring the adapter and
     * responseFacebook.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FacebookEndpoint that = (FacebookEndpoint) o;

        if (state != null ? !state.equals(that.state) : that.state != null)
            return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return response != null ? response.equals(that.response) : that.response == null;

    }


    @Override
    public String toString() {
        return "FacebookEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
