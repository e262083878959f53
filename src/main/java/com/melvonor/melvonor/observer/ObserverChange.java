package com.melvonor.melvonor.observer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MainActivity;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.Rules;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared instance; the static helpers build notification models and record each one in the
 * cached notification center list.
 */
public final class ObserverChange {

    private static final String TAG = "ObserverChange";

    private static final Integer ID = -1;

    private static final AtomicInteger COUNTER = new AtomicInteger(0);

    private static final ObserverChange
            OUR_INSTANCE =
            new ObserverChange();

    private ObserverChange() {
    }

    /**
     * Get this class instance
     * @return instance
     */
    public static ObserverChange getInstance() {
        return ( OUR_INSTANCE );
    }

    /**
     * This value is unique for an instance life time
     * @return increment + 1
     */
    public static int getId() {
        // The counter starts at 0, so the first id is 1, and every call uses up one value.
        return COUNTER.incrementAndGet();
    }

    /**
     * Creates a model a save it into CacheManager and prepare a pending intent to be called when clicking notification
     *
     * @param context            - application main context
     * @param objectNotification - prepared object
     * @param title              - main title for this notification model
     * @param content            - main content for this notification model
     * @param channelId          - channel id for this notification model
     * @param type               - type of this notification model
     * @param drawable           - drawable resource for this notification model
     * @return NotificationModel
     */
    public static NotificationModel prepareNotificationPlanning(
            Context context,
            ObjectNotification objectNotification,
            String title,
            String content,
            String channelId,
            String type,
            @DrawableRes int drawable
    ) {
        NotificationModel model = new NotificationModel();

        model.setTitle(title);
        model.setContent(content);
        // Must run before the next step: it sets a hash-based id on objectNotification, which the
        // next line replaces. Only the returned hash remains, as the model id.
        model.setId(setForNotificationCenter(context, objectNotification, title, content, channelId, type, drawable));

        objectNotification.setId(ObserverChange.getId());
        model.setObject(objectNotification);

        model.setDrawable(drawable);
        Intent intent = new Intent(context, MainActivity.class);
        // Reuses a MainActivity already on top of the stack, which receives this intent through
        // onNewIntent, instead of opening a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra is keyed by the type string, so the receiver must read it with that same key.
        intent.putExtra(type, objectNotification);
        // A fresh request code keeps this PendingIntent apart from earlier ones. Extras take no
        // part in matching, so FLAG_UPDATE_CURRENT would otherwise overwrite another
        // notification's object.
        model.setPendingIntent(PendingIntent.getActivity(context,
                ObserverChange.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        model.setType("");
        model.setChannelId(channelId);
        model.setChannelName(channelId);

        // Requires the application context to be a Config and its current activity to be an
        // AppCompatActivity; any other type throws ClassCastException.
        AppCompatActivity appCompatActivity = (AppCompatActivity) ((Config) context.getApplicationContext())
                .getCurrentActivity();
        if (appCompatActivity != null) {
            Fragment currentFragment = Tools.getVisibleFragment(appCompatActivity);
            if (currentFragment != null) {
                // Refreshes the dashboard badge while it is visible, since an entry was just added
                // to the center list.
                if (currentFragment instanceof PlaceholderDashboardFragment) {
                    ((PlaceholderDashboardFragment) currentFragment).setupBadge();
                }
            }
        }

        return model;
    }

    /**
     * Saves a new model at the top of the cached notification center list, keeping at most 30 entries
     *
     * @param context            main application context
     * @param objectNotification - object saved as a tag into this model
     * @param title              title for this object
     * @param description        description for this object
     * @param channelId          channel id for this object
     * @param type               type for this object
     * @param drawable           - drawable resource for this notification model
     * @return hash code of the new model
     */
    public static int setForNotificationCenter(Context context,
                                               ObjectNotification objectNotification,
                                               String title,
                                               String description,
                                               String channelId,
                                               String type,
                                               @DrawableRes int drawable) {
        // The TypeToken keeps the element type, so Gson restores NotificationCenterModel items
        // rather than maps.
        Type notificationCenterType = new TypeToken<List<NotificationCenterModel>>() {
        }.getType();
        ArrayList<NotificationCenterModel> notificationCenterList = null;
        try {
            // A failed read is only logged, and the list then starts empty.
            notificationCenterList = (ArrayList<NotificationCenterModel>) new CacheManager(
                    context, "notification_center",
                    true
            ).get(
                    "notification_center",
                    notificationCenterType
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notificationCenterList == null) {
            notificationCenterList = new ArrayList<>();
        }

        NotificationCenterModel notificationCenterModel = new NotificationCenterModel()
                .setType(type)
                .setDate(
                        Calendar
                                .getInstance()
                                .getTimeInMillis()
                )
                .setTitle(title)
                .setDescription(description);

        // Only the object field goes into the tag below, so this id is not part of the stored
        // JSON.
        objectNotification.setId(notificationCenterModel.hashCode());
        notificationCenterModel.setTag(new Gson().toJson(objectNotification.object));

        // Newest first. Only the first 30 are written, so entries beyond 30 are dropped from the
        // cache.
        notificationCenterList.add(0, notificationCenterModel);
        try {
            new CacheManager(
                    context, "notification_center",
                    true
            ).put(
                    "notification_center",
                    notificationCenterList.subList(0, Math.min(notificationCenterList.size(), 30)),
                    new TypeToken<ArrayList<NotificationCenterModel>>() {
                    }.getType(),
                    true
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return notificationCenterModel.hashCode();
    }

    /**
     * Applies the rules to an updated object
     *
     * @param context  - application context
     * @param object   - updated object
     */
    public void updateObserver(Context context,
                               Object object
    ) {
        // The Rules instance is not kept.
        new Rules(context, object);
    }
}
