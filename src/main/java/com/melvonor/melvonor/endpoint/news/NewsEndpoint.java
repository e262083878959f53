/*
 * Loads the news items for one tab of this section, shows them in a RecyclerView, and falls back
 * to a cached copy when the request fails. The class is also the Gson model of the response body,
 * through its response, state and timestamp fields. callData reads the tab from the fragment
 * arguments, builds a Retrofit service and enqueues the call from get. On success the callback
 * passes the body to applyData; on an error status or a failure it rebuilds the endpoint from
 * CacheManager and passes it to applyDataFailure. Both apply methods drop blank items, choose the
 * NewsAdapter mode and keep the filtered list in responseNews, which setupAdapterFilter later
 * searches.
 */
package com.melvonor.melvonor.endpoint.news;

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
import com.melvonor.melvonor.endpoint.news.adapter.NewsAdapter;
import com.melvonor.melvonor.endpoint.news.adapter.NewsResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.PressConfig;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NewsWrapper;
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

/**
 * News
 */
public class NewsEndpoint implements Endpoint<NewsEndpoint>
{
    private static final String TAG = "NewsEndpoint";

    /**
     * Serves both as the key for the base URL in EndpointWrapper and as the prefix of the cache
     * key built in getCache.
     */
    public static final String ENDPOINT_NAME = "news/";
    public static final Integer NAME         = R.string.section_news;

    /**
     * Filled by Gson from the response body or from the cached JSON; getResponse turns a missing
     * list into an empty one.
     */
    @Expose
    @SerializedName("response")
    public List<NewsResponse> response;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Gson skips transient fields, so app and tab stay out of the parsed and cached JSON. tab is
     * set only in callData and is 0 until then.
     */
    private transient Config app;
    private transient int tab;
    private NewsAdapter adapter;

    /**
     * The filtered list currently shown, kept so setupAdapterFilter can search it without another
     * request.
     */
    private List<NewsResponse> responseNews = new ArrayList<>();
    /**
     * The unfiltered list last applied. The callback compares it with each new body so an
     * identical list does not rebuild the adapter.
     */
    private List<NewsResponse> responseCall = new ArrayList<>();

    /**
     * Keeps an item when its title or its content is non-empty. The getters map null to "", so a
     * null title with null content is dropped, while a blank title with content "x" is kept.
     */
    private static List<NewsResponse> filterResponse(List<NewsResponse> neResponse)
    {
        final List<NewsResponse> filterResponse = new ArrayList<>();

        // Skip news with neither title nor content
        for (NewsResponse response: neResponse) {
            if(!(response.getTitle().isEmpty() && response.getContent().isEmpty())) {
                filterResponse.add(response);
            }
        }

        return filterResponse;
    }

    /**
     * Never returns null. Missing or malformed cached JSON gives an empty endpoint, whose
     * getResponse is an empty list and whose getTimestamp is "", so callers can chain getters
     * directly.
     */
    public static NewsEndpoint getCache(Context context, HttpUrl url)
    {
        // The client caches each tab under its path ("news/news", "news/events"), so the last path segment picks the cache.
        String jsonCache = CacheManager.getFromCache(context, url, ENDPOINT_NAME + url.pathSegments().get(url.pathSegments().size() - 1));

        try {
            return (jsonCache != null)? new Gson().fromJson(jsonCache, NewsEndpoint.class): new NewsEndpoint();
        } catch (JsonSyntaxException e) {
            return new NewsEndpoint();
        }
    }

    /**
     * Maps a missing state to "" so callers need no null check.
     */
    public String getState()
    {
        return state == null? "": state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * The tab-specific name comes from NewsWrapper; the overload without a tab returns "".
     */
    @Override
    public String getName(Context context, int tab)
    {
        return new NewsWrapper().getNewsNames(context, tab);
    }

    @Override
    public String getName(Context context)
    {
        return "";
    }

    @Override
    public void initFab(MelvonorActivity context) { }

    @Override
    public Boolean canSearch() {
        return true;
    }

    /**
     * The path is the entry of PressConfig.getUrlNews() at index tab, so callData must set tab
     * before this runs.
     */
    @Override
    public Call<NewsEndpoint> get(Context context, EndpointInterface service)
    {
        return service.getNews(PressConfig.getUrlNews().get(this.tab), LoginTools.getLogin(context), LoginTools.getToken(context, ""));
    }

    @Override
    public Callback<NewsEndpoint> objectCallback(final View rootView)
    {
        return new Callback<NewsEndpoint>()
        {
            @Override
            public void onResponse(@NonNull Call<NewsEndpoint> call, @NonNull Response<NewsEndpoint> response)
            {
                // Lists are compared with List.equals, which calls NewsResponse.equals on each
                // element pair. A refresh that returns the same items therefore keeps the current
                // adapter and any search filter applied to it.
                if (response.isSuccessful()) {
                    if (!responseCall.equals(response.body().getResponse())) {
                        responseCall = response.body().getResponse();
                        applyData(rootView, response.body());
                    }
                } else {

                    Log.e(TAG, "onResponse: " + response.message());

                    // The request URL selects the cache entry, so the fallback shows the stored
                    // copy of the same tab. getCache is called once for the list and once for the
                    // timestamp.
                    final List<NewsResponse> responseFilter = NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                    final String lastUpdateInfo = NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getTimestamp();
                    applyDataFailure(rootView, responseFilter, lastUpdateInfo);
                }

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // UiWrapper receives the success flag; onFailure passes false.
                new UiWrapper().swipeRefreshCallback(mSwipeRefreshLayout, response.isSuccessful());

            }

            @Override
            public void onFailure(@NonNull Call<NewsEndpoint> call, @NonNull Throwable t)
            {
                final List<NewsResponse> responseFilter = NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                final String lastUpdateInfo = NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getTimestamp();
                applyDataFailure(rootView, responseFilter, lastUpdateInfo);

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(mSwipeRefreshLayout, false);
            }
        };
    }

    /**
     * The objectCall argument is replaced by the new call, which is returned so the caller holds
     * the request in flight. The fragment must have arguments; a missing section_number key gives
     * tab 0.
     */
    @Override
    public Call callData(View rootView, Config app, Fragment fragment, Call objectCall)
    {
        final String baseUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);

        this.app = app;
        tab = fragment.getArguments().getInt("section_number", 0);

        final OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(),
                PressConfig.getUrlNews().get(this.tab));

        final Retrofit retrofitURL = new Retrofit.Builder()
                .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        final EndpointInterface service = retrofitURL.create(EndpointInterface.class);
        // Uses the application context for the login lookup rather than the view's context.
        objectCall = get(rootView.getContext().getApplicationContext(), service);
        objectCall.enqueue(objectCallback(rootView));

        return objectCall;
    }

    /**
     * Builds the same full URL as a request for this tab (base URL plus tab path), so the cache
     * key matches what getCache uses in the callback. Setting responseCall first means a later
     * network response with the same list is not applied again.
     */
    @Override
    public void callCachedData(View rootView)
    {
        HttpUrl finalUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + PressConfig.getUrlNews().get(this.tab));

        responseCall = getCache(rootView.getContext(), finalUrl).getResponse();
        applyData(rootView, getCache(rootView.getContext(), finalUrl));
    }

    /**
     * Matches the query as a literal, case-insensitive substring of the title or the content.
     * Pattern.quote makes characters such as "." match themselves, so "a.b" matches "A.B" but not
     * "axb". An empty query matches every item. If no adapter exists yet, the filtered list is
     * built and discarded.
     */
    @Override
    public void setupAdapterFilter(String query)
    {
        List<NewsResponse> filterList = new ArrayList<>();

        if (responseNews != null) {

            for (NewsResponse response : responseNews) {

                if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                        .matcher(response.getTitle()).find()
                        || Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                        .matcher(response.getContent()).find()) {

                    filterList.add(response);
                }
            }
        }

        if (adapter != null) {
            adapter.setFilter(filterList, query);
        }
    }

    @Override
    public String getCountlyName(Context context)
    {
        return new CountlyWrapper().getCountlyEndpoint(context,
                context.getString(R.string.countly_news),
                context.getString(R.string.countly_news_user));
    }

    /**
     * Append data to adapter from the endpoint
     *
     * @param rootView the root view of the current section
     * @param response the response object
     */
    private void applyData(final View rootView, final NewsEndpoint response)
    {
        // The view lookup happens before the hop to the UI thread. The context must be an Activity
        // for the cast to succeed.
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        ((Activity)rootView.getContext()).runOnUiThread(() -> {

            if (recyclerView != null) {

                responseNews = filterResponse(response.getResponse());

                // The empty check runs on the filtered list, so a list whose items are all blank
                // shows the no_news message.
                if (responseNews.isEmpty()) {
                    adapter = new NewsAdapter(new ArrayList<>(), rootView.getContext(), Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_news));
                } else {

                    // Offline with data, for example after callCachedData, NewsAdapter gets
                    // NO_INTERNET and the timestamp. In that mode it adds a card at position 0, so
                    // the item count is one more than the list size. Online, the plain constructor
                    // shows only the items.
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        responseNews = filterResponse(response.getResponse());
                        adapter = new NewsAdapter(responseNews, rootView.getContext(), Tools.NO_INTERNET, response.getTimestamp());
                    } else {
                        responseNews = filterResponse(response.getResponse());
                        adapter = new NewsAdapter(responseNews, rootView.getContext());
                    }
                }

                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Get the response object
     *
     * @return the response object
     */
    public List<NewsResponse> getResponse()
    {
        // Never null, so filterResponse and the callback's comparison can iterate the result
        // directly.
        return response == null ? new ArrayList<>(): response;
    }

    /**
     * Set the response object
     *
     * @param response the response object
     */
    public void setResponse(List<NewsResponse> response)
    {
        this.response = response;
    }

    /**
     * Return the timestamp which the record was take
     *
     * @return the timestamp
     */
    public String getTimestamp()
    {
        // Returns "" when no timestamp was parsed. NewsAdapter then cannot parse it as a date and
        // keeps "" as its message.
        return timestamp == null ? "": timestamp;
    }

    /**
     * Set the timestamp
     *
     * @param timestamp to set
     */
    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Append data to adapter from the endpoint
     *
     * @param rootView the root view of the current section
     * @param response the response object
     * @param lastUpdateInfo the last update information
     */
    private void applyDataFailure(final View rootView, final List<NewsResponse> response, final String lastUpdateInfo)
    {
        // Unlike applyData, a non-empty list here always gets NO_INTERNET with the cached
        // timestamp, whether or not the device is online.
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        ((Activity)rootView.getContext()).runOnUiThread(() -> {

            if (recyclerView != null) {

                // Like applyData, this filters first. A list of only blank items therefore shows
                // the no_news message.
                responseNews = filterResponse(response);

                if (responseNews.isEmpty()) {
                    // With RESPONSE_NULL every position is a message row, and the count for an
                    // empty list is 0 + 1, so exactly one no_news row is shown.
                    adapter = new NewsAdapter(responseNews, rootView.getContext(), Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_news));
                } else {
                    adapter = new NewsAdapter(responseNews, rootView.getContext(), Tools.NO_INTERNET, lastUpdateInfo);
                }

                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Compares only the three Gson fields; tab, the adapter and the cached lists are ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsEndpoint that = (NewsEndpoint) o;

        if (response != null ? !response.equals(that.response) : that.response != null)
            return false;
        if (state != null ? !state.equals(that.state) : that.state != null)
            return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public String toString()
    {
        return "NewsEndpoint{" +
                "response=" + response +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                '}';
    }
}
