/*
 * Compares a freshly downloaded planning with the cached one, notifies the user of upcoming events
 * that were added, changed or removed, and keeps reminder alarms for video-conference events in
 * step with the planning. The one-argument notifyPlanningChange fetches the planning synchronously
 * and hands old and new data to the two-argument overload. That overload first schedules reminders
 * through prepareAlarmVisio and then works out the three change lists. It builds a notification
 * from them and records the same update in the cached notification-center list. The alarm helpers
 * are static and tie each alarm to an event through the hash code of its uid, used as the
 * PendingIntent request code.
 */
package com.melvonor.melvonor.endpoint.planning.worker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.endpoint.planning.receiver.ReceiverPlanning;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.PlanningConfig;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlanningUpdate extends ContextWrapper {

    private static final String TAG = "PlanningUpdate";
    /**
     * Serves both as the notification id and as the request code of the notification's
     * PendingIntent, so every planning update reuses the same values.
     */
    private static final Integer ID = 1;

    /**
     * Parses event start strings that end with a numeric zone offset; a string in another shape
     * throws ParseException and stops the whole comparison in the caller.
     */
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

    public PlanningUpdate(Context base) {
        super(base);


    }

    /**
     * @param mPlanningEndpoint : Old modifiedPlanning cache
     * @return True : if the new modifiedPlanning has been downloaded
     * false : if the download failed
     */
    public Boolean notifyPlanningChange(PlanningEndpoint mPlanningEndpoint) {
        // The call is blocking (execute), so this method must run off the main thread.
        OkHttpClient client = null;
        EndpointInterface endpointInterface = null;

        try {

            String baseUrl = new EndpointWrapper().getUrlByEndpoint("planning");
            client = NetworkUtils.clientJobs(getApplicationContext(), "planning");
            endpointInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(EndpointInterface.class);
            Response<PlanningEndpoint> response = PlanningWrapper.getCallPlanning(this, endpointInterface).execute();

            // A non-2xx response, like an IOException, falls through to return false without
            // touching alarms or notifications.
            if (response.isSuccessful()) {
                notifyPlanningChange(mPlanningEndpoint, response.body());
                return true;
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param maxVal : Date of now
     * @param minVal : Date of an event
     * @return true : if the event is at most MAX_DAYS_NOTIFICATION days after now
     * false : else
     */
    private boolean testMaxDays(Calendar maxVal, Calendar minVal) {
        // Compares only calendar days, not hours: the gap is the day-of-year difference, or for a
        // date in the next year the days left in the current year plus the event's day of year.
        // For example, now on day 360 of a 365-day year and an event on day 3 of the next year
        // gives 365 - 360 + 3 = 8, then checked against MAX_DAYS_NOTIFICATION.
        boolean res = true;
        if (maxVal.get(Calendar.YEAR) == minVal.get(Calendar.YEAR)) {
            // An event earlier in the same year gives a negative gap and passes, so callers check
            // that the event is in the future before calling this.
            if ((minVal.get(Calendar.DAY_OF_YEAR) - maxVal.get(Calendar.DAY_OF_YEAR)) > BuildConfig.MAX_DAYS_NOTIFICATION)
                res = false;
        } else {
            int maxInit = maxVal.get(Calendar.DAY_OF_YEAR);
            // This changes the Calendar passed in as maxVal, which the caller still holds, so its
            // day of year becomes that of 31 December and the subtraction below counts the days
            // left in the year, leap years included.
            maxVal.set(Calendar.MONTH, Calendar.DECEMBER);
            maxVal.set(Calendar.DAY_OF_MONTH, 31);
            if ((maxVal.get(Calendar.DAY_OF_YEAR) - maxInit + minVal.get(Calendar.DAY_OF_YEAR)) > BuildConfig.MAX_DAYS_NOTIFICATION)
                res = false;
        }
        return res;
    }

    /**
     * @param yesterdayPlanning : Old modifiedPlanning cache
     * @param todayPlanning     : New modifiedPlanning, just downloaded
     */
    public void notifyPlanningChange(PlanningEndpoint yesterdayPlanning, PlanningEndpoint todayPlanning) {
        // Set event into alarmManager to emmit a notification before an event
        prepareAlarmVisio(todayPlanning.getResponse(), getApplicationContext());

        try {
            // With an empty state on the old cache there is nothing to compare against, so no
            // change notification is built.
            if (!yesterdayPlanning.getState().isEmpty()) {
                // Check difference between new modifiedPlanning and old modifiedPlanning
                List<PlanningResponse> todayEvents = todayPlanning.getResponse();
                List<PlanningResponse> yesterdayEvents = yesterdayPlanning.getResponse();
                List<PlanningResponse> addEvents = new ArrayList<>();
                List<PlanningResponse> updateEvents = new ArrayList<>();
                List<PlanningResponse> deletedEvents = new ArrayList<>();

                // Events are matched by uid only. A matched future event within the window counts
                // as updated when its start, end, summary, teacher or locations differ. An event
                // with no match counts as added.
                for (PlanningResponse todayEvent : todayEvents) {
                    boolean eventSibling = false;
                    Calendar now = Calendar.getInstance();
                    Calendar todayDtStart = Calendar.getInstance();
                    todayDtStart.setTimeInMillis(simpleDateFormat.parse(todayEvent.getDtstart()).getTime());
                    for (PlanningResponse yesterdayEvent : yesterdayEvents) {
                        // A past event never sets eventSibling, so the check below treats it as
                        // new, but it is then rejected because it is not in the future.
                        if (todayEvent.getUid().equals(yesterdayEvent.getUid()) && todayDtStart.getTime().after(now.getTime())) {
                            eventSibling = true;
                            // Patch to check if the event is in between now and eventmaxdays
                            if (testMaxDays(now, todayDtStart)) {
                                if (!todayEvent.getDtend().equals(yesterdayEvent.getDtend()) ||
                                        !todayEvent.getDtstart().equals(yesterdayEvent.getDtstart()) ||
                                        !todayEvent.getSummary().equals(yesterdayEvent.getSummary()) ||
                                        !todayEvent.getTeacher().equals(yesterdayEvent.getTeacher()) ||
                                        !todayEvent.getLocations().equals(yesterdayEvent.getLocations()))
                                    updateEvents.add(todayEvent);
                            }
                            // The search stops at the first old event with the same uid, so if
                            // uids repeat only the first match is compared.
                            break;
                        }
                    }
                    if (!eventSibling) {
                        // Test to prevent from prssing too old events
                        if (todayDtStart.getTime().after(now.getTime()) && testMaxDays(now, todayDtStart))
                            addEvents.add(todayEvent);
                    }
                }
                // Second pass for deletions: an old event whose uid no longer appears in the new
                // planning counts as removed, and only future removals within the notification
                // window are reported.
                for (PlanningResponse yesterdayEvent : yesterdayEvents) {
                    boolean eventSibling = false;
                    Calendar yesterdayDtStart = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();
                    yesterdayDtStart.setTimeInMillis(simpleDateFormat.parse(yesterdayEvent.getDtstart()).getTime());
                    for (PlanningResponse todayEvent : todayEvents) {
                        // No break here, so every new event is scanned even after a match; the
                        // result is the same either way.
                        if (todayEvent.getUid().equals(yesterdayEvent.getUid()))
                            eventSibling = true;
                    }
                    if (!eventSibling) {
                        // Any removed event loses its reminder, even outside the notification window.
                        removeAlarmVisio(getApplicationContext(), yesterdayEvent.getUid().hashCode());
                        // Test to prevent from prssing too old events
                        if (yesterdayDtStart.getTime().after(now.getTime()) && testMaxDays(now, yesterdayDtStart))
                            deletedEvents.add(yesterdayEvent);
                    }
                }
                // When nothing relevant changed, the method returns without notifying the user or
                // writing to the notification center.
                if (addEvents.isEmpty() && updateEvents.isEmpty() && deletedEvents.isEmpty())
                    return;

                for (PlanningResponse ev : deletedEvents) {
                    removeAlarmVisio(getApplicationContext(), ev.getUid().hashCode());
                }
                ObjectPlanningUpdate objectPlanningUpdate = new ObjectPlanningUpdate(updateEvents, addEvents, deletedEvents);
				 // Building the notification also stores an entry in the notification center,
				 // inside prepareNotificationPlanning, before it is sent.
				 new NotificationHelper(PlanningUpdate.this).sendNotification(prepareNotificationPlanning(objectPlanningUpdate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param objectPlanningUpdate : list of added, updated and deleted event
     * @return NotificationModel describing the planning update
     */
    private NotificationModel prepareNotificationPlanning(ObjectPlanningUpdate objectPlanningUpdate) {
        NotificationModel notification = new NotificationModel();
        notification.setId(ID);
        notification.setObject(objectPlanningUpdate);
        String title = getString(R.string.planning_updated);
        notification.setTitle(title);

        String content = getString(R.string.planning_updated_sentence);
        // The text shows the first summary of the first non-empty group, preferring updates, then
        // additions, then deletions. The count below covers the remaining events.
        if (!objectPlanningUpdate.shortedEventUpdateByDateList.isEmpty())
            content = objectPlanningUpdate.shortedEventUpdateByDateList.get(0).summary.get(0);
        else if (!objectPlanningUpdate.shortedEventAddByDateList.isEmpty())
            content = objectPlanningUpdate.shortedEventAddByDateList.get(0).summary.get(0);
        else if (!objectPlanningUpdate.shortedEventDeletedByDateList.isEmpty())
            content = objectPlanningUpdate.shortedEventDeletedByDateList.get(0).summary.get(0);
        // Starts at -1 so that the event whose summary is already shown is not counted again. For
        // example, 3 changed events in total give nbEvent = 2 and the plural string with "2",
        // while a single event gives 0 and the singular string.
        int nbEvent = -1;
        for (ObjectPlanningUpdate.ShortedEventByDate shortedEventByDate : objectPlanningUpdate.shortedEventUpdateByDateList) {
            nbEvent += shortedEventByDate.summary.size();
        }
        for (ObjectPlanningUpdate.ShortedEventByDate shortedEventByDate : objectPlanningUpdate.shortedEventAddByDateList) {
            nbEvent += shortedEventByDate.summary.size();
        }
        for (ObjectPlanningUpdate.ShortedEventByDate shortedEventByDate : objectPlanningUpdate.shortedEventDeletedByDateList) {
            nbEvent += shortedEventByDate.summary.size();
        }
        content += nbEvent == 0 ? " " + getString(R.string.planning_udpate) : " " + getString(R.string.plannings_udpate, String.valueOf(nbEvent));
        notification.setContent(content);
        // Devices below Android N get the non-vector icon resource.
        notification.setDrawable(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ? R.drawable.ic_event_white_24dp
                : R.drawable.ic_event_white_vector_24dp);

        // Tapping the notification opens DialogActivity with the whole update object as an extra.
        // FLAG_UPDATE_CURRENT with the fixed request code ID replaces the extras of any earlier
        // pending intent with the newest update.
        Intent plannigIntent = new Intent(this, DialogActivity.class);
        plannigIntent.putExtra(PlanningWrapper.getPlanningKey(), objectPlanningUpdate);
        notification.setPendingIntent(PendingIntent.getActivity(this, ID, plannigIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notification.setType("");
        notification.setChannelId(getString(R.string.action_planning));
        notification.setChannelName(getString(R.string.action_planning));
        notification.setRecordCountly(getString(R.string.countly_notification_planning));
        setForNotificationCenter(objectPlanningUpdate, title, content);
        return notification;
    }

    /**
     * @param objectPlanningUpdate : list of added, updated and deleted event
     * @param title                : title of the planning modification
     * @param content              : content of the planning modification
     */
    private void setForNotificationCenter(ObjectPlanningUpdate objectPlanningUpdate, String title, String content) {
        // A read failure and a missing cache entry both end up as an empty list, so the new entry
        // is still stored.
        ArrayList<NotificationCenterModel> notificationCenterModelArrayList = null;
        Type arrayListType = new TypeToken<List<NotificationCenterModel>>() {
        }.getType();
        try {
            notificationCenterModelArrayList = (ArrayList<NotificationCenterModel>) new CacheManager(getApplicationContext(), "notification_center", true).get("notification_center", arrayListType);
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (notificationCenterModelArrayList == null) {
            notificationCenterModelArrayList = new ArrayList<>();
        }
        // The newest entry goes to index 0 and the update object is stored as its JSON tag, so the
        // list stays ordered newest first.
        notificationCenterModelArrayList.add(0, new NotificationCenterModel()
                .setType(PlanningWrapper.getPlanningKey())
                .setDate(Calendar.getInstance().getTimeInMillis())
                .setTitle(title)
                .setDescription(content)
                .setTag(new Gson().toJson(objectPlanningUpdate)));
        try {
            // Keep only the 30 most recent entries
            new CacheManager(getApplicationContext(), "notification_center", true).put("notification_center"
                    , notificationCenterModelArrayList.subList(0, Math.min(notificationCenterModelArrayList.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>() {
                    }.getType(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context : applicationContext of the application
     * @param id      : id of the notification
     */
    public static void removeAlarmVisio(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Android matches PendingIntents by request code and intent target, not by extras, so this
        // rebuilt intent with the uid hash as request code identifies the alarm set in
        // prepareAlarmVisio. FLAG_CANCEL_CURRENT also cancels that pending intent itself.
        alarmManager.cancel(PendingIntent.getBroadcast(context, id, new Intent(context, ReceiverPlanning.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * @param context : applicationContext of the application
     */
    public static void removeAllAlarmVisio(Context context) {
        // Reads the cached planning stored under the planning base URL with "planning" appended,
        // and cancels reminders only for the cached events that have video-conference links.
        PlanningEndpoint planningEndpoint = PlanningEndpoint.getCache(context, HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint("planning") + "planning"));
        List<PlanningResponse> planningResponseList = planningEndpoint.getResponse();
        if (planningResponseList != null) {
            for (PlanningResponse planningResponse : planningResponseList) {
                if (!planningResponse.getLinks().getVideoconferences().isEmpty())
                    removeAlarmVisio(context, planningResponse.getUid().hashCode());
            }
        }
    }

    /**
     * @param planningResponseList : list of event from the planning, all events
     * @param applicationContext   : applicationContext of the application
     */
    public static void prepareAlarmVisio(List<PlanningResponse> planningResponseList, Context applicationContext) {
        // When video-conference reminders are turned off in PlanningConfig, no alarm is set or
        // removed here.
        if (PlanningConfig.getVisioNotifEnable()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Calendar now = Calendar.getInstance();
            // Each event with at least one video-conference link gets an alarm ten minutes before
            // its start if it starts in the future. Events without such a link have any earlier
            // alarm cancelled, which covers a link being removed.
            for (int idx = 0; idx < planningResponseList.size(); idx += 1) {
                if (!planningResponseList.get(idx).getLinks().getVideoconferences().isEmpty()) {
                    Calendar dtStart = Calendar.getInstance();
                    try {
                        // A start string that cannot be parsed only skips this event; the loop
                        // goes on with the rest.
                        dtStart.setTimeInMillis(simpleDateFormat.parse(planningResponseList.get(idx).getDtstart()).getTime());
                        if (dtStart.after(now)) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("TITLE", planningResponseList.get(idx).getSummary());
                            // Only the first video-conference link is passed to the receiver,
                            // along with the summary as title and the uid hash as id.
                            bundle.putString("LINKS", ((PlanningResponse.LinksResponse.Videconference) planningResponseList.get(idx).getLinks().getVideoconferences().get(0)).getUrl());
                            bundle.putInt("ID", planningResponseList.get(idx).getUid().hashCode());
                            Intent intent = new Intent(applicationContext, ReceiverPlanning.class);
                            intent.putExtra("bundle", bundle);
                            // Reusing the uid hash as request code with FLAG_UPDATE_CURRENT
                            // updates an existing alarm for the same event instead of adding a
                            // second one.
                            PendingIntent alarmIntent = PendingIntent.getBroadcast(applicationContext, planningResponseList.get(idx).getUid().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            Calendar tenMinutesBefore = Calendar.getInstance();
                            // 600000 ms is ten minutes.
                            tenMinutesBefore.setTimeInMillis(dtStart.getTimeInMillis() - 600000);
                            Calendar cal = Calendar.getInstance();
                            // The alarm time is rebuilt field by field down to the second;
                            // Calendar.set leaves the millisecond field at its current value.
                            cal.set(tenMinutesBefore.get(Calendar.YEAR), tenMinutesBefore.get(Calendar.MONTH), tenMinutesBefore.get(Calendar.DAY_OF_MONTH), tenMinutesBefore.get(Calendar.HOUR_OF_DAY), tenMinutesBefore.get(Calendar.MINUTE), tenMinutesBefore.get(Calendar.SECOND));
                            AlarmManager manager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
                            long diffTimeNow = cal.getTime().getTime() - Calendar.getInstance().getTime().getTime();
                            // An event starting in less than ten minutes has a reminder time
                            // already in the past, so no alarm is set for it. For example, a start
                            // 5 minutes from now gives a diff of about -5 minutes.
                            if (manager != null && diffTimeNow > 0) {
                                manager.setExact(AlarmManager.RTC_WAKEUP,
                                        cal.getTimeInMillis(),
                                        alarmIntent);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }
                } else
                    removeAlarmVisio(applicationContext, planningResponseList.get(idx).getUid().hashCode());
            }
        }
    }
}
