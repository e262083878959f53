/*
 * Compares freshly fetched grades with a cached copy. When anything differs, it posts one
 * notification and adds an entry to the stored notification center list. The one-argument
 * notifyGradesChange makes a blocking Retrofit call to the grades endpoint and passes the body to
 * the two-argument overload. That overload sorts both trees (years, then groups, then subjects)
 * and walks them in parallel through parseResponse, parseDatum and parseData. The three walkers
 * append to the result lists held in instance fields, and those lists are never cleared, so
 * reusing one instance carries earlier results forward. A non-empty result is wrapped in an
 * ObjectGradeUpdate, which feeds both the notification and the notification center entry.
 */
package com.melvonor.melvonor.endpoint.grades.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint;
import com.melvonor.melvonor.endpoint.grades.adapter.Content;
import com.melvonor.melvonor.endpoint.grades.adapter.Data;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.GradesWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extending ContextWrapper lets getString, getApplicationContext and the Intent constructor use
 * the Context passed in.
 */
public class GradesUpdate extends ContextWrapper {

    private static final String TAG = "GradesUpdate";
    /**
     * Serves as both the notification id and the PendingIntent request code.
     */
    private static final Integer ID = 0;
    /**
     * Fresh years from the server; replaced on each two-argument call and sorted in place.
     */
    private List<GradesResponse> responses;
    /**
     * The caller's cached list itself, not a copy, so sortAll reorders the caller's list too.
     */
    private List<GradesResponse> cache;

    private List<String> yearAdded = new ArrayList<>();
    private List<String> moduleAdded = new ArrayList<>();
    private List<String> groupContentAdded = new ArrayList<>();
    private List<String> groupContentUpdated = new ArrayList<>();
    /**
     * Index-aligned with groupContentAdded: entry i of that list is the group of contentAdded[i];
     * contentUpdated pairs the same way with groupContentUpdated.
     */
    private List<Content> contentAdded = new ArrayList<>() ;
    private List<Content> contentUpdated = new ArrayList<>() ;

    /**
     * The walkers match entries by position, so both sides must be ordered by the same keys:
     * subject, group and year in their natural order.
     */
    private Comparator<? super Content> contentSorter = (Comparator<Content>) (c1, c2) -> c1.getSubject().compareTo(c2.getSubject());
    private Comparator<? super Data> dataSorter = (Comparator<Data>) (c1, c2) -> c1.getGroup().compareTo(c2.getGroup());
    private Comparator<? super GradesResponse> gradesSorter = (Comparator<GradesResponse>) (c1, c2) -> c1.getYear().compareTo(c2.getYear());

    public GradesUpdate(Context base) {
        super(base);
    }

    /**
     * Returns true whenever the HTTP call succeeds, even if nothing changed, and false on a
     * non-2xx reply or an IOException. An empty cache skips the comparison, so a first run with no
     * cache never notifies.
     */
    public Boolean notifyGradesChange(List<GradesResponse> cacheManager) {

        String baseUrl = new EndpointWrapper().getUrlByEndpoint("grades");
        OkHttpClient client = NetworkUtils.clientJobs(getApplicationContext(), "grades");

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(baseUrl  )
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        EndpointInterface service = adapter.create(EndpointInterface.class);
        String url =  new EndpointWrapper().getUrlByEndpoint("grades") + "grades";
        Call<GradesEndpoint> call = service.getGrades(LoginTools.getLogin(this), LoginTools.getToken(this, "grades"), LoginTools.getTimestampMethod(), url);

        try {
            // execute() blocks until the reply arrives, so this method has to run off the main
            // thread.
            Response<GradesEndpoint> response = call.execute();
            if (response.isSuccessful()) {
                if (!cacheManager.isEmpty()) {
                    notifyGradesChange(cacheManager, response.body());
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the given cached years with the years in the response and sends a notification if
     * the walk recorded anything.
     */
    public void notifyGradesChange(List<GradesResponse> cacheManager, GradesEndpoint response) {
        responses = response.getResponse();
        cache = cacheManager;
        if (!cacheManager.isEmpty()) {
            sortAll();
            Log.d(TAG, "notifyGradesChange:res " + responses);
            Log.d(TAG, "notifyGradesChange:cache " + cache);
            // If a walk throws IndexOutOfBoundsException, whatever was recorded before the throw
            // still reaches the notification below.
            try {
                parseResponse(0, 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        // The group lists are not checked because they only grow together with contentAdded and
        // contentUpdated.
        if (!yearAdded.isEmpty() || !moduleAdded.isEmpty() || !contentAdded.isEmpty() || !contentUpdated.isEmpty()) {
            ObjectGradeUpdate objectGradeUpdate = new ObjectGradeUpdate(yearAdded, moduleAdded, contentAdded, contentUpdated, groupContentAdded, groupContentUpdated);
            new NotificationHelper(this).sendNotification(prepareNotificationGrades(objectGradeUpdate));

        }
    }

    /**
     * Sorts both trees in place at all three levels so the positional walks line up.
     */
    private void sortAll() {
        Collections.sort(responses, gradesSorter);
        Collections.sort(cache, gradesSorter);
        for (GradesResponse response : responses) {
            Collections.sort(response.getData(), dataSorter);
            for (Data data : response.getData()) {
                Collections.sort(data.getContent(), contentSorter);
            }
        }
        for (GradesResponse response : cache) {
            Collections.sort(response.getData(), dataSorter);
            for (Data data  : response.getData()) {
                Collections.sort(data.getContent(), contentSorter);
            }
        }
    }

    // Walks the sorted cached and fresh years side by side, recording new years and descending into matching ones
    private void parseResponse(int indexRep, int indexRes) {
        // Example: cached [A, C] and fresh [A, B, C]. A matches A and recurses with (1,1). C
        // differs from B, so B is recorded and the fresh index moves to 2, where C matches. The
        // walk then recurses with (2,3) and stops. If a cached year is absent from the fresh list,
        // every remaining fresh year is recorded as added.
        if (indexRep < cache.size() && indexRes < responses.size()) {
            // The number of fresh years recorded as added before the match. The next call advances
            // the fresh index past those years.
            int indexRes2 = 0;
            if (!cache.get(indexRep).getYear().equals(responses.get(indexRes).getYear())) {
                int i = indexRes;
                while (responses.size() > i) {
                    if (!cache.get(indexRep).getYear().equals(responses.get(i).getYear())) {
                        yearAdded.add(responses.get(i).getYear());
                        i++;
                        indexRes2++;
                    } else {
                        parseDatum(cache.get(indexRep).getData(), 0, responses.get(i).getData(), 0);
                        break;
                    }
                }
            } else {
                parseDatum(cache.get(indexRep).getData(),  0, responses.get(indexRes).getData(), 0);
            }
            indexRep++;
            indexRes++;
            parseResponse(indexRep, indexRes + indexRes2);
        } else if (indexRes < responses.size()){
            List<GradesResponse> listDiff = (indexRes == responses.size() - 1) ? Collections.singletonList(responses.get(indexRes)) : responses.subList(indexRes, responses.size());
            for (GradesResponse year: listDiff) {
                yearAdded.add(year.getYear());
            }
        }
    }

    /**
     * Same positional walk as parseResponse, one level down, matching groups and passing the fresh
     * group name to parseData.
     */
    private void parseDatum(List<Data> cacheDatum, int indexRepDatum, List<Data> responseDatum, int indexResDatum) {
        if (indexRepDatum < cacheDatum.size() && indexResDatum < responseDatum.size()) {
            int indexRes2Datum = 0;
            if (!cacheDatum.get(indexRepDatum).getGroup().equals(responseDatum.get(indexResDatum).getGroup())) {
                int i = indexResDatum;
                while (responseDatum.size() > i) {
                    if (!cacheDatum.get(indexRepDatum).getGroup().equals(responseDatum.get(i).getGroup())) {
                        moduleAdded.add(responseDatum.get(i).getGroup());
                        i++;
                        indexRes2Datum++;
                    } else {
                        parseData(cacheDatum.get(indexRepDatum).getContent(), 0, responseDatum.get(i).getContent(), 0, responseDatum.get(i).getGroup());
                        break;
                    }
                }
            } else {
                parseData(cacheDatum.get(indexRepDatum).getContent(),  0, responseDatum.get(indexResDatum).getContent(), 0, responseDatum.get(indexResDatum).getGroup());
            }
            indexRepDatum++;
            indexResDatum++;
            parseDatum(cacheDatum, indexRepDatum, responseDatum, indexResDatum + indexRes2Datum);
        } else if (indexResDatum < responseDatum.size()){
            List<Data> listDiff = (indexResDatum == responseDatum.size() - 1) ? Collections.singletonList(responseDatum.get(indexResDatum)) : responseDatum.subList(indexResDatum, responseDatum.size());
            for (Data datum : listDiff) {
                moduleAdded.add(datum.getGroup());
            }
        }
    }

    // Records grades that are new (unknown code) or whose value changed, together with their group
    private void parseData(List<Content> cacheData, int indexRepData, List<Content> responseData, int indexResData, String group) {
        // Unlike the higher levels, there is no separate equality check first: the loop scans
        // forward from the fresh index for the cached code. Sorting is by subject but matching is
        // by code. Example: cached codes [X] and fresh [W, X]. W is recorded as added, X matches
        // with the same grade, and the next call gets (1,2) and stops.
        if (indexRepData < cacheData.size() && indexResData < responseData.size()) {
            int indexRes2Data = 0;
            int i = indexResData;
            while (responseData.size() > i) {
                if (cacheData.get(indexRepData).getCode().equals(responseData.get(i).getCode())) {
                    // The same code with a different grade value counts as an update, and the
                    // fresh Content is stored.
                    if (!cacheData.get(indexRepData).getGrade().equals(responseData.get(i).getGrade())) {
                        contentUpdated.add(responseData.get(i));
                        groupContentUpdated.add(group);
                    }
                    break;
                } else {
                    contentAdded.add(responseData.get(i));
                    groupContentAdded.add(group);
                    i++;
                    indexRes2Data++;
                }
            }
            indexRepData++;
            indexResData++;
            parseData(cacheData, indexRepData, responseData, indexResData + indexRes2Data, group);
        } else if (indexResData < responseData.size()){
            // All remaining fresh grades are new. The loop adds the group once for each appended
            // Content, which keeps groupContentAdded aligned with contentAdded.
            List<Content> listDiff = (indexResData == responseData.size() - 1) ? Collections.singletonList(responseData.get(indexResData)) : responseData.subList(indexResData, responseData.size());
            int sizeBefore = contentAdded.size();
            contentAdded.addAll(listDiff);
            while(sizeBefore < contentAdded.size()) {
                groupContentAdded.add(group);
                sizeBefore++;
            }
        }
    }

    /**
     * Reads the stored list, puts the new entry at index 0 (newest first), and writes back at most
     * 30 entries. If nothing is stored, the read returns null and a fresh list is started; after a
     * read IOException the list stays null and is also started fresh.
     */
    private void setForNotificationCenter(ObjectGradeUpdate objectGradeUpdate, String title, String message) {
        ArrayList<NotificationCenterModel> cacheNotificationCenter = null;
        Type type = new TypeToken<List<NotificationCenterModel>>() {}.getType();
        try {
            cacheNotificationCenter = (ArrayList<NotificationCenterModel>) new CacheManager(getApplicationContext(), "notification_center", true).get("notification_center", type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cacheNotificationCenter == null) {
            cacheNotificationCenter = new ArrayList<>();
        }
        // The tag holds the whole ObjectGradeUpdate as JSON, and the date is the current time in
        // milliseconds.
        cacheNotificationCenter.add(0, new NotificationCenterModel().setType(GradesWrapper.getGradesKey()).setDate(Calendar.getInstance().getTimeInMillis()).setTitle(title).setDescription(message).setTag(new Gson().toJson(objectGradeUpdate)));
        try {
            // Example: 30 stored entries plus the new one gives 31, and subList keeps indices 0 to
            // 29, dropping the oldest.
            new CacheManager(getApplicationContext(), "notification_center", true).put("notification_center", cacheNotificationCenter.subList(0, Math.min(cacheNotificationCenter.size(), 30)), new TypeToken<ArrayList<NotificationCenterModel>>() {}.getType() , true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification and, as a side effect, records it in the notification center.
     */
    private NotificationModel prepareNotificationGrades(ObjectGradeUpdate objectGradeUpdate) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(ID);
        notificationModel.setObject(objectGradeUpdate);
        String title = getString(R.string.grades_updated_title);
        notificationModel.setTitle(title);

        String content = "";
        // The headline is chosen by priority: updated grade, then added grade, then added module,
        // then added year. The group comes from the aligned list at index 0.
        if (!objectGradeUpdate.contentUpdated.isEmpty()) {
            content = groupContentUpdated.get(0) + " : " + objectGradeUpdate.contentUpdated.get(0).getSubject();
        } else if (!objectGradeUpdate.contentAdded.isEmpty()) {
            content = groupContentAdded.get(0) + " : " + objectGradeUpdate.contentAdded.get(0).getSubject();
        } else if (!objectGradeUpdate.moduleAdded.isEmpty()) {
            content = "" + objectGradeUpdate.moduleAdded.get(0);
        }else if (!objectGradeUpdate.yearAdded.isEmpty()) {
            content = "" + objectGradeUpdate.yearAdded.get(0);
        }

        // Example: one updated grade only gives 0 - 1 + 0 + 0 + 1 = 0, so the singular text is
        // used. Two added grades give -1 + 2 = 1, which is passed to the plural text.
        int count = objectGradeUpdate.yearAdded.size() - 1 + objectGradeUpdate.moduleAdded.size() + objectGradeUpdate.contentAdded.size() +  objectGradeUpdate.contentUpdated.size();
        String message = content +
                (count == 0 ? " " + getString(R.string.grade_udpate) : (" " + getString(R.string.grades_udpate, String.valueOf(count))));

        notificationModel.setContent(message);
        // API level N and above get the vector icon, older versions the bitmap one.
        notificationModel.setDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.drawable.ic_school_white_vector_24dp : R.drawable.ic_school_white_24dp);

        Intent intent = new Intent(this, DialogActivity.class);
        // The Serializable ObjectGradeUpdate travels as an extra so DialogActivity can show the
        // details.
        intent.putExtra(GradesWrapper.getGradesKey(), objectGradeUpdate);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent under the same request code, so
        // the extra always reflects this update.
        notificationModel.setPendingIntent(PendingIntent.getActivity(getApplicationContext(),
                ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationModel.setType("");
        notificationModel.setChannelId(getString(R.string.action_grades));
        notificationModel.setChannelName(getString(R.string.action_grades));
        notificationModel.setRecordCountly(getString(R.string.countly_notification_grades));
        setForNotificationCenter(objectGradeUpdate, title, message);
        return notificationModel;
    }
}
