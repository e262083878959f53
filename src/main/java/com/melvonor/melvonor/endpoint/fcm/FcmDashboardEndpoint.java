package com.melvonor.melvonor.endpoint.fcm;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.fcm.adapter.FcmDashboardAdapter;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Messages tab of the dashboard. It makes no network call: the list is read from the FCM cache,
 * and live changes arrive through notifyAdapter.
 */
public class FcmDashboardEndpoint implements Endpoint<FcmEndpoint> {
    private static final String TAG = "FcmDashboardEndpoint";
    public static final Integer NAME = R.string.section_messaging_dashboard;

    private transient View rootView;
    private transient RecyclerView recyclerView;
    private transient FcmDashboardAdapter fcmAdapter;
    private transient List<FcmObject> fcmObjectList = new ArrayList<>();


    /**
     * Returns cached messages that are not answered. If reading the cache throws, the result is an
     * empty list. If only the filter throws, the cached list is returned unfiltered.
     */
    @SuppressWarnings("unchecked")
    public static List<FcmObject> getListFcm(Context context) {

        Type listType = new TypeToken<List<FcmObject>>() {
        }.getType();

        List<FcmObject> fcmObjectList = new ArrayList<>();

        try {
            fcmObjectList = (List<FcmObject>) new CacheManager(context, FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), listType);
            fcmObjectList = FiltersUtils.notAnswered(fcmObjectList);
        } catch (IOException | NullPointerException e) {
            // fall back to whatever was read so far
        }

        return fcmObjectList;
    }

    /**
     * Returns null because the data comes from the cache, not from this endpoint.
     */
    @Override
    public Call<FcmEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return null;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_messaging_dashboard);
    }

    @Override
    public String getName(Context context, int translate) {
        return context.getString(R.string.section_messaging_dashboard);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        this.rootView = rootView;
        setAdapter();
        return null;
    }

    @Override
    public void callCachedData(View view) { }

    @Override
    public Callback<FcmEndpoint> objectCallback(View rootView) {
        return null;
    }

    @Override
    public void initFab(MelvonorActivity appCompatActivity) { }

    /**
     * object is either one FcmObject (an update to a single message) or a List<FcmObject> (a full
     * reload). The ClassCastException path handles the list. Nothing happens until setAdapter has
     * found the RecyclerView.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void notifyAdapter(Object object, Context context) {
        if (recyclerView != null) {
            try {
                FcmObject fcmObject = (FcmObject) object;

                // Messages are matched by id. A "simple" message or an answered one leaves the
                // list; a read one is only marked as read. The break right after a removal is what
                // keeps this for-each from throwing ConcurrentModificationException.
                for (FcmObject objectStored : fcmObjectList) {
                    if (objectStored.getId().equals(fcmObject.getId())) {
                        if ("simple".equals(fcmObject.getType())) {
                            fcmObjectList.remove(objectStored);
                        } else if (fcmObject.getAnswered()) {
                            fcmObjectList.remove(objectStored);
                        } else if (fcmObject.getRead()) {
                            objectStored.setRead(true);
                        }
                        break;
                    }
                }

                // When the last message is gone, a new empty adapter replaces the current one.
                if (fcmObjectList.isEmpty()) {
                    fcmAdapter = new FcmDashboardAdapter(new ArrayList<>(), context);
                    recyclerView.invalidate();
                    recyclerView.setAdapter(fcmAdapter);
                } else {
                    fcmAdapter.setFcmObjects(fcmObjectList);
                    fcmAdapter.notifyDataSetChanged();
                }
                // The badge always equals the number of messages still listed.
                new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmObjectList.size());
            } catch (ClassCastException e) {
                List<FcmObject> fcmObjects = (List<FcmObject>) object;

                fcmObjects = FiltersUtils.notAnswered(fcmObjects);

                // If the current adapter is empty, a new adapter is set instead of refreshing the
                // old one.
                if (fcmAdapter.getFcmObjects().isEmpty()) {
                    fcmAdapter = new FcmDashboardAdapter(fcmObjects, context);
                    recyclerView.setAdapter(fcmAdapter);
                    fcmAdapter.notifyDataSetChanged();
                } else {
                    fcmAdapter.setFcmObjects(fcmObjects);
                    fcmAdapter.notifyDataSetChanged();
                }
                new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmObjects.size());
            }
        }
    }

    @Override
    public String getCountlyName(Context context) {
        if (new CountlyWrapper().isCountlyAvailable(context)) {
            return context.getString(R.string.countly_dashboard_messaging);
        }

        return null;
    }

    /**
     * Does nothing while rootView is null. fcmObjectList is pointed at the loaded list so that
     * later single-message updates edit the same data.
     */
    public void setAdapter() {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recycler_view);
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

            List<FcmObject> fcmObjects = getListFcm(rootView.getContext());
            fcmObjectList = fcmObjects;

            fcmAdapter = new FcmDashboardAdapter(fcmObjects, rootView.getContext());

            new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmObjects.size());

            recyclerView.setAdapter(fcmAdapter);

            // Posted so the spinner is stopped on the UI thread after the current layout work.
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        }
    }
}
