/*
 * Fills the dashboard's profile header row from locally stored login data instead of from a
 * network response. Both callCachedData and callData only run applyData. callData returns the call
 * it was given, so the adapter's shared call chain passes through unchanged. Neither path uses the
 * request built by get or the callback, which ignores every result.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardEndpointHeader implements Endpoint<HeaderWhoamiEndpoint> {

    private static final String TAG = "DashboardEndpointHeader";

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }

    @Override
    public String getCountlyName(Context context) {
        // The name methods return null; DashboardAdapter takes titles only from card endpoints and
        // a string resource, never from header endpoints.
        return null;
    }

    @Override
    public String getName(Context context) {
        return null;
    }

    @Override
    public String getName(Context context, int position) {
        return null;
    }

    @Override
    public void callCachedData(View rootView) {
        applyData(rootView);
    }

    @Override
    public Call<HeaderWhoamiEndpoint> get(Context context, EndpointInterface service) {

        return new EndpointWrapper().getHeaderWhoamiEndpoint(context, service);
    }

    @Override
    public Call callData(View rootView, Config app, Fragment fragment, Call call) {
        applyData(rootView);
        return call;
    }

    /**
     * Writes the stored first and last name, separated by a space, into user_name. Loads the
     * stored picture as a circle, falling back to profile_default, with a 2 dp value converted to
     * pixels.
     */
    private void applyData(View rootView) {
        Context context = rootView.getContext().getApplicationContext();

        AppCompatImageView pictureHeader = rootView.findViewById(R.id.picture_header);

        AppCompatTextView nameHeader = rootView.findViewById(R.id.user_name);

        nameHeader.setText(String.format("%s %s", LoginTools.getFirstname(context), LoginTools.getLastname(context)));

        GlideUtils glide = new GlideUtils(context, LoginTools.getPicture(context));
        glide.loadCircleImage(pictureHeader, R.drawable.profile_default, (int) Tools.dpToPx(context.getResources(), 2), -1);
    }

    @Override
    public Callback<HeaderWhoamiEndpoint> objectCallback(View rootView) {
        // Both onResponse and onFailure are empty, so any request using this callback has no
        // visible effect.
        return new Callback<HeaderWhoamiEndpoint>() {
            @Override
            public void onResponse(Call<HeaderWhoamiEndpoint> call, Response<HeaderWhoamiEndpoint> response) {

            }

            @Override
            public void onFailure(Call<HeaderWhoamiEndpoint> call, Throwable t) {

            }
        };
    }

    @Override
    public Boolean canSearch() {
        return false;
    }
}
