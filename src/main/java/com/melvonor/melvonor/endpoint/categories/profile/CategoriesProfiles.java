/*
 * Fetches the list of knowledge-base profiles and lets the user pick which ones to follow. Running
 * the object shows a blocking loader and enqueues a GET with the stored id and token, and the same
 * object receives the Retrofit callback. On success it sorts the profiles with already selected
 * ones first and shows them in a searchable dialog. On confirm it saves the selection, clears the
 * knowledgebase cache and asks the categories endpoint to reload into the first placeholder
 * fragment it finds. The selection is read once at construction and written back through FcmTools
 * as a set.
 */
package com.melvonor.melvonor.endpoint.categories.profile;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PlaceholderFragment;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint;
import com.melvonor.melvonor.endpoint.categories.profile.adapter.ListCategoriesProfileAdapter;
import com.melvonor.melvonor.endpoint.categories.profile.adapter.TitleGroupsViewHolder;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.LoaderBox;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ly.count.android.sdk.Countly;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoriesProfiles implements Runnable, Callback<List<CategoriesProfileEndpoint>> {

    public static final String ENDPOINT_NAME = "profiles";
    private static final String CACHE_NAME = "CategoriesProfiles";
    private static final String TAG = "CategoriesProfiles";
    private LoaderBox alert;
    private Config app;
    private FragmentManager fragmentManager;
    private MelvonorActivity activity;
    private CategoriesEndpoint categoriesEndpoint;
    /**
     * Snapshot of the stored selection taken in the constructor; later changes to the stored set
     * are not seen by this instance.
     */
    private ArrayList<String> checkedList;

    public CategoriesProfiles(MelvonorActivity activity, CategoriesEndpoint categoriesEndpoint) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.app = activity.getApp();
        this.checkedList = getCheckedList(app);
        this.categoriesEndpoint = categoriesEndpoint;
        this.alert = new LoaderBox();
    }

    /**
     * Copies the stored set into a new list, so the list has no duplicates and its order follows
     * the set's iteration order.
     */
    public static ArrayList<String> getCheckedList(Config app) {
        return new ArrayList<>(new FcmTools(app.getApplicationContext()).getKnowledgeBaseSet());
    }

    /**
     * Stores the list as a HashSet, so duplicate ids collapse and the order is not kept.
     */
    public static void setCheckedList(Config app, ArrayList<String> checkedList) {
        new FcmTools(app.getApplicationContext()).setKnowledgeBaseSet(new HashSet<>(checkedList));
    }

    @Override
    public void run() {

        Countly.sharedInstance().events().recordEvent(activity.getString(R.string.countly_profiling_profile));

        setUiInProgress(fragmentManager, true);

        String accessToken = LoginTools.getToken(activity.getApplicationContext(), "knowledgebase");
        // The knowledgebase endpoint URL has its "/v3" segment removed, so the relative "profiles"
        // path resolves against the unversioned base.
        String baseUrl = new EndpointWrapper().getUrlByEndpoint("knowledgebase").replace("/v3", "");
        String Id = LoginTools.getId(activity.getApplicationContext());

        OkHttpClient client = NetworkUtils.client(app, CACHE_NAME);
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CategoriesEndpointInterface categoriesEndpointInterface = retrofit.create(CategoriesEndpointInterface.class);
        Call<List<CategoriesProfileEndpoint>> call = categoriesEndpointInterface.getCategoriesProfiles(Id, accessToken);
        // The call is asynchronous; the loader stays up until onResponse or onFailure dismisses
        // it.
        call.enqueue(this);

    }

    /**
     * Shows the loader only when it is not already added, and makes it non-cancelable. Exceptions
     * from showing or dismissing are caught and printed instead of thrown.
     */
    private void setUiInProgress(FragmentManager fragmentManager, boolean status_) {
        try {
            if (status_) {
                if (!alert.isAdded()) {
                    alert.show(fragmentManager, "tag");
                    alert.setCancelable(false);
                }
            } else {
                alert.dismiss();
            }
        } catch (IllegalStateException je) {
            je.printStackTrace();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<List<CategoriesProfileEndpoint>> call, Response<List<CategoriesProfileEndpoint>> response) {

        setUiInProgress(fragmentManager, false);

        // A response with no body, such as an error status, is treated as an empty profile list
        // and leads to the no-data message.
        List<CategoriesProfileEndpoint> categoriesProfiles_ = response.body() != null ? response.body() : new ArrayList<>();

        // The arguments are swapped in the comparison so profiles whose isCheckedItems is true
        // come first. The sort is stable, so each group keeps the server order.
        Collections.sort(categoriesProfiles_, (p1, p2) ->
                Boolean.compare(p2.isCheckedItems(checkedList), p1.isCheckedItems(checkedList)));

        ArrayList<Boolean> itemCheckedList = collectCheckedItems(categoriesProfiles_, checkedList);

        // The flags, one per sorted profile and based on uuid membership, are then sorted
        // true-first, and the adapter receives both lists side by side.
        Collections.sort(itemCheckedList, (p1, p2) ->
                -Boolean.compare(p1, p2));

        ListCategoriesProfileAdapter adapter = new ListCategoriesProfileAdapter(categoriesProfiles_, itemCheckedList);

        View headerView = new TitleGroupsViewHolder(activity)
                .setTitle(R.string.profiles_description_header)
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each keystroke filters the adapter; returning false leaves the search
                        // view's default handling in place.
                        adapter.setQuery(newText);
                        return false;
                    }
                })
                .bind();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                .setCustomTitle(headerView)
                .setCancelable(true)
                .setPositiveButton(R.string.validate, (dialog, which) -> {
                    // The selection is saved before any reload, so it is kept even when no
                    // placeholder fragment is found.
                    setCheckedList(app, adapter.getCheckedList());

                    PlaceholderFragment first_fragment;
                    if (fragmentManager.getFragments().get(0) instanceof PlaceholderFragment) {
                        first_fragment = (PlaceholderFragment) fragmentManager.getFragments().get(0);
                    } else if (fragmentManager.getFragments().get(1) instanceof PlaceholderFragment) {
                        first_fragment = (PlaceholderFragment) fragmentManager.getFragments().get(1);
                    } else {
                        first_fragment = null;
                    }

                    // The knowledgebase cache is cleared first, so the reload starts without the
                    // cached knowledgebase entries.
                    if (categoriesEndpoint != null && first_fragment != null) {
                        CacheManager.clearAll(app.getBaseContext(), "knowledgebase");
                        categoriesEndpoint.callData(first_fragment.rootView, app, first_fragment, call);
                    }

                })
                .setNegativeButton(R.string.back, (dialog, which) -> Log.i(TAG, "onResponse: CANCEL"));

        // With profiles, tapping a row toggles it through clickAt; with none, the dialog shows
        // only the no-data message.
        if (!categoriesProfiles_.isEmpty()) {
            alertDialogBuilder.setAdapter(adapter, (dialog, position) -> adapter.clickAt(position));
        } else {
            alertDialogBuilder.setMessage(R.string.profiles_no_data);
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Clearing these flags after show lets the search field in the custom title take focus and
        // open the soft keyboard, with the dialog resizing around it.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onFailure(Call<List<CategoriesProfileEndpoint>> call, Throwable t) {
        // The loader is dismissed on failure as well, then a short toast reports the error.
        setUiInProgress(fragmentManager, false);
        Toast.makeText(app, R.string.error_get_data_onboarding, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns one flag per profile, in the list's order, true when the profile's uuid is in the
     * stored selection; an empty profile list gives an empty result.
     */
    private ArrayList<Boolean> collectCheckedItems(List<CategoriesProfileEndpoint> categoriesProfiles_, List<String> checkedList_) {

        ArrayList<Boolean> checkedList = new ArrayList<>();

        for (CategoriesProfileEndpoint categoryProfile_ : categoriesProfiles_) {
            checkedList.add(checkedList_.contains(categoryProfile_.getUuid()));
        }
        return checkedList;
    }
}
