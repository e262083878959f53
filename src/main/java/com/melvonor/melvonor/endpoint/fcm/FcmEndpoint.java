/*
 * Shows the messaging section as a list of push messages read from the local cache, not from the
 * network. Its get and objectCallback return null, and callData returns no Call. callData removes
 * the toolbar and calls setAdapter, which loads the cached list, filters it with
 * FiltersUtils.filterAnswered based on login state, and attaches an FcmAdapter. notifyAdapter
 * later applies the same filter to a new list. It uses the recyclerView and fcmAdapter fields, so
 * setAdapter must run first.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.fcm.adapter.FcmAdapter;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FcmEndpoint implements Endpoint<FcmEndpoint> {
    public static final Integer NAME = R.string.section_messaging;

    /**
     * Both fields are assigned in setAdapter and replaced or refreshed by notifyAdapter.
     */
    private transient RecyclerView recyclerView;

    private transient FcmAdapter fcmAdapter;

    @Override
    public Call<FcmEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // No remote request exists for this section; the data comes only from the cache.
        return null;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_messaging);
    }

    @Override
    public String getName(Context context, int translate) {
        return context.getString(R.string.section_messaging);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        Tools.removeToolbar(fragment);
        setAdapter(rootView);
        return null;
    }

    @Override
    public void callCachedData(View view) { }

    @Override
    public Callback<FcmEndpoint> objectCallback(View rootView) {
        return null;
    }

    @Override
    public void initFab(MelvonorActivity appCompatActivity) { }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyAdapter(Object fcmObjects, Context context) {
        // The incoming object must be a List of FcmObject; the unchecked cast is not checked at
        // runtime.
        fcmObjects = FiltersUtils.filterAnswered((List<FcmObject>) fcmObjects, LoginTools.isLogged(context));
        // If the current adapter or the new list is empty, a new adapter is attached instead of
        // refreshing the old one.
        if (fcmAdapter.getFcmObjects().isEmpty() || ((List<FcmObject>) fcmObjects).isEmpty()) {
            fcmAdapter = new FcmAdapter((List<FcmObject>) fcmObjects, context);
            recyclerView.setAdapter(fcmAdapter);
            fcmAdapter.notifyDataSetChanged();
        } else {
            fcmAdapter.setFcmObjects((List<FcmObject>) fcmObjects);
            fcmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // Passes both the public and the user tracking name, and CountlyWrapper returns one of
        // them.
        return new CountlyWrapper().getCountlyEndpoint(context, context.getString(R.string.countly_messaging_public), context.getString(R.string.countly_messaging_user));
    }

    @SuppressWarnings("unchecked")
    public  void setAdapter(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

        Type listType = new TypeToken<List<FcmObject>>() {}.getType();

        try {
            // The list is stored under FcmWrapper's cache key, and the TypeToken provides its
            // generic type for deserialising.
            List<FcmObject> fcmObjects = (List<FcmObject>) new CacheManager(rootView.getContext(), FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), listType);
            fcmObjects = FiltersUtils.filterAnswered(fcmObjects, LoginTools.isLogged(rootView.getContext()));
            fcmAdapter = new FcmAdapter(fcmObjects, rootView.getContext());
        } catch (IOException | NullPointerException e) {
            fcmAdapter = new FcmAdapter(new ArrayList<>(), rootView.getContext());
        }

        recyclerView.setAdapter(fcmAdapter);

        // Posting to the view's queue runs this after the layout is attached, and it stops any
        // refresh indicator left running.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
