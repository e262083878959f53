/*
 * Serves both as the Gson model of the YouTube response (state, timestamp and a list of videos)
 * and as the endpoint that fills a full-screen list with that data. callData builds a Retrofit
 * client and enqueues get. objectCallback updates the swipe-refresh layout, then shows either the
 * fresh body through applyData or, on an error or failure, the cached copy through
 * applyDataFailure. Both apply methods store the shown list in responseYoutube and the built
 * adapter, and setupAdapterFilter later reads these to filter by title. Until a load has reached
 * the RecyclerView, filtering has no effect.
 */
package com.melvonor.melvonor.endpoint.youtube;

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
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeAdapter;
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeResponse;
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

public class YoutubeEndpoint implements Endpoint<YoutubeEndpoint> {

  private static final String TAG = "YoutubeEndpoint";
  /**
   * Holds a string resource id, not the text itself.
   */
  public static final Integer NAME = R.string.section_youtube;
  public static final String ENDPOINT_NAME = "youtube";

  @Expose
  @SerializedName("state")
  public String state;
  @Expose
  @SerializedName("timestamp")
  public String timestamp;
  @Expose
  @SerializedName("response")
  public List<YoutubeResponse> response;
  /**
   * The last list handed to the adapter, used as the source for setupAdapterFilter.
   */
  private List<YoutubeResponse> responseYoutube = new ArrayList<>();
  private YoutubeAdapter adapter;

  /**
   * Always returns an instance. When JSON is cached it is parsed; when nothing is cached or the
   * JSON is malformed, an empty YoutubeEndpoint is returned, whose getters give "" and an empty
   * list.
   */
  public static YoutubeEndpoint getCache(Context context, HttpUrl url) {
    String json = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
    try {
      return json != null ? new Gson().fromJson(json, YoutubeEndpoint.class) : new YoutubeEndpoint();
    } catch (JsonSyntaxException e) {
      return new YoutubeEndpoint();
    }
  }

  public String getState() {
    // Null is reported as "", so callers need no null check.
    return state == null ? "" : state;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Override
  public String getName(Context context) {
    return context.getString(R.string.section_youtube);
  }

  @Override
  public String getName(Context context, int feedIndex) {
    return context.getString(R.string.section_youtube);
  }

  @Override
  public Boolean canSearch() {
    // Unlike the dashboard tile, this list can be searched; queries arrive through
    // setupAdapterFilter.
    return Boolean.TRUE;
  }

  @Override
  public Call<YoutubeEndpoint> get(Context context, EndpointInterface endpointInterface) {
    return endpointInterface.getYoutubeVideos("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
  }

  @Override
  public Callback<YoutubeEndpoint> objectCallback(View rootView) {
    return new Callback<YoutubeEndpoint>() {
      @Override
      public void onResponse(Call<YoutubeEndpoint> call, Response<YoutubeEndpoint> response) {
        SwipeRefreshLayout layout = rootView.findViewById(R.id.swipe_to_refresh);
        // The refresh layout is told whether the HTTP status succeeded before any data is applied.
        new UiWrapper().swipeRefreshCallback(layout, response.isSuccessful());
        if (response.isSuccessful()) {
          Log.d(TAG, "onResponse youtube: success");
          applyData(rootView, response.body());
        } else {
          Log.d(TAG, "onResponse youtube: " + response.message());
          // On an HTTP error, the cached copy for the same request URL is read. Its timestamp and
          // list go to applyDataFailure so the list can show when that data was stored.
          YoutubeEndpoint cacheEndpoint = YoutubeEndpoint
              .getCache(rootView.getContext(), call.request().url());
          String timestamp = cacheEndpoint.getTimestamp();
          YoutubeEndpoint cacheEndpoint2 = YoutubeEndpoint
              .getCache(rootView.getContext(), call.request().url());
          List<YoutubeResponse> youtubeResponse = cacheEndpoint2.getResponse();
          applyDataFailure(rootView, youtubeResponse, timestamp);
        }
      }

      @Override
      public void onFailure(Call<YoutubeEndpoint> call, Throwable t) {
        YoutubeEndpoint cacheEndpoint = YoutubeEndpoint
            .getCache(rootView.getContext(), call.request().url());
        String timestamp = cacheEndpoint.getTimestamp();
        YoutubeEndpoint cacheEndpoint2 = YoutubeEndpoint
            .getCache(rootView.getContext(), call.request().url());
        List<YoutubeResponse> youtubeResponse = cacheEndpoint2.getResponse();
        applyDataFailure(rootView, youtubeResponse, timestamp);
        SwipeRefreshLayout layout = rootView.findViewById(R.id.swipe_to_refresh);
        // The refresh layout is marked failed after the cached data has been posted for display.
        new UiWrapper().swipeRefreshCallback(layout, false);
      }
    };
  }

  @Override
  public Call callData(View rootView, Config config, Fragment fragment, Call call) {
    EndpointWrapper endpointWrapper = new EndpointWrapper();
    String endpointUrl = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);

    OkHttpClient okHttpClient = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
    Retrofit client = new Retrofit.Builder().baseUrl(endpointUrl)
        .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();

    EndpointInterface endpointInterface = client.create(EndpointInterface.class);
    // Finally call the endpoint
    call = get(rootView.getContext().getApplicationContext(), endpointInterface);
    call.enqueue(objectCallback(rootView));
    return call;
  }

  @Override
  public void callCachedData(View rootView) {
    EndpointWrapper endpointWrapper = new EndpointWrapper();
    String endpointUrl = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);
    // Cache key: the endpoint base URL followed by "youtube".
    String url = endpointUrl + ENDPOINT_NAME;
    HttpUrl httpUrl = HttpUrl.parse(url);
    YoutubeEndpoint cacheEndpoint = YoutubeEndpoint.getCache(rootView.getContext(), httpUrl);
    // Cached data goes through applyData, not applyDataFailure. It is shown as normal when online,
    // and flagged NO_INTERNET with its timestamp only when offline.
    applyData(rootView, cacheEndpoint);
  }

  @Override
  public void initFab(MelvonorActivity melvonorActivity) {
  }

  @Override
  public void setupAdapterFilter(String query) {
    List<YoutubeResponse> filteredModelList = new ArrayList<>();
    if (responseYoutube != null) {
      for (YoutubeResponse model : responseYoutube) {
        final String title = model.getTitle();
        // Pattern.quote makes the query literal, and CASE_INSENSITIVE with find() turns this into
        // a substring test. "CAT" matches "my cat video", "a.b" matches only text containing
        // "a.b", and an empty query matches every title.
        if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(title).find()) {
          filteredModelList.add(model);
        }
      }
    }
    // Without a loaded adapter, the filtered list is discarded.
    if (adapter != null) {
      adapter.setFilter(filteredModelList, query);
    }
  }

  @Override
  public String getCountlyName(Context context) {
    CountlyWrapper countlyWrapper = new CountlyWrapper();
    // CountlyWrapper picks between the general and the user-specific YouTube event names.
    return countlyWrapper.getCountlyEndpoint(context,
        context.getString(R.string.countly_youtube),
        context.getString(R.string.countly_youtube_user));
  }

  private void applyData(View rootView, YoutubeEndpoint youtubeEndpoint) {
    final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    ((Activity) rootView.getContext()).runOnUiThread(() -> {
      // If the layout has no recycler_view, nothing changes, responseYoutube included.
      if (recyclerView != null) {
        Context context = rootView.getContext();
        responseYoutube = youtubeEndpoint.getResponse();
        // Checks run in order. An empty list shows the no_youtube text, even when offline. A
        // non-empty list while offline shows NO_INTERNET with the stored timestamp. Otherwise the
        // plain adapter is used. For example, four cached items while offline give the NO_INTERNET
        // adapter.
        if (youtubeEndpoint.getResponse().isEmpty()) {
          String nullText = rootView.getContext().getString(R.string.no_youtube);
          adapter = new YoutubeAdapter(youtubeEndpoint.getResponse(), context, Tools.RESPONSE_NULL, nullText);
        } else if (!NetworkUtils.isOnline(rootView.getContext())) {
          adapter = new YoutubeAdapter(youtubeEndpoint.getResponse(), context, Tools.NO_INTERNET, youtubeEndpoint.getTimestamp());
        } else {
          adapter = new YoutubeAdapter(youtubeEndpoint.getResponse(), context);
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

  public List<YoutubeResponse> getResponse() {
    // A missing list yields a new empty list on each call, so adding to the result does not change
    // this object.
    return response == null ? new ArrayList<>() : response;
  }

  public void setResponse(List<YoutubeResponse> response) {
    this.response = response;
  }

  private void applyDataFailure(View rootView, List<YoutubeResponse> youtubeResponse, String timestamp) {
    final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    ((Activity) rootView.getContext()).runOnUiThread(() -> {
      if (recyclerView != null) {
        responseYoutube = youtubeResponse;
        // The plain adapter is never used here. Any non-empty cached list is marked NO_INTERNET
        // with the cache timestamp, even when the failure was an HTTP error while online.
        if (responseYoutube.isEmpty()) {
          String nullText = rootView.getContext().getString(R.string.no_youtube);
          adapter = new YoutubeAdapter(responseYoutube, rootView.getContext(), Tools.RESPONSE_NULL, nullText);
        } else {
          adapter = new YoutubeAdapter(responseYoutube, rootView.getContext(), Tools.NO_INTERNET, timestamp);
        }
        recyclerView.setAdapter(adapter);
      }
    });
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a subclass instance is never equal.
    if (o == null || getClass() != o.getClass()) return false;

    YoutubeEndpoint that = (YoutubeEndpoint) o;

    // Null-safe comparison of the three serialized fields; responseYoutube and adapter are not
    // compared.
    if (state != null ? !state.equals(that.state) : that.state != null) {
      return false;
    }
    if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
      return false;
    }
    return response != null ? response.equals(that.response) : that.response == null;
  }

  @Override
  public String toString() {
    // Prints state and timestamp under the labels "title" and "uuid", followed by the response
    // list.
    return "YoutubeEndpoint{" +
        "title='" + state + '\'' +
        ", uuid='" + timestamp + '\'' +
        ", response=" + response +
        '}';
  }
}
