/*
 * Fills a dashboard tile with the first Twitter post that has a picture, and makes the tile open
 * the social section when clicked. callData builds a Retrofit service for the "twitter" endpoint
 * and enqueues the request. The callback, or callCachedData when no request is made, hands the
 * list of posts to applyData. On an HTTP error or a failed call, the posts come from the cache
 * stored under the request URL, and a missing or unreadable cache gives an empty list. applyData
 * keeps the picture URLs and their texts in two parallel lists that go to the image loader.
 */
package com.melvonor.melvonor.endpoint.twitter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterResponse;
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

public class DashboardEndpointTwitter implements Endpoint<TwitterEndpoint> {

    private static final String ENDPOINT_NAME = "twitter";
    private static final String TAG = "DashboardYoutube";

    /**
     * These lists run in parallel: the title at an index belongs to the picture URL at the same
     * index. Only applyData fills them, and it starts from new lists, so each load replaces what
     * was there before.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_twitter);
    }

    @Override
    public String getName(Context context, int sectionPosition) {
        return context.getString(R.string.section_twitter);
    }

    /**
     * No name is given for analytics; the tile records its own event when clicked, in applyData.
     */
    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    /**
     * The tile shows a single post, so it takes no part in search.
     */
    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<TwitterEndpoint> get(Context context, EndpointInterface service) {
        // Asks for public posts with the token stored for the "twitter" login; both strings go to
        // the service method as they stand.
        return service.getTwitterPosts("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<TwitterEndpoint> objectCallback(View rootView) {
        return new Callback<TwitterEndpoint>() {
            @Override
            public void onResponse(Call<TwitterEndpoint> call, Response<TwitterEndpoint> response) {
                // A non-2xx reply falls back to the cached copy stored under the same request URL,
                // so the tile can still be filled.
                if (response.isSuccessful()) {
                    List<TwitterResponse> res = response.body().getResponse();
                    applyData(rootView, res);
                } else {
                    TwitterEndpoint cache = TwitterEndpoint.getCache(rootView.getContext(), call.request().url());
                    List<TwitterResponse> res = cache.getResponse();
                    applyData(rootView, res);
                }
            }

            @Override
            public void onFailure(Call<TwitterEndpoint> call, Throwable t) {
                TwitterEndpoint cache = TwitterEndpoint.getCache(rootView.getContext(), call.request().url());
                List<TwitterResponse> res = cache.getResponse();
                applyData(rootView, res);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        // The base URL comes from the endpoint wrapper and the client from NetworkUtils, both
        // looked up by the same endpoint name.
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
        // enqueue returns at once and the posts arrive later through objectCallback; the returned
        // call lets the caller cancel the request.
        c.enqueue(objectCallback(rootView));

        return c;
    }

    @Override
    public void callCachedData(View view) {
        // Builds the cache key by appending the endpoint name to the base URL, then shows whatever
        // is stored there without any network request.
        HttpUrl cacheUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);

        TwitterEndpoint cache = TwitterEndpoint.getCache(view.getContext(), cacheUrl);
        List<TwitterResponse> response = cache.getResponse();
        applyData(view, response);
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        // nothing
    }

    private void applyData(@NonNull View rootView, List<TwitterResponse> res) {
        urlList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Posts with an empty picture are skipped, so pictures "a", "" and "c" give the URL list
        // [a, c] and the texts of the first and third posts; getPicture must not return null.
        for (TwitterResponse r : res)
            if (!r.getPicture().isEmpty()) {
                urlList.add(r.getPicture());
                titleList.add(r.getContent());
            }

        AppCompatImageView ivTile = rootView.findViewById(R.id.tile_img);
        AppCompatTextView tvTile = rootView.findViewById(R.id.tile_text);
        // The section index comes from the view's tag, which must hold an Integer.
        int section = (int) rootView.getTag();

        rootView.setOnClickListener(v -> {
            if (new CountlyWrapper().isCountlyAvailable(v.getContext()))
                Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_dashboard_twitter));

            // The cast requires the tile to sit in a PrivateActivity; the captured section decides
            // which social page opens.
            SocialWrapper.callSocial((PrivateActivity) rootView.getContext(), section);
        });

        // With at least one picture, the first URL is loaded with a color filter, and both lists
        // are handed to the listener. With no pictures, only the first post's text is set. With no
        // posts at all, the tile keeps its old content but still gets the click listener.
        if (!urlList.isEmpty()) {
            Context context = rootView.getContext().getApplicationContext();
            new GlideUtils(context, urlList.get(0), false, GlideUtils.Listener.loadTransformAndSetDataOfFirst(
                    context,
                    ivTile,
                    new ColorFilterTransformation(0x30000000),
                    tvTile,
                    urlList,
                    titleList
            )).loadImage(ivTile);
        } else if (!res.isEmpty()) {
            tvTile.setText(res.get(0).getContent());
        }
    }
}
