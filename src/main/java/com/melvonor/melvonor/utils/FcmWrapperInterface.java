package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Push messages: the cached list (under "FCM") and the messaging host that receipts and answers go to.
public interface FcmWrapperInterface {
    void cacheList(Context context, FcmObject fcmObject, boolean isDashboard, boolean isOneBtn, String answer);

    /**
     * Base URL of the messaging host, without a trailing "/".
     */
    default String getFcmUrl(Context context) {
        return new EndpointWrapper().getUrlByEndpoint(context, "messaging") + "messaging";
    }

    /**
     * Drops the cached messages that were received while a user was logged in.
     */
    @SuppressWarnings("unchecked")
    default void removeCachePrivateFcm(Context context) {
        Type listType = new TypeToken<List<FcmObject>>() {
        }.getType();
        try {
            List<FcmObject> list = (List<FcmObject>) new CacheManager(context, FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), listType);
            if (list != null) {
                List<FcmObject> publicList = new ArrayList<>();
                for (FcmObject fcmObject : list) {
                    if (fcmObject.getPublic()) {
                        publicList.add(fcmObject);
                    }
                }
                new CacheManager(context, FcmWrapper.getCacheKey(), true).put(FcmWrapper.getCacheKey(), publicList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
