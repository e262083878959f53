/*
 * Caches the views of one YouTube row and opens the row's link when it is tapped. The adapter
 * fills the views through the getters. The click listener set in the constructor logs an analytics
 * event, then opens in a Custom Tab whatever text the URL view holds at that moment.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

public class YoutubeViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatImageView picture;
    private final AppCompatTextView content;
    private final AppCompatTextView url;
    private final LinearLayoutCompat linearViewcount;
    private final AppCompatTextView viewcount;

    public YoutubeViewHolder(View view) {
        super(view);
        // Lookups run once per holder; every id must exist in row_youtube_item, or the matching
        // getter returns null.
        this.title = view.findViewById(R.id.youtube_title);
        this.type = view.findViewById(R.id.youtube_type);
        this.start = view.findViewById(R.id.youtube_start);
        this.picture = view.findViewById(R.id.youtube_picture);
        this.content = view.findViewById(R.id.youtube_content);
        this.url = view.findViewById(R.id.youtube_url);
        this.linearViewcount = view.findViewById(R.id.linear_viewcount);
        this.viewcount = view.findViewById(R.id.youtube_viewcount);
        // The listener is set once per holder, not per bind, so it reads the URL from the view
        // instead of capturing an item.
        view.setOnClickListener(v -> {
            // The event is recorded before the tab opens, so it is logged even if launching the
            // URL fails.
            Countly.sharedInstance().events().recordEvent(new CountlyWrapper().getCountlyEndpoint(
                    v.getContext(),
                    v.getContext().getString(R.string.countly_youtube_link),
                    v.getContext().getString(R.string.countly_youtube_user_link))
            );
            // Styles the tab with the app's theme colors, slide animations for entering and
            // leaving, a share item, the page title and a URL bar that hides on scroll.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(view.getContext(), R.color.colorAppThemePrimary))
                    .setSecondaryToolbarColor(ContextCompat.getColor(view.getContext(), R.color.colorAppThemeAccent))
                    .setExitAnimations(view.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .setStartAnimations(view.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding();
            CustomTabsIntent customTabsIntent = builder.build();
            // Reads the text the adapter last bound, so the tab follows the item this reused
            // holder currently shows.
            String urlString = String.valueOf(getUrl().getText());
            Uri uri = Uri.parse(urlString);
            customTabsIntent.launchUrl(view.getContext(), uri);
        });
    }

    public AppCompatTextView getUrl() {
        return url;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getType() {
        return type;
    }

    public AppCompatTextView getStart() {
        return start;
    }

    public AppCompatImageView getPicture() {
        return picture;
    }

    public AppCompatTextView getContent() {
        return content;
    }

    public AppCompatTextView getViewcount() {
        return viewcount;
    }

    public LinearLayoutCompat getLinearViewcount() {
        return linearViewcount;
    }
}
