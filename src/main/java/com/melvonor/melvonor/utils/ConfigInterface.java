/*
 * Contract each app supplies for theming, its WorkManager setup, campus resources and the
 * endpoints of each section. Defaults give no limit on checked items, INFO-level WorkManager
 * logging, a 10 MiB cache and empty navigation drawer hooks. Because it extends
 * Configuration.Provider, WorkManager can read its configuration from the implementer.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;

import androidx.work.Configuration;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.worker.BaseWorkerManager;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public interface ConfigInterface extends Configuration.Provider {
    void applyTheme(Context context);

    void applyThemeDialog(Context context);

    void applyThemePreference(Context context);

    BaseWorkerManager getWorkerManager();

    int getCampusRes();

    int getCampusRes(String message);

    // Maximum number of items that can be checked
    default int getMaxChecked() {
        return Integer.MAX_VALUE;
    }

    default Configuration getWorkManagerConfiguration() {


        // Only the minimum logging level is changed; every other WorkManager setting keeps the
        // builder's default.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    // Cache file size expressed in bytes
    default Integer getCacheFileSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024;
    }


    default void navigationDrawerPublic(NavigationView navigationView) {
    }

    default void navigationDrawerPrivate(NavigationView navigationView) {
    }

    /**
     * Callers must handle IllegalAccessException, which the declaration lets implementations
     * throw.
     */
    ArrayList<Endpoint<?>> getEndpointArrayListBySection(int section, Activity context) throws IllegalAccessException;

}
