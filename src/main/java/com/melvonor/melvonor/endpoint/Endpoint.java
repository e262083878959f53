/*
 * Contract each endpoint implements for its response type T: naming itself, building its Retrofit
 * Call through EndpointInterface, supplying the Callback that receives T for a root view, and
 * setting up its action button. The cached-data, adapter-notify and filter hooks default to
 * no-ops, so only endpoints that need them override them.
 */
package com.melvonor.melvonor.endpoint;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.utils.config.Config;

import retrofit2.Call;
import retrofit2.Callback;

// All the endpoints follow this interface
public interface Endpoint<T> {
    String getName(Context context);

    String getName(Context context, int index);

    Call<T> get(final Context context, EndpointInterface apiService);

    /**
     * Name used for the Countly analytics
     */
    String getCountlyName(Context context);

    Call callData(View rootView, Config config, Fragment fragment, Call call);

    default void callCachedData(View rootView) {
    }

    Callback<T> objectCallback(View rootView);

    void initFab(MelvonorActivity activity);

    default void notifyAdapter(Object restArray, Context context) {
    }

    Boolean canSearch();

    default void setupAdapterFilter(String text) {
    }
}
