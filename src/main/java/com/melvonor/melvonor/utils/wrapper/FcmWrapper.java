/*
 * Updates the cached list of FCM messages after the user reads or answers one of them, then tells
 * the screen showing it. The list is read from the CacheManager under the "FCM" key, the matching
 * entry is changed in place, and the whole list is written back. On the dashboard only the single
 * updated object goes to the first FcmDashboardEndpoint. Otherwise the re-read list goes to the
 * PlaceholderFragment endpoint, but only when that endpoint is an FcmEndpoint.
 */
package com.melvonor.melvonor.utils.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melvonor.melvonor.PlaceholderFragment;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.endpoint.fcm.FcmDashboardEndpoint;
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.utils.FcmWrapperInterface;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class FcmWrapper implements FcmWrapperInterface {

    /**
     * The same string serves as both the CacheManager name and the entry key inside it.
     */
    private static final String CACHE_KEY_FCM = "FCM";
    private static final String EXTRA_KEY_FCM = "fcm";

    public static String getCacheKey() {
        return CACHE_KEY_FCM;
    }

    public static String getExtraKey() {
        return EXTRA_KEY_FCM;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void cacheList(@NonNull Context context, @NonNull FcmObject fcmObject, boolean isDashboard, boolean isOneBtn, String answer) {
        // A TypeToken keeps the List<FcmObject> element type, which plain List.class would lose at
        // runtime.
        Type listType = new TypeToken<List<FcmObject>>() {
        }.getType();

        try {
            // If the cache returns null, the loop below throws NullPointerException. It is caught
            // at the end, so nothing is saved and nobody is notified.
            List<FcmObject> list = (List<FcmObject>) new CacheManager(context, CACHE_KEY_FCM, true).get(CACHE_KEY_FCM, listType);
            for (FcmObject fcm : list) {
                if (fcm.getId().equals(fcmObject.getId())) {
                    // A one-button message only needs marking read, while other messages also
                    // record the given answer.
                    if (isOneBtn) {
                        fcm.setRead(true);
                    } else {
                        fcm.setResponse(answer);
                        fcm.setAnswered(true);
                        fcm.setRead(true);
                    }
                    // The cached instance replaces the argument, so the dashboard gets the stored
                    // state. If several entries share the id, the last one wins.
                    fcmObject = fcm;
                }
            }

            new CacheManager(context, CACHE_KEY_FCM, true).put(CACHE_KEY_FCM, list);
            // Re-reading after the put means the fragment receives exactly what the cache now
            // holds.
            list = (List<FcmObject>) new CacheManager(context, CACHE_KEY_FCM, true).get(CACHE_KEY_FCM, listType);
            if (isDashboard) {
                for (Endpoint endpoint : PlaceholderDashboardFragment.getEndpointNotify()) {
                    if (endpoint instanceof FcmDashboardEndpoint) {
                        endpoint.notifyAdapter(fcmObject, context);
                        // Stops at the first matching endpoint, so any later FcmDashboardEndpoint
                        // is not notified.
                        break;
                    }
                }
            } else {
                if (PlaceholderFragment.getEndpointNotify() instanceof FcmEndpoint) {
                    PlaceholderFragment.getEndpointNotify().notifyAdapter(list, context);
                }
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }

}
