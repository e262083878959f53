/*
 * Handles each incoming Firebase data message in a fixed order. It parses the message into an
 * FcmObject and filters it by the device language. It drops the message if no payload is left or
 * if its id is already cached. A new message is stamped, shown as a notification, added to the
 * cached list and acknowledged to the server with an asynchronous receipt call. Receipts that fail
 * are recorded in the "messaging" preferences. If a fragment is visible in the current activity,
 * it is refreshed with the new list. prepareNotificationQuestion turns the message into the
 * NotificationModel that is shown.
 */
package com.melvonor.melvonor.endpoint.fcm.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.PostInterface;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmSharedTools;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FcmListenerService extends FirebaseMessagingService
{
    private static final String TAG = "MyFcmListenerService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        FcmObject fcmObject;
        try
        {
            // Parses the string form of the data map. On a syntax error it falls back to an empty
            // FcmObject, so the steps below still work on a non-null object.
            fcmObject = new Gson().fromJson(data.toString(), FcmObject.class);
        } catch (JsonSyntaxException e)
        {
            fcmObject = new FcmObject();
        }
        // The filter receives the device language and the app's default-language string resource.
        FcmObject finalFcmObject =
                FiltersUtils.filterFcmObject(fcmObject,
                                             Locale.getDefault().getLanguage(),
                                             getApplicationContext().getString(R.string.trad_default_lang));
        // A message with no payload left after filtering is dropped: no notification, cache write
        // or receipt. This check also keeps payload index 0 valid in prepareNotificationQuestion.
        if (finalFcmObject.getPayload().size() > 0)
        {
            // The anonymous TypeToken subclass keeps the generic List<FcmObject> type, so the
            // cache can rebuild elements as FcmObject.
            Type typeList = new TypeToken<List<FcmObject>>()
            {
            }.getType();
            List<FcmObject> list = null;
            boolean cacheReadFailed = false;
            try
            {
                list =
                        (List<FcmObject>) new CacheManager(getApplicationContext(),
                                                           FcmWrapper.getCacheKey(),
                                                           true).get(FcmWrapper.getCacheKey(),
                                                                     typeList);
            } catch (IOException e)
            {
                e.printStackTrace();
                cacheReadFailed = true;
            }
            // A read error and an empty cache both start from an empty list. After a read error the
            // cache is not written, so the stored messages are kept.
            if (list == null)
            {
                list = new ArrayList<>();
            }
            // Duplicates are found by getId alone: if a cached message and the new one both report
            // 12, the new one is ignored entirely.
            boolean alreadyIn = false;
            for (FcmObject object : list)
            {
                if (object.getId().equals(finalFcmObject.getId()))
                {
                    alreadyIn = true;
                    break;
                }
            }
            if (!alreadyIn)
            {
                // The pattern gives a year-month-day date with a 24-hour time, in the device
                // locale.
                finalFcmObject.setDateReceived(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                                    Locale.getDefault()).format(new Date()));
                finalFcmObject.setReceived(true);
                // The message is marked public when no user is logged in.
                finalFcmObject.setPublic(!LoginTools.isLogged(getApplicationContext()));
                (new NotificationHelper(getApplicationContext())).sendNotification(this.prepareNotificationQuestion(
                        finalFcmObject));
                // The notification above is sent before the cache is written, so it appears even
                // if saving fails.
                list.add(finalFcmObject);
                // The filtered list is both what gets cached and what is passed to the fragment
                // refresh below.
                List<FcmObject> finalList = FiltersUtils.filterFcmDate(list);
                try
                {
                    if (!cacheReadFailed)
                    {
                        new CacheManager(getApplicationContext(),
                                         FcmWrapper.getCacheKey(),
                                         true).put(FcmWrapper.getCacheKey(),
                                                   finalList);
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                final SharedPreferences preferences =
                        getApplicationContext().getSharedPreferences("messaging",
                                                                     Context.MODE_PRIVATE);
                // Captures the id as an int for the asynchronous callback.
                final int tempId = finalFcmObject.getId();
                // For id 12 this gives "<base>/receipt/12/". The trailing slash matters because
                // Retrofit rejects a base URL that does not end in "/".
                final String url =
                        new FcmWrapper().getFcmUrl(getApplicationContext()) + "/receipt/" + finalFcmObject.getId() + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                                                          .addConverterFactory(GsonConverterFactory.create())
                                                          .build();
                PostInterface postInterface = retrofit.create(PostInterface.class);
                // The receipt request carries the logged-in user's id token.
                Call<ResponseBody> call = postInterface.postReceived(LoginTools.getIdToken(getApplicationContext()));
                // enqueue returns at once, so the UI refresh below runs before the receipt outcome
                // is known.
                call.enqueue(new Callback<ResponseBody>()
                {
                    @Override
                    public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response)
                    {
                        if (!response.isSuccessful())
                        {
                            // A non-2xx reply stores the id with type "received" in the
                            // "messaging" preferences.
                            FcmSharedTools.saveData(preferences, "received", tempId, null);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t)
                    {
                        // A network or conversion failure records the id the same way as a non-2xx
                        // reply.
                        FcmSharedTools.saveData(preferences, "received", tempId, null);
                    }
                });
                // Requires the Application object to be a Config; otherwise this cast throws. The
                // current activity may be null, for example when no screen is open.
                Activity actual = ((Config) getApplicationContext()).getCurrentActivity();
                if (actual != null)
                {
                    // Assumes every tracked activity is an AppCompatActivity; any other type makes
                    // this cast throw.
                    AppCompatActivity appcompat = (AppCompatActivity) actual;
                    Fragment fragment = Tools.getVisibleFragment(appcompat);
                    if (fragment != null)
                    {
                        (new PublicActivityWrapper()).refreshLayout(fragment,
                                                                    appcompat,
                                                                    getApplicationContext(),
                                                                    finalList);
                    }
                }
            }
        }
    }

    /**
     * Picks an icon by message type and builds a notification that opens DialogActivity with the
     * message attached.
     */
    private NotificationModel prepareNotificationQuestion(FcmObject fcmObject)
    {
        // The -1 never survives, because every branch of the switch, including default, assigns a
        // drawable.
        int drawable = -1;
        switch (fcmObject.getType())
        {
            case "multiplechoice":
                // Vector icons are used from Android 7.0 (API 24) up, and raster icons on older
                // versions.
                drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_list_white_vector_24dp :
                        R.drawable.ic_list_white_24dp;
                break;
            case "openquestion":
                drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_mode_edit_white_vector_24dp :
                        R.drawable.ic_mode_edit_white_24dp;
                break;
            // "simple" and any unknown type share the message icon.
            case "simple":
            default:
                drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_message_white_vector_24dp :
                        R.drawable.ic_message_white_24dp;
                break;
        }
        Intent activity = new Intent(getApplicationContext(),
                                     DialogActivity.class);
        // Works because FcmObject is Serializable.
        activity.putExtra(FcmWrapper.getExtraKey(),
                          fcmObject);
        // The request code and the notification id are both id + 4: id 7 gives 11, and a missing
        // id (-1) gives 3. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
        // with the same code.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(),
                                          fcmObject.getId() + 4,
                                          activity,
                                          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(fcmObject.getId() + 4);
        notificationModel.setObject(fcmObject);
        // Index 0 exists because onMessageReceived only gets here when the payload is non-empty.
        notificationModel.setTitle(fcmObject.getPayload().get(0).getTitle());
        notificationModel.setContent(fcmObject.getPayload().get(0).getContent());
        notificationModel.setDrawable(drawable);
        notificationModel.setType(fcmObject.getType());
        // Every message uses the single "Messaging" channel, with the same id and name.
        notificationModel.setChannelId("Messaging");
        notificationModel.setChannelName("Messaging");
        notificationModel.setPendingIntent(pendingIntent);
        return notificationModel;
    }
}
