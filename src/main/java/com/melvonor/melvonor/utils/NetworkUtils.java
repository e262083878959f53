package com.melvonor.melvonor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.NetworkConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OkHttp clients of the endpoints (UI) and workers (jobs), cached in cacheDir/name, and network state.
 */
public class NetworkUtils {

    /**
     * Client of the screens: stale cached answers are accepted up to NetworkConfig's max-stale of name.
     */
    public static OkHttpClient client(Context context, String name) {
        return builder(context, name, Tools.correlationWithCache(context, name))
                .authenticator(NetworkConfig.getAuthenticator(context, true))
                .build();
    }

    /**
     * Client of the background jobs: always asks the server (the jobs compare its answer with the
     * cache), still writes the answer to the cache, and a refused refresh does not open the main screen.
     */
    public static OkHttpClient clientJobs(Context context, String name) {
        return builder(context, name, Tools.correlation(context))
                .authenticator(NetworkConfig.getAuthenticator(context, false))
                .build();
    }

    private static OkHttpClient.Builder builder(Context context, String name, Interceptor correlation) {
        long timeout = NetworkConfig.getTimeoutInSecond();
        return new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), name),
                        ((Config) context.getApplicationContext()).getCacheFileSize()))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                // removeEmptyHeaders after the correlation headers, so an empty id token is dropped
                .addInterceptor(correlation)
                .addInterceptor(Tools.removeEmptyHeaders())
                .addInterceptor(Tools.loggingCall());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null && netInfo.isConnected();
    }

    public static String errorMessage(Context context) {
        return context.getString(R.string.no_internet);
    }

    public static void cancelBackgroundPuller(Context context) {
        ((Config) context.getApplicationContext()).getWorkerManager().cancelAllWorker();
    }
}
