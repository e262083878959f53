package com.melvonor.melvonor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives a stable id for this install (Countly device id, X-Correlation-ID header), kept in its own
 * preferences file.
 */
public class ContextUtils {

    private static final String PREF_UUID = "PREF_UUID";
    private static final String UUID_KEY = "UUID";

    private final Context context;

    public ContextUtils(Context context) {
        this.context = context;
    }

    /**
     * The id is drawn once, on the first call, and read back afterwards.
     */
    public String getUuid() {
        synchronized (ContextUtils.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_UUID, Context.MODE_PRIVATE);
            String uuid = prefs.getString(UUID_KEY, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(UUID_KEY, uuid).apply();
            }
            return uuid;
        }
    }
}
