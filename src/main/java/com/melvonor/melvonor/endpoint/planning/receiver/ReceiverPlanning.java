/*
 * Turns a broadcast about a video session into a system notification that opens the session link.
 * onReceive reads the title, link and id from a Bundle stored under the extra key "bundle". It
 * does nothing if that bundle is absent or LoginTools reports no logged-in user. Otherwise it
 * passes a NotificationModel built by prepareNotificationPlanningVisio to NotificationHelper.
 */
package com.melvonor.melvonor.endpoint.planning.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;

public class ReceiverPlanning extends BroadcastReceiver {

    private static final String TAG = "ReceiverPlanning";

    /**
     * Keys read from the "bundle" extra; whoever sends this broadcast must store the title, link
     * and id under them.
     */
    public static final String TITLE = "TITLE";
    public static final String LINKS = "LINKS";
    public static final String ID = "ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            String links = bundle.getString(LINKS);
            // Bundle.getInt gives 0 when the id key is missing, so such broadcasts all share
            // notification id 0.
            int id = bundle.getInt(ID);
            if (LoginTools.isLogged(context)) {
                NotificationHelper notificationHelper = new NotificationHelper(context);
                NotificationModel notificationModel = prepareNotificationPlanningVisio(context, title, links, id);
                notificationHelper.sendNotification(notificationModel);
            }
        }
    }

    /**
     * The id serves both as the notification id and as the PendingIntent request code.
     */
    private NotificationModel prepareNotificationPlanningVisio(Context context, String title, String link, final int ID) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(ID);
        // String.valueOf turns a null link into the text "null", so a view intent is still built.
        String linkOk = String.valueOf(link);
        if (!linkOk.startsWith("http://") && !linkOk.startsWith("https://")) {
            linkOk = "http://" + linkOk;
        }
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkOk));
        String notification_title = context.getString(R.string.visio_title);
        String notification_content = context.getString(R.string.visio_detail, title);
        notificationModel.setTitle(notification_title);
        notificationModel.setContent(notification_content);
        notificationModel.setDrawable(R.drawable.ic_message_video_black_24dp);
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent with this request code
        // before creating the new one; FLAG_IMMUTABLE stops the view intent from being altered
        // when it is sent.
        notificationModel.setPendingIntent(PendingIntent.getActivity(context, ID, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
        notificationModel.setType("");
        notificationModel.setChannelId(context.getString(R.string.visio_channel));
        notificationModel.setChannelName(context.getString(R.string.visio_channel));
        return notificationModel;
    }
}
