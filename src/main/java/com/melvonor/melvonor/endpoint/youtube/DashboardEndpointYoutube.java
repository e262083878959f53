/*
 * Drives one dashboard tile for the YouTube section. It fetches the public video list and falls
 * back to the cached copy when the request errors or fails. The first entry that has a picture
 * supplies the tile's image and title. callData builds a Retrofit client and enqueues the call
 * from get, and objectCallback routes the outcome into applyData, which also wires the tile's
 * click. callCachedData reaches the same applyData path from the cache alone, with no network
 * call.
 */
package com.melvonor.melvonor.endpoint.youtube;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.SocialWrapper;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardEndpointYoutube implements Endpoint<YoutubeEndpoint> {

  private static final String TAG = "DashboardYoutube";
  private static final String ENDPOINT_NAME = "youtube";

  /**
   * Parallel lists rebuilt on every applyData: the picture at index i of urlList belongs to the
   * entry whose title is at index i of titleList.
   */
  private List<String> urlList = new ArrayList<>();
  private List<String> titleList = new ArrayList<>();
  private Context context;
  private AppCompatImageView imageview;
  private AppCompatTextView titleView;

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
    // The tile offers no search.
    return Boolean.FALSE;
  }

  @Override
  public String getCountlyName(Context context) {
    // The tile supplies no Countly name. The click handler in applyData records its own event
    // instead.
    return null;
  }

  @Override
  public Call<YoutubeEndpoint> get(Context context, EndpointInterface endpointInterface) {
    // Requests the "PUBLIC" videos, using the token LoginTools holds for the "youtube" endpoint
    // name.
    return endpointInterface.getYoutubeVideos("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
  }

  @Override
  public Callback<YoutubeEndpoint> objectCallback(View rootView) {
    return new Callback<YoutubeEndpoint>() {
      @Override
      public void onResponse(Call<YoutubeEndpoint> call, Response<YoutubeEndpoint> response) {
        // A non-2xx answer is handled like a network failure: the tile is filled from the copy
        // cached under the same request URL. getCache yields an empty YoutubeEndpoint when nothing
        // is cached, so the lists stay empty and no image is loaded.
        if (response.isSuccessful()) {
          applyData(rootView, response.body().getResponse());
        } else {
          YoutubeEndpoint cacheEndpoint = YoutubeEndpoint
              .getCache(rootView.getContext(), call.request().url());
          List<YoutubeResponse> youtubeResponse = cacheEndpoint.getResponse();
          applyData(rootView, youtubeResponse);
        }
      }

      @Override
      public void onFailure(Call<YoutubeEndpoint> call, Throwable t) {
        YoutubeEndpoint cacheEndpoint = YoutubeEndpoint
            .getCache(rootView.getContext(), call.request().url());
        List<YoutubeResponse> youtubeResponse = cacheEndpoint.getResponse();
        applyData(rootView, youtubeResponse);
      }
    };
  }

  @Override
  public Call callData(View rootView, Config config, Fragment fragment, Call call) {
    EndpointWrapper endpointWrapper = new EndpointWrapper();
    String endpointUrl = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);

    // The OkHttp client is built for this endpoint name. Retrofit requires the base URL from
    // EndpointWrapper to end with "/", or build() throws.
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
    // The cache key is the endpoint base URL with the name appended; a base of "X/" gives
    // "X/youtube".
    String url = endpointUrl + ENDPOINT_NAME;
    HttpUrl httpUrl = HttpUrl.parse(url);
    YoutubeEndpoint cacheEndpoint = YoutubeEndpoint.getCache(rootView.getContext(), httpUrl);
    List<YoutubeResponse> characterResponse = cacheEndpoint.getResponse();
    applyData(rootView, characterResponse);
  }

  private void applyData(View rootView, List<YoutubeResponse> characterResponseList) {
    urlList = new ArrayList<>();
    titleList = new ArrayList<>();
    // An entry with an empty picture is dropped from both lists together. With three responses
    // where the second has no picture, two URLs and two titles remain and the indexes stay
    // aligned.
    for (YoutubeResponse response : characterResponseList) {
      if (!response.getPicture().isEmpty()) {
        urlList.add(response.getPicture());
        titleList.add(response.getTitle());
      }
    }
    imageview = (AppCompatImageView) rootView.findViewById(R.id.tile_img);
    titleView = (AppCompatTextView) rootView.findViewById(R.id.tile_text);

    // Precondition: the tile view's tag must already hold an Integer. It is passed to
    // SocialWrapper as the selection when the tile is tapped.
    int selection = (Integer) rootView.getTag();
    rootView.setOnClickListener(v -> {
      if (new CountlyWrapper().isCountlyAvailable(v.getContext())) {
        Countly.sharedInstance().events().recordEvent(v.getContext().
            getString(R.string.countly_youtube_dashboard));

      }
      // The tile's context must be a PrivateActivity, or this cast throws on click.
      SocialWrapper.callSocial((PrivateActivity) rootView.getContext(), selection);
    });

    // With no pictured entries, the click listener is still set but no image is loaded. Otherwise
    // the first URL is loaded, and the listener receives both full lists plus the color filter to
    // use when setting the first entry's image and title.
    if (!urlList.isEmpty()) {
      context = rootView.getContext().getApplicationContext();
      new GlideUtils(context, urlList.get(0), false,
          GlideUtils.Listener
              .loadTransformAndSetDataOfFirst(context, imageview, new ColorFilterTransformation(
                  0x30_00_00_00), titleView, urlList, titleList)
      ).loadImage(imageview);
    }
  }

  @Override
  public void initFab(MelvonorActivity melvonorActivity) {

  }
}
