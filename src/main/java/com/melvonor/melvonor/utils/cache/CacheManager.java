package com.melvonor.melvonor.utils.cache;

import android.content.Context;

import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.HttpUrl;

public class CacheManager {

    private final transient Context context;
    private final transient File cacheDir;
    private final transient Gson gson;
    private transient int appVersion = 1;
    private transient int valueCount = 1;
    private static final String TAG = "CacheManager";
    private static final String PREFIX = "/lruCache_";
    //# flush the cache before reading from it
    private transient boolean flushBefore;

    /**
     * Constructor
     *
     * @param context the context [in] w:
     * @param cacheDirPath the directory of cache, relative to the app cache directory [in] w:
     * @param prependString if true the cache prefix is prepended to the cache path
     * @param gson the gson serialization library [in] w:
     */
    public CacheManager(Context context, String cacheDirPath, boolean prependString, Gson gson){
        this.context = context;
        cacheDirPath = (prependString ? PREFIX : "") + cacheDirPath;
        // Paths longer than 120 characters keep only their first 119, so a 130-character path
        // loses its last 11 characters.
        if(cacheDirPath.length() > 120){
            cacheDirPath = cacheDirPath.substring(0, 119);
        }
        this.cacheDir = new File(context.getCacheDir(), cacheDirPath);
        this.gson = gson;
    }

    public CacheManager(Context context, String cacheDirPath, boolean prependString){
        this(context, cacheDirPath, prependString, new Gson());
    }

    public static void clearAll(Context context){
        clearAll(context, PREFIX);
    }

    /**
     * Matches every top-level entry of the app cache directory whose name contains the pattern
     * anywhere, not only at its start.
     */
    public static void clearAll(Context context, String pattern){
        File[] files = context.getCacheDir().listFiles((File dir, String name) -> name.contains(pattern));

        if(files != null) {
            for (File file : files) {
                boolean deleted = Tools.deleteDir(file);
                logFileManaged(file.getName(), deleted);
            }
        }
    }

    private static void logFileManaged(String file, boolean deleted) {
    }


    public CacheManager withAppVersion(int version){
        this.appVersion = version;
        return this;
    }

    public CacheManager withValueCount(int valueCnt, boolean flush){
        this.valueCount = valueCnt;
        this.flushBefore = flush;
        return this;
    }

    public CacheManager withValueCount(int valueCnt){
        return withValueCount(valueCnt, false);
    }

    /**
     * Clears all data in Cache
     */
    public void clear() throws IOException {
        // Every operation opens its own cache on cacheDir. The application context must implement
        // Config, because the maximum size is read from it.
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount, ((Config)context.getApplicationContext()).getCacheFileSize().intValue());
        diskLruCache.delete();
    }

    public void clear(String key) throws IOException {
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount, ((Config)context.getApplicationContext()).getCacheFileSize().intValue());
        diskLruCache.remove(key.toLowerCase(Locale.getDefault()));
        diskLruCache.close();
    }

    /**
     * Get cached data gson object from cache
     *
     * @param key the key name in cache [in] w:
     * @param type the variable type in cache defines generic returning object [in] w:
     * @return a object is set in cache, null otherwise
     */
    public <T> T get(String key, Class<T> type) throws IOException {
        return get(key, (Type) type);
    }

    public <T> T get(String key, Type type) throws IOException {
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount, ((Config)context.getApplicationContext()).getCacheFileSize().intValue());
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Writes pending journal state before reading, if requested through withValueCount.
            if(flushBefore){diskLruCache.flush();}
            // Keys are lowercased with the default locale in get, put and clear, so keys differing
            // only in case share one entry.
            snapshot = diskLruCache.get(key.toLowerCase(Locale.getDefault()));
            // Only the last slot is read, the same one put writes. A missing entry gives an empty
            // string, which Gson parses to null.
            String value = snapshot != null ? snapshot.getString(valueCount-1) : "";
            T ret = null;

            // A parse failure is only logged, so callers get null exactly as for a missing entry.
            try
            {
                ret = gson.fromJson(value, type);
            }
            catch (JsonSyntaxException | JsonIOException exp)
            {
                exp.printStackTrace();
            }

            return ret;
        } finally {
            if(snapshot != null){snapshot.close();}
            diskLruCache.close();
        }
    }

    /**
     * Put cached data to cache
     *
     * @param key       the key name [in] w:
     * @param value     the object to serialize and store [in] w:
     */
    public void put(String key, Object value) throws IOException {
        put(key, value, null, false);
    }

    public void put(String key, Object value, Type type, boolean toTree) throws IOException {
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount, ((Config)context.getApplicationContext()).getCacheFileSize().intValue());
        DiskLruCache.Editor editor = diskLruCache.edit(key.toLowerCase(Locale.getDefault()));
        // With toTree the value goes through a JsonElement before becoming a string. Without a
        // type, Gson serializes by the value's runtime class.
        String data = toTree
                ? type != null
                ? gson.toJsonTree(value, type).toString()
                : gson.toJsonTree(value).toString()
                : type != null ? gson.toJson(value, type) : gson.toJson(value);
        editor.set(valueCount - 1, data);
        editor.commit();
        diskLruCache.close();
    }

    /**
     * Try to get cached string data from key
     *
     * @param url URL of request including query params [in] w:
     * @param cacheDirPath the cache directory, used without prefix [in] w:
     * @return a object is set in cache, null otherwise
     */
    public static String getFromCache(Context context, HttpUrl url, String cacheDirPath){
        try {
            // The value count of 2 makes get read slot 1, and the key comes from OkHttp's
            // Cache.key. The version and count must match those used when the entries were
            // written, or the expected slot is not read.
            return new CacheManager(context, cacheDirPath, false)
                    .withAppVersion(201105)
                    .withValueCount(2, true)
                    .get(Cache.key(url), JsonElement.class)
                    .toString();
        }
        catch(IOException | NullPointerException exp){
            exp.printStackTrace();
        }

        return null;
    }
}
