/*
 * A URLSpan whose click opens its URL in a Chrome Custom Tab styled from the current theme,
 * instead of the default handling. The Activity passed in is used to launch the tab. It is
 * transient and not written to the Parcel, so a span rebuilt through CREATOR has no Activity and
 * falls back to the clicked view's context.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.melvonor.melvonor.R;

public class CustomUrlSpan extends URLSpan {

    private static final String TAG = "CustomUrlSpan";

    /**
     * Stays null for instances built from a Parcel.
     */
    private transient Activity activity;

    public CustomUrlSpan(String url, Activity activity) {
        super(url);
        this.activity = activity;
    }

    private CustomUrlSpan(Parcel in) {
        // Only the URL is read back from the Parcel; activity is left null.
        super(in);
    }

    public static final Parcelable.Creator<CustomUrlSpan> CREATOR = new Parcelable.Creator<CustomUrlSpan>() {
        @Override
        public CustomUrlSpan createFromParcel(Parcel in) {
            return new CustomUrlSpan(in);
        }

        @Override
        public CustomUrlSpan[] newArray(int size) {
            return new CustomUrlSpan[size];
        }
    };

    @Override
    public void onClick(View widget) {
        try {
            // The theme attribute is resolved through Tools.colorAttribute, and the result is
            // passed to ContextCompat.getColor as a color resource id.
            int toolbarColor = ContextCompat.getColor(widget.getContext(), Tools.colorAttribute(widget.getContext(), R.attr.colorPrimary));
            int secondaryToolbarColor = ContextCompat.getColor(widget.getContext(), Tools.colorAttribute(widget.getContext(), R.attr.colorAccent));
            // The tab slides in from the right on open and slides out to the right on close.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(toolbarColor)
                    .setSecondaryToolbarColor(secondaryToolbarColor)
                    .setExitAnimations(widget.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .setStartAnimations(widget.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding()
                    .build();
            String url = getURL();

            // If no app can handle the intent, ActivityNotFoundException is caught below and only
            // logged, so the click does nothing.
            customTabsIntent.launchUrl(activity != null ? activity : widget.getContext(), Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "onClick: ", e);
        }
    }
}
