/*
 * Shows a single dashboard tile for the Facebook section. callData builds a Retrofit client for
 * the "facebook" endpoint and enqueues the posts request, and the callback passes either the fresh
 * body or the cached copy for that request URL to applyData. callCachedData takes the same display
 * path straight from the cache, with no network call. applyData keeps only posts that have a
 * picture, loads the first picture with a color-filter overlay into the tile, and makes a tap open
 * the social section for the tile's section number.
 */
package com.melvonor.melvonor.endpoint.facebook;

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
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookResponse;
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

public class DashboardEndpointFacebook implements Endpoint<FacebookEndpoint> {

    private static final String ENDPOINT_NAME = "facebook";
    private static final String TAG = "DashboardFacebook";
    /**
     * urlList and titleList are parallel lists: entry i of titleList is the content of the post
     * whose picture is entry i of urlList. applyData replaces both on every call.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private AppCompatTextView titleView;
    private AppCompatImageView imageview;
    private int index;
    /**
     * Application context, set by applyData only when at least one picture exists, and used for
     * the Glide load.
     */
    private Context context;

    @Override
    public void initFab(MelvonorActivity activity) {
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
        return false;
    }

    @Override
    public Call<FacebookEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Requests the public posts with the stored "facebook" login token, the same request that
        // FacebookEndpoint.get builds.
        return endpointInterface.getFacebookPosts("PUBLIC",LoginTools.getToken(context,"facebook"));
    }

    @Override
    public Callback<FacebookEndpoint> objectCallback(final View rootView) {
        return new Callback<FacebookEndpoint>() {
            @Override
            public void onResponse(Call<FacebookEndpoint> call, Response<FacebookEndpoint> response) {
                // A successful response with a null body leaves the tile as it is, while any
                // non-successful status falls back to the cached JSON for the request URL.
                if (response.isSuccessful()) {
                    if (response.body() != null)
                        DashboardEndpointFacebook.this.applyData(rootView, response.body().getResponse());
                } else {
                    // getCache returns an empty FacebookEndpoint on a cache miss or bad JSON, and
                    // getResponse turns a null list into an empty one, so applyData receives an
                    // empty list rather than null.
                    List<FacebookResponse> responseCache = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                    DashboardEndpointFacebook.this.applyData(rootView, responseCache);
                }
            }

            @Override
            public void onFailure(Call<FacebookEndpoint> call, Throwable t) {
                // Network errors take the same cache fallback as HTTP errors.
                List<FacebookResponse> responseCache = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                DashboardEndpointFacebook.this.applyData(rootView, responseCache);
            }
        };
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public retrofit2.Call callData(View rootView, Config config, Fragment fragment, retrofit2.Call callTask) {
        // Retrofit rejects a base URL that does not end in "/", so the URL configured for this
        // endpoint must end that way.
        String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        EndpointInterface endpointInterface = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(EndpointInterface.class);
        Call<FacebookEndpoint> facebookEndpointCall = this.get(rootView.getContext().getApplicationContext(), endpointInterface);
        facebookEndpointCall.enqueue(objectCallback(rootView));
        // The caller gets the Call so it can cancel it, and the result arrives asynchronously in
        // objectCallback.
        return facebookEndpointCall;


    }

    @Override
    public void callCachedData(final View rootView) {
        // The cache key is rebuilt as the base URL with "facebook" appended, so it only finds
        // entries stored under a URL of that form. HttpUrl.parse returns null if the string is not
        // a valid http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        List<FacebookResponse> response = FacebookEndpoint.getCache(rootView.getContext(), httpUrl).getResponse();
        applyData(rootView, response);

    }

    private void applyData(final View rootView, List<FacebookResponse> responses) {

        this.urlList = new ArrayList<>();
        this.titleList = new ArrayList<>();
        for (FacebookResponse m_facebookResponse : responses) {
            String picture = m_facebookResponse.getPicture();
            // Posts with an empty picture string are skipped. For example, 5 posts of which 2 have
            // no picture give 3 url/title pairs.
            if (!m_facebookResponse.getPicture().isEmpty()) {
                this.urlList.add(picture);
                this.titleList.add(m_facebookResponse.getContent());
            }
        }

        imageview = rootView.findViewById(R.id.tile_img);
        titleView = rootView.findViewById(R.id.tile_text);
        // The root view's tag must hold an Integer section number, and the cast throws if the tag
        // is null or of another type.
        int sectionNumber = (int) rootView.getTag();

        // The click listener is set even when no post has a picture, so the tile still opens its
        // section.
        rootView.setOnClickListener(view -> {
            if (new CountlyWrapper().isCountlyAvailable(view.getContext()))
                Countly.sharedInstance().events().recordEvent(view.getContext().getString(R.string.countly_dashboard_facebook));
            // The cast requires the root view's context to be a PrivateActivity.
            SocialWrapper.callSocial((PrivateActivity) rootView.getContext(), sectionNumber);
        });

        // With no pictures, the image and text views keep whatever they showed before.
        if (!this.urlList.isEmpty()) {
            context = rootView.getContext().getApplicationContext();
            // Glide loads the first URL, and the listener receives the overlay, the text view and
            // both full lists.
            GlideUtils glideUtils = new GlideUtils(context, this.urlList.get(0), false,
                    GlideUtils.Listener.loadTransformAndSetDataOfFirst(
                            context,
                            imageview,
                            new ColorFilterTransformation(
                                    // semi-transparent black overlay (0x30000000)
                                    805306368
                            ),
                            titleView,
                            urlList,
                            titleList
                    )
            );
            glideUtils.loadImage(imageview);
        }
    }
}
