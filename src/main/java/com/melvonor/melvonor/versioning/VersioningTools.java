package com.melvonor.melvonor.versioning;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps versioning check state in one private SharedPreferences file. Renaming the file or any key
 * drops what was stored before.
 */
public class VersioningTools {

    private final static String TAG = "VersioningTools";

    private final static String PREF_VERSIONNIG = "PREF_VERSIONNIG";
    private final static String PREF_VERSIONNIG_LAST_CALL = "PREF_VERSIONNIG_LAST_CALL";
    private final static String PREF_VERSIONNIG_LAST_STATE = "PREF_VERSIONNIG_LAST_STATE";
    private final static String PREF_VERSIONNIG_LAST_NOTIFICATION = "PREF_VERSIONNIG_LAST_NOTIFICATION";
    private final static String PREF_VERSIONNIG_LAST_DIALOG = "PREF_VERSIONNIG_LAST_DIALOG";

    /**
     * Values written by setLastState; getLastState returns STATE_NOTHING when nothing was stored
     * yet.
     */
    public static final String STATE_NOTHING = "STATE_NOTHING";
    public static final String STATE_NOTIFICATION = "STATE_NOTIFICATION";
    public static final String STATE_DIALOG = "STATE_DIALOG";
    public static final String STATE_DIALOG_TEMP = "STATE_DIALOG_TEMP";
    public static final String STATE_BLOCKED = "STATE_BLOCKED";

    // # CALL

    /**
     * Get last call timestamp
     *
     * @param context context
     * @return timestamp
     */
    public static long getLastCall(Context context) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        // Returns 0 when no call was recorded.
        return versioningPref.getLong(PREF_VERSIONNIG_LAST_CALL, 0);
    }

    /**
     * Set last call timestamp
     *
     * @param context context
     * @param timestamp timestamp
     */
    public static void setLastCall(Context context, long timestamp) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        // apply() writes to disk in the background; getters in the same process see the new value
        // right away.
        versioningPref.edit().putLong(PREF_VERSIONNIG_LAST_CALL, timestamp).apply();
    }

    // # STATE

    /**
     * Get last state
     *
     * @param context context
     * @return last state
     */
    public static String getLastState(Context context) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        return versioningPref.getString(PREF_VERSIONNIG_LAST_STATE, STATE_NOTHING);
    }

    /**
     * Set last state
     *
     * @param context context
     * @param stat state
     */
    public static void setLastState(Context context, String stat) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        // Any string is stored as-is; it is not checked against the STATE_ constants.
        versioningPref.edit().putString(PREF_VERSIONNIG_LAST_STATE, stat).apply();
    }

    // # NOTIFICATION

    /**
     * Get last notification timestamp
     *
     * @param context context
     * @return timestamp
     */
    public static long getLastNotification(Context context) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        // Returns 0 when no notification was recorded.
        return versioningPref.getLong(PREF_VERSIONNIG_LAST_NOTIFICATION, 0);
    }

    /**
     * Set last notification timestamp
     *
     * @param context context
     * @param timestamp timestamp
     */
    public static void setLastNotification(Context context, long timestamp) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        versioningPref.edit().putLong(PREF_VERSIONNIG_LAST_NOTIFICATION, timestamp).apply();
    }

    // # DIALOG

    /**
     * Get lastDialog timestamp
     *
     * @param context context
     * @return timestamp
     */
    public static long getLastDialog(Context context) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        // Returns 0 when no dialog was recorded.
        return versioningPref.getLong(PREF_VERSIONNIG_LAST_DIALOG, 0);
    }

    /**
     * Set last dialog timestamp
     *
     * @param context context
     * @param timestamp timestamp
     */
    public static void setLastDialog(Context context, long timestamp) {
        SharedPreferences versioningPref = context.getSharedPreferences(PREF_VERSIONNIG, Context.MODE_PRIVATE);
        versioningPref.edit().putLong(PREF_VERSIONNIG_LAST_DIALOG, timestamp).apply();
    }
}
