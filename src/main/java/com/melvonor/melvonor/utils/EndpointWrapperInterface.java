/*
 * Contract for building pager sections from endpoint configuration, adding headers to calls and
 * mapping endpoint names to URLs. The defaults send context-aware URL lookups to the name-only
 * version, stop MelvonorService in cacheEndpoints, and collect display names from a list of
 * endpoints.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvonor.melvonor.SectionsPagerAdapter;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.service.MelvonorService;
import com.melvonor.melvonor.utils.config.Config;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public interface EndpointWrapperInterface {
    SectionsPagerAdapter setEndpointByInstance(SectionsPagerAdapter sectionsPagerAdapter, Config config, String instanceJson, int number, Bundle args, Activity activity) throws IllegalAccessException;

    Call callToHeaders(Call call, NavigationView navigationView, Config config, AppCompatActivity activity);

    String getUrlByEndpoint(String endpointName);

    /**
     * Context is ignored by default; implementations can override to use it.
     */
    default String getUrlByEndpoint(Context context, String endpointName) {
        return getUrlByEndpoint(endpointName);
    }

    default void cacheEndpoints(Context context) {
        // Stops the service through the given context; nothing else happens here.
        context.stopService(new Intent(context, MelvonorService.class));
    }

    /**
     * Names come out in the same order as the list; an empty list gives an empty result.
     */
    default List<String> getEndpointsName(ArrayList<Endpoint<?>> endpoints, Context context) {
        List<String> endpointsName = new ArrayList<String>();

        for (Endpoint<?> endpoint : endpoints) {
            // Each name is resolved with the given context.
            endpointsName.add(endpoint.getName(context));
        }
        return endpointsName;
    }
}
