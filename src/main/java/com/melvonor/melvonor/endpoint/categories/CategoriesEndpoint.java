/*
 * Loads the knowledge-base category list through Retrofit and shows it in a RecyclerView, falling
 * back to cached JSON when the request fails or returns an error status. callData builds the
 * client and enqueues the request. Both callback paths rebuild the shared cat list and adapter,
 * which setupAdapterFilter later searches. The blocking loader dialog is shown and dismissed only
 * once an adapter exists, so the first load runs without it. initFab puts a tune icon on the host
 * activity's button, which opens CategoriesProfiles for this endpoint.
 */
package com.melvonor.melvonor.endpoint.categories;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesAdapter;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfiles;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.LoaderBox;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoriesEndpoint implements Endpoint<List<CategoriesResponse>> {

    // Name of the file and url
    public static final String ENDPOINT_NAME = "knowledgebase";

    private static final String TAG = "CategoriesEndpoint";

    /**
     * Both getName overloads return this string and ignore the section number.
     */
    public static Integer NAME = R.string.action_about;
    public static Integer NAME_CATEGORIES = R.string.section_categories;


    private transient Activity activity;
    /**
     * Set to true in callData when the hosting activity is a PrivateActivity. It is passed to the
     * visibility filter and to every adapter built here.
     */
    private boolean isPrivate;

    /**
     * The dialog and the fragment manager are created in callData, and setUiInProgress depends on
     * both.
     */
    private transient LoaderBox alert;
    private transient FragmentManager fragmentManager;

    /**
     * Holds the visibility-filtered list last shown, which is what search runs against. It starts
     * empty, so a search before any data arrives produces an empty result.
     */
    private List<CategoriesResponse> cat = new ArrayList<>();
    /**
     * Null until applyData or applyDataFailure runs. Its presence is the sign that data was shown
     * before and that the loader dialog is in use.
     */
    private CategoriesAdapter adapter;


    /**
     * Reads cached JSON for this URL under the endpoint name. A missing entry or malformed JSON
     * yields an empty list instead of an exception.
     */
    public static List<CategoriesResponse> getCache(Context context, HttpUrl url) {
        String json = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
        try {
            if (json != null) {
                return new Gson().fromJson(json, new TypeToken<List<CategoriesResponse>>() {
                }.getType());
            } else return new ArrayList<>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(NAME);
    }

    @Override
    public String getName(Context context, int sectionNumber) {
        return context.getString(NAME);
    }

    @Override
    public Boolean canSearch() {
        return true;
    }

    @Override
    public Call<List<CategoriesResponse>> get(Context context, EndpointInterface endpointInterface) {
        // The token defaults to an empty string. The knowledge-base string is sent only for users
        // who are not logged in; logged-in users send an empty string.
        return endpointInterface.getCategoriesV3(LoginTools.getToken(context, ""), !LoginTools.isLogged(context) ?
                LoginTools.getKnowledgebaseStr(context) : "");
    }

    @Override
    public Callback<List<CategoriesResponse>> objectCallback(View rootView) {
        return new Callback<List<CategoriesResponse>>() {
            @Override
            public void onResponse(Call<List<CategoriesResponse>> call, Response<List<CategoriesResponse>> response) {
                // Mirrors callData, which shows the dialog only when an adapter already exists.
                if (adapter != null) {
                    setUiInProgress(false);
                }
                // A non-2xx status is handled like a network failure: the cached list is shown
                // with a last-update message.
                if (response.isSuccessful()) {
                    applyData(rootView, response.body());
                } else {
                    List<CategoriesResponse> categoryList = getCache(rootView.getContext(), call.request().url());
                    String message = getMessage(rootView.getContext(), categoryList);
                    applyDataFailure(rootView, categoryList, message);
                }
                SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // After any response the refresh spinner is stopped and swipe-to-refresh is
                // disabled, so reloading has to go through callData again.
                mSwipeRefreshLayout.post(() -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(false);
                });

            }

            @Override
            public void onFailure(Call<List<CategoriesResponse>> call, Throwable t) {
                if (adapter != null) {
                    setUiInProgress(false);
                }
                List<CategoriesResponse> categoryList = getCache(rootView.getContext(), call.request().url());
                String message = getMessage(rootView.getContext(), categoryList);
                applyDataFailure(rootView, categoryList, message);
                SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // The failure path hands the same stop-and-disable job to UiWrapper.
                new UiWrapper().swipeRefreshCallback(mSwipeRefreshLayout, false);

            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        // A fresh dialog is created on each call, so alert always refers to the dialog that this
        // request will dismiss.
        alert = new LoaderBox();
        fragmentManager = fragment.getFragmentManager();
        if (adapter != null) {
            setUiInProgress(true);
        }
        Tools.removeToolbar(fragment);

        activity = fragment.getActivity();
        if (activity instanceof PrivateActivity)
            isPrivate = true;
        // The host and the HTTP client are both resolved by endpoint name from the application
        // context.
        String host = new EndpointWrapper().getUrlByEndpoint(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        activity = fragment.getActivity();
        if (activity instanceof PrivateActivity)
            isPrivate = true;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);
        // The call passed in is replaced, and the new enqueued call is what gets returned.
        call = get(rootView.getContext().getApplicationContext(), endpointInterface);
        call.enqueue(objectCallback(rootView));
        return call;
    }

    @Override
    public void callCachedData(View rootView) {

    }

    @Override
    public void setupAdapterFilter(String query) {
        List<CategoriesResponse> filteredModelList = new ArrayList<>();

        if (cat != null) {
            for (CategoriesResponse model : cat) {
                // Only the first translation is searched; a category without one matches only an
                // empty query.
                final String text = model.getTranslations().isEmpty() ? "" : model.getTranslations().get(0).getTitle();
                final String content = model.getTranslations().isEmpty() ? "" : model.getTranslations().get(0).getContent();
                // Pattern.quote makes the query literal, so "a.b" matches only the text "a.b".
                // Matching ignores case and checks both title and content. An empty query matches
                // every item, because find() succeeds on an empty pattern.
                if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(text).find() || Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(content).find()) {
                    filteredModelList.add(model);
                }
            }
        }
        // The adapter is null until a response has been applied. Filtering earlier than that
        // is skipped.
        if (adapter != null) {
            // The filtered list and the query go to the current adapter, which renders only those
            // items.
            adapter.setFilter(filteredModelList, query);
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // CountlyWrapper picks between the public and the user event name.
        return new CountlyWrapper().getCountlyEndpoint(context, context.getString(R.string.countly_categories_public), context.getString(R.string.countly_categories_user));
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        FloatingActionButton fab;
        // Only public and private activities provide a button. With any other activity the method
        // returns and the button is left alone.
        if (activity instanceof PublicActivity) {
            PublicActivity publicActivity = (PublicActivity) activity;
            fab = publicActivity.getFab();
        } else if (activity instanceof PrivateActivity) {
            PrivateActivity privateActivity = (PrivateActivity) activity;
            fab = privateActivity.getFab();
        } else
            return;

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_tune_24dp);
        if (drawable != null) {
            // The icon is tinted white. If the drawable cannot be loaded, the button gets a null
            // image.
            drawable.setColorFilter(0xFFFFFFFF,
                    PorterDuff.Mode.SRC_ATOP);
        }

        fab.setImageDrawable(drawable);
        fab.postInvalidate();
        fab.setOnClickListener(view -> {
            // The click posts CategoriesProfiles as a runnable on a Handler bound to the clicking
            // thread's looper, so it runs after the click handling returns.
            Handler handler = new Handler();
            handler.post(new CategoriesProfiles(activity, this));
        });
    }

    /**
     * Shows the dialog as non-cancelable unless it is already added, otherwise dismisses it.
     * IllegalStateException and NullPointerException are caught and printed, so toggling the
     * dialog never propagates an error to the callbacks.
     */
    private void setUiInProgress(boolean inProgress) {
        try {
            if (inProgress) {
                if (!alert.isAdded()) {
                    alert.show(fragmentManager, "tag");
                    alert.setCancelable(false);
                }
            } else
                alert.dismiss();
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps the adapter inside runOnUiThread. The cast requires rootView's context to be an
     * Activity.
     */
    private void applyData(View rootView, List<CategoriesResponse> categoryList) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                Context context = rootView.getContext();
                // Hidden categories are removed before cat is replaced, so both display and search
                // use the filtered list.
                cat = FiltersUtils.filterVisibilityCategories(categoryList, isPrivate, 0);
                // There are three outcomes. Nothing visible gives RESPONSE_NULL with the
                // no-categories text. Being offline gives NO_INTERNET, even with fresh data.
                // Otherwise a plain adapter is used.
                if (cat.isEmpty()) {
                    adapter = new CategoriesAdapter(new ArrayList<>(),
                            context,
                            Tools.RESPONSE_NULL,
                            rootView.getContext().getString(R.string.no_categories),
                            isPrivate);
                } else {
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        adapter = new CategoriesAdapter(cat, context, Tools.NO_INTERNET, rootView.getContext().getString(R.string.no_internet), isPrivate);
                    } else {
                        adapter = new CategoriesAdapter(cat, context, isPrivate);
                    }
                }
                recyclerView.setAdapter(adapter);
            }
        });

    }

    private void applyDataFailure(View rootView, List<CategoriesResponse> categoryList, String message) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                cat = FiltersUtils.filterVisibilityCategories(categoryList, isPrivate, 0);
                // The failure adapter always carries ON_FAILURE and the message, including when
                // the cached list is empty.
                adapter = new CategoriesAdapter(cat, rootView.getContext(), Tools.ON_FAILURE, message, isPrivate);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Builds the message from the modification time of the cache-dir file named after the
     * endpoint. If that file does not exist, lastModified() returns 0 and the date shown is the
     * epoch.
     */
    private String getMessage(Context context, List<CategoriesResponse> categoryList) {
        File file = new File(context.getCacheDir(), ENDPOINT_NAME);
        Date lastModDate = new Date();
        lastModDate.setTime(file.lastModified());
        // "d MMM" gives the day number and the short month name in the device locale, appended
        // after the last-update text.
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
        String mess = context.getString(R.string.last_update) + " " + formatter.format(lastModDate);
        // When offline, the network error is added on a new line.
        if (!NetworkUtils.isOnline(context)) {
            mess += "\n" + NetworkUtils.errorMessage(context);
        }
        // With no cached categories, the no-categories text is put in front, giving "no
        // categories", then the last update, then any offline error.
        if (categoryList.isEmpty()) {
            mess = context.getString(R.string.no_categories) + "\n" + mess;
        }
        return mess;
    }
}
