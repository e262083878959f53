/*
 * Fetches the news list of one press tab with Retrofit and fills a dashboard tile from it. If the
 * request fails or returns an error, the cached response is used instead. callData builds the
 * client and base URL, get picks the tab's route from PressConfig, and objectCallback sends either
 * the body or the cache into applyData. callCachedData reads the same cache without any request.
 * applyData rebuilds the picture and title lists, loads the first picture into the tile, and makes
 * a tap open this tab of the press section.
 */
package com.melvonor.melvonor.endpoint.news;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.news.adapter.NewsResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.PressConfig;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NewsWrapper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dashboard tile for one press tab (0 news, 1 events), built like DashboardEndpointTwitter on the
 * news routes; a tap opens that tab of the press section.
 */
public class DashboardEndpointNews implements Endpoint<NewsEndpoint> {

    /**
     * Indexes both PressConfig.getUrlNews() and the press TabLayout.
     */
    private final int tab;

    /**
     * Parallel lists: entry i of each comes from the same response item.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public DashboardEndpointNews(int tab) {
        this.tab = tab;
    }

    @Override
    public String getName(Context context) {
        return new NewsWrapper().getNewsNames(context, tab);
    }

    @Override
    public String getName(Context context, int sectionPosition) {
        // sectionPosition is ignored, so the name depends on tab alone.
        return new NewsWrapper().getNewsNames(context, tab);
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<NewsEndpoint> get(Context context, EndpointInterface service) {
        // Sends the stored login and token along with the tab's route.
        return service.getNews(PressConfig.getUrlNews().get(tab), LoginTools.getLogin(context), LoginTools.getToken(context, ""));
    }

    @Override
    public Callback<NewsEndpoint> objectCallback(View rootView) {
        return new Callback<NewsEndpoint>() {
            @Override
            public void onResponse(Call<NewsEndpoint> call, Response<NewsEndpoint> response) {
                if (response.isSuccessful()) {
                    // A successful response is expected to carry a body.
                    applyData(rootView, response.body().getResponse());
                } else {
                    // An error status falls back to the cache entry keyed by the request URL, as
                    // in onFailure.
                    applyData(rootView, NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse());
                }
            }

            @Override
            public void onFailure(Call<NewsEndpoint> call, Throwable t) {
                applyData(rootView, NewsEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse());
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        String endpointUrl = new EndpointWrapper().getUrlByEndpoint(NewsEndpoint.ENDPOINT_NAME);
        // The client is built for each call with the tab's route.
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), PressConfig.getUrlNews().get(tab));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        Call<NewsEndpoint> c = get(rootView.getContext().getApplicationContext(), retrofit.create(EndpointInterface.class));
        // enqueue runs in the background; the returned call lets the caller cancel it.
        c.enqueue(objectCallback(rootView));

        return c;
    }

    @Override
    public void callCachedData(View view) {
        // Rebuilds the URL from the base and the tab path to read the cache without a request.
        HttpUrl cacheUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(NewsEndpoint.ENDPOINT_NAME) + PressConfig.getUrlNews().get(tab));
        applyData(view, NewsEndpoint.getCache(view.getContext(), cacheUrl).getResponse());
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        // nothing
    }

    private void applyData(@NonNull View rootView, List<NewsResponse> res) {
        // New lists, so entries from an earlier response don't mix in.
        urlList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Items without a picture are skipped, so both lists hold only items that have an image.
        for (NewsResponse r : res)
            if (!r.getPicture().isEmpty()) {
                urlList.add(r.getPicture());
                titleList.add(r.getTitle());
            }

        AppCompatImageView ivTile = rootView.findViewById(R.id.tile_img);
        AppCompatTextView tvTile = rootView.findViewById(R.id.tile_text);

        rootView.setOnClickListener(v -> {
            // The cast requires the tile to sit inside a PrivateActivity.
            PrivateActivity activity = (PrivateActivity) rootView.getContext();
            activity.getMenu().findItem(R.id.nav_press).setChecked(true);
            activity.getMenu().performIdentifierAction(R.id.nav_press, 0);
            // Installs the pending section chosen by the menu action before the tab is selected.
            activity.runOnUiThread(activity.endChangeSection());
            TabLayout.Tab tabItem = activity.getTabLayout().getTabAt(tab);
            // getTabAt returns null when the layout has fewer tabs than tab.
            if (tabItem != null) tabItem.select();
        });

        if (!urlList.isEmpty()) {
            Context context = rootView.getContext().getApplicationContext();
            // The first picture is loaded, and the listener gets both full lists for the tile's
            // image and text.
            new GlideUtils(context, urlList.get(0), false, GlideUtils.Listener.loadTransformAndSetDataOfFirst(
                    context,
                    ivTile,
                    new ColorFilterTransformation(0x30000000),
                    tvTile,
                    urlList,
                    titleList
            )).loadImage(ivTile);
        } else if (!res.isEmpty()) {
            // With no pictures at all, only the first item's title is shown.
            tvTile.setText(res.get(0).getTitle());
        }
    }
}
