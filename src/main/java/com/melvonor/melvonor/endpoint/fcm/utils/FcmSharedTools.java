/*
 * Keeps a JSON list of FcmSharedModel entries under the "FCM" key of the given SharedPreferences.
 * saveData reads that list, appends one entry and writes it back. removeData reads it, drops every
 * entry whose id matches and writes the rest. Both rewrite the whole list and save with apply,
 * which updates memory at once and writes to disk asynchronously.
 */
package com.melvonor.melvonor.endpoint.fcm.utils;

import android.content.SharedPreferences;

import com.melvonor.melvonor.endpoint.fcm.model.FcmSharedModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FcmSharedTools {

    private static final String PREF_FCM = "FCM";
    private static final String TAG = FcmSharedTools.class.getSimpleName();

    public static void saveData(SharedPreferences sharedPreferences, String data, int idNotification, JsonObject notification) {

        List<FcmSharedModel> fcmSharedModelList;

        FcmSharedModel fcmSharedModel = new FcmSharedModel(data, idNotification, notification);
        Gson gson = new Gson();

        // An empty string means nothing has been stored yet, so a fresh list is started instead of
        // parsing.
        String json = sharedPreferences.getString(PREF_FCM, "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<FcmSharedModel>>(){}.getType();
            fcmSharedModelList = gson.fromJson(json, type);
        } else {
            fcmSharedModelList = new ArrayList<>();
        }

        fcmSharedModelList.add(fcmSharedModel);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_FCM, gson.toJson(fcmSharedModelList));
        editor.apply();
    }

    public static void removeData(SharedPreferences sharedPreferences, FcmSharedModel fcmSharedModel) {

        Gson gson = new Gson();

        Type type = new TypeToken<List<FcmSharedModel>>(){}.getType();
        // Gson returns null for an empty string, which happens when nothing was saved, so the
        // method returns without writing.
        List<FcmSharedModel> fcmSharedModelList = gson.fromJson(sharedPreferences.getString(PREF_FCM, ""), type);
        if (fcmSharedModelList == null) {
            return;
        }

        for (int i = 0; i < fcmSharedModelList.size(); i++) {
            // Ids are compared with ==, and every matching entry is removed, not just the first.
            if (fcmSharedModelList.get(i).getId() == fcmSharedModel.getId()) {
                fcmSharedModelList.remove(i);
                // Stepping back after a removal makes the loop recheck slot i, which now holds the
                // element that shifted down, so it is not skipped. For example, matches at 0 and 1
                // are both removed.
                i--;
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_FCM, gson.toJson(fcmSharedModelList));
        editor.apply();
    }
}
