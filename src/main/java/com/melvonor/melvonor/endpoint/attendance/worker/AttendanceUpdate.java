/*
 * Fetches the latest attendance and compares it with an earlier copy to raise a notification when
 * something changed. Entries are matched by uid: one present only in the new data is new, and one
 * whose justified flag differs is modified. When either list is non-empty it builds an
 * ObjectAttendanceResponse, records it in the cached notification center, posts a notification
 * that opens DialogActivity with that object, updates the badge and refreshes the visible fragment
 * of the current activity.
 */
package com.melvonor.melvonor.endpoint.attendance.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceUpdate extends ContextWrapper
{
    private static final String TAG = "AttendanceUpdate";
    /**
     * Used as both the notification id and the PendingIntent request code.
     */
    private static final Integer ID = 3;

    public AttendanceUpdate(Context context)
    {
        super(context);
    }

    /**
     * Runs the Retrofit call synchronously with execute(), so it blocks the calling thread and
     * cannot run on Android's main thread. Returns true only for a successful HTTP response, after
     * comparing; a non-success status or an IOException returns false with no comparison.
     */
    public Boolean notifyAttendanceChange(AttendanceEndpoint attendanceBefore)
    {
        String baseUrl = new EndpointWrapper().getUrlByEndpoint("");
        OkHttpClient client = NetworkUtils.clientJobs(getApplicationContext(), "attendance");

        Call<AttendanceEndpoint> attendanceEndpointCall = new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EndpointInterface.class)
                .getAttendance(LoginTools.getLogin(getApplicationContext()), LoginTools.getToken(getApplicationContext(), "attendance"));

        try
        {
            Response<AttendanceEndpoint> response = attendanceEndpointCall.execute();

            if (response.isSuccessful())
            {
                notifyAttendanceChange(attendanceBefore, response.body());
                return true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Produces no notification when the earlier response list is empty, so a first fetch never
     * notifies.
     */
    public void notifyAttendanceChange(AttendanceEndpoint attendanceBefore, AttendanceEndpoint attendanceAfter)
    {
        List<AttendanceResponse> modifiedValueList = new ArrayList<>();
        List<AttendanceResponse> newValueList = new ArrayList<>();
        List<AttendanceResponse> noMoreValueList = new ArrayList<>();

        if (!attendanceBefore.getResponse().isEmpty())
        {
            for (AttendanceResponse responseEndpoint : attendanceAfter.getResponse())
            {
                boolean isNew = true;

                // Example: before holds a unjustified and b justified, after holds a justified, b
                // justified and c; a goes to modified, b to neither, c to new.
                for (AttendanceResponse responseNotification : attendanceBefore.getResponse())
                {
                    if (responseEndpoint.getUid().equals(responseNotification.getUid()))
                    {
                        isNew = false;

                        // Calls equals on the new entry's boxed flag, so a null there throws
                        // NullPointerException, which this method does not catch; a null on the
                        // old side just counts as modified.
                        if (!responseEndpoint.getJustified().equals(responseNotification.getJustified()))
                        {
                            modifiedValueList.add(responseEndpoint);
                        }

                        // Only the first earlier entry with a matching uid is compared.
                        break;
                    }
                }

                if (isNew)
                {
                    newValueList.add(responseEndpoint);
                }
            }
        }

        if (!modifiedValueList.isEmpty() || !newValueList.isEmpty() || !noMoreValueList.isEmpty())
        {
            // Modified entries are processed first and new ones second, both into the same
            // justified and to-be-justified lists.
            ObjectAttendanceResponse objectResponse = new ObjectAttendanceResponse(modifiedValueList, newValueList);
            NotificationHelper helper = new NotificationHelper(this);
            helper.sendNotification(prepareNotificationAttendance(objectResponse));

            AttendanceEndpoint.updateBadge(getApplicationContext());
            // Requires the application object to be a Config; a missing current activity or
            // visible fragment only skips the refresh.
            AppCompatActivity activity = (AppCompatActivity) ((Config) getApplicationContext()).getCurrentActivity();

            if (activity != null)
            {
                Fragment fragment = Tools.getVisibleFragment(activity);

                if (fragment != null)
                {
                    new PublicActivityWrapper().refreshLayout(fragment, activity, getApplicationContext(), attendanceAfter);
                }
            }
        }
    }

    /**
     * Reads the cached notification-center list, prepends a record for this change and writes back
     * at most the 30 newest; a failed or empty read starts from an empty list, and a failed write
     * is only logged.
     */
    private int setForNotificationCenter(ObjectAttendanceResponse object, String messageTitle, String messageText)
    {
        Type type = new TypeToken<List<NotificationCenterModel>>()
        {
        }.getType();
        List<NotificationCenterModel> objects = null;

        try
        {
            objects = new CacheManager(getApplicationContext(), "notification_center", true).get("notification_center", type);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if (objects == null)
        {
            objects = new ArrayList<>();
        }

        NotificationCenterModel model = new NotificationCenterModel()
                .setType(AttendanceWrapper.getAttendanceKey())
                .setDate(Calendar.getInstance().getTimeInMillis())
                .setTitle(messageTitle)
                .setDescription(messageText);

        // The object gets the record's hash before being serialized into the record's tag, so the
        // stored tag carries that id.
        object.setId(model.hashCode());
        String tag = new Gson().toJson(object);
        model.setTag(tag);

        objects.add(0, model);

        try
        {
            // subList keeps indexes 0 to 29, so with 31 records the oldest one is dropped.
            new CacheManager(getApplicationContext(), "notification_center", true).put("notification_center", objects.subList(0, Math.min(objects.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>()
            {
            }.getType(), true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return model.hashCode();
    }

    /**
     * Writes the notification-center record before the notification is built, and puts the
     * resulting id on the object passed as an Intent extra to DialogActivity.
     */
    private NotificationModel prepareNotificationAttendance(ObjectAttendanceResponse object)
    {
        String notificationTitle = getApplicationContext().getString(R.string.attendance_updated);
        String notificationContent = getApplicationContext().getString(R.string.attendance_updated_sentence);

        int id = setForNotificationCenter(object, notificationTitle, notificationContent);

        NotificationModel model = new NotificationModel();
        model.setId(ID);
        object.setId(id);

        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
        intent.putExtra(AttendanceWrapper.getAttendanceKey(), object);

        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code ID, so
        // only the latest object reaches DialogActivity; FLAG_IMMUTABLE keeps its extras fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        model.setTitle(notificationTitle);
        model.setContent(notificationContent);

        model.setDrawable(R.drawable.ic_assignment_late_white_24dp);
        model.setPendingIntent(pendingIntent);
        model.setType("");

        model.setChannelId(getString(R.string.action_attendance));
        model.setChannelName(getString(R.string.action_attendance));

        model.setRecordCountly(getString(R.string.countly_notification_attendance));

        return model;
    }
}
