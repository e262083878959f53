/*
 * Holds the views of one news row and wires its two actions. The share button records a Countly
 * event and offers a text share through a chooser. Tapping the row records another event and opens
 * the item's URL in a Custom Tab. Both listeners read the url field when clicked, so the value set
 * by the adapter's most recent bind is used.
 */
package com.melvonor.melvonor.endpoint.news.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

/**
 * News
 */
public class NewsViewHolder extends RecyclerView.ViewHolder
{
    private final AppCompatTextView title;
    private final AppCompatTextView start;

    private final AppCompatImageView picture;
    private final AppCompatImageView bigPicture;
    private final AppCompatTextView   content;

    private final ConstraintLayout data;

    /**
     * Mutable because the holder is recycled across items; each bind overwrites it through setUrl.
     */
    private String url;

    public NewsViewHolder(final View itemView)
    {
        super(itemView);

        title   = itemView.findViewById(R.id.news_title);
        start   = itemView.findViewById(R.id.news_start);
        picture = itemView.findViewById(R.id.news_picture);
        bigPicture = itemView.findViewById(R.id.news_big_picture);
        content = itemView.findViewById(R.id.news_content);
        data    = itemView.findViewById(R.id.data_news);

        // Kept local because only its click listener needs it.
        final AppCompatButton share = itemView.findViewById(R.id.news_share);

        share.setOnClickListener(view -> {

            // Record the share event in Countly
            Countly.sharedInstance().events().recordEvent(new CountlyWrapper()
                    .getCountlyEndpoint(view.getContext(),
                            view.getContext().getString(R.string.countly_news_share),
                            view.getContext().getString(R.string.countly_news_user_share)
                    ));

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The subject takes the news_shared_from text and substitutes the app name for the
            // literal "$1" with a plain replace, not a format call.
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    view.getResources().getString(R.string.news_shared_from)
                    .replace("$1", view.getResources().getString(R.string.app_name)));

            // The shared text is the item's URL when one has been set.
            if (url != null) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(getContent()));
            }

            view.getContext().startActivity(Intent.createChooser(shareIntent, view.getResources().getString(R.string.share)));
        });

        // The whole row is clickable; the share button keeps its own listener.
        itemView.setOnClickListener((View view) -> {

            // Record the redirect event in Countly
            Countly.sharedInstance().events().recordEvent(new CountlyWrapper()
                    .getCountlyEndpoint(view.getContext(),
                            view.getContext().getString(R.string.countly_news_redirect),
                            view.getContext().getString(R.string.countly_news_user_redirect)
                    ));

            // The tab uses the app's theme colors for both toolbars and custom slide animations on
            // entry and exit. It shows the page title, adds the default share item and hides the
            // URL bar while scrolling.
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = intentBuilder
                    .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
                    .setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
                    .setExitAnimations(itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .setStartAnimations(itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                    .addDefaultShareMenuItem()
                    .setShowTitle(true)
                    .enableUrlBarHiding()
                    .build();

            // Opens whatever url the last bind set on this holder.
            customTabsIntent.launchUrl(itemView.getContext(), Uri.parse(url));
        });
    }

    public AppCompatTextView getContent()
    {
        return content;
    }

    /**
     * Called by the adapter on each bind, before the row can be clicked.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    public AppCompatTextView getTitle()
    {
        return title;
    }

    public AppCompatTextView getStart()
    {
        return start;
    }

    public AppCompatImageView getPicture()
    {
        return picture;
    }

    public AppCompatImageView getBigPicture()
    {
        return bigPicture;
    }

    public ConstraintLayout getData()
    {
        return data;
    }
}
