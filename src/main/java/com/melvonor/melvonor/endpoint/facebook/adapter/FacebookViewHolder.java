/*
 * Holds the views of one post row, found by id once in the constructor so binding does not repeat
 * the lookups; FacebookAdapter fills them through the getters. Taps on the picture and on the
 * "more" view go to the same onClick, which records a Countly event and then opens a Custom Tab.
 * The opened address is built from whatever text the adapter last put in the url view, not from
 * the model, so binding must set that text before any click.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import ly.count.android.sdk.Countly;

public class FacebookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatImageView picture;
    private final AppCompatTextView content;
    private final AppCompatTextView url;
    private final AppCompatTextView externalLink;
    private final AppCompatTextView likeCount;
    private final AppCompatTextView shareCount;

    public FacebookViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.facebook_title);
        type = itemView.findViewById(R.id.facebook_type);
        start = itemView.findViewById(R.id.facebook_start);
        picture = itemView.findViewById(R.id.facebook_picture);
        content = itemView.findViewById(R.id.facebook_content);
        url = itemView.findViewById(R.id.facebook_url);
        externalLink = itemView.findViewById(R.id.facebook_externalLink);
        likeCount = itemView.findViewById(R.id.facebook_likeCount);
        shareCount = itemView.findViewById(R.id.facebook_shareCount);

        // The picture and the more view share this listener, so both taps record the same event
        // and open the same page.
        picture.setOnClickListener(this);
        itemView.findViewById(R.id.facebook_more).setOnClickListener(this);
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

    public AppCompatTextView getExternalLink() {
        return externalLink;
    }

    public AppCompatTextView getLikeCount() {
        return likeCount;
    }

    public AppCompatTextView getShareCount() {
        return shareCount;
    }

    @Override
    public void onClick(View v) {

        // The event is recorded before the tab opens, so a tap is counted even if launching fails.
        Countly.sharedInstance().events().recordEvent(new CountlyWrapper().getCountlyEndpoint(v.getContext(),
                v.getContext().getString(R.string.countly_facebook_link), v.getContext().getString(R.string.countly_facebook_user_link)));

        // Uses the app theme colours, slide animations for opening and closing, a share menu item,
        // the page title and a URL bar that hides on scroll.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAppThemeAccent))
                .setExitAnimations(itemView.getContext(),
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right)
                .setStartAnimations(itemView.getContext(),
                        R.anim.slide_in_right,
                        R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding();

        CustomTabsIntent customTabsIntent = builder.build();

        // The text is appended straight after the '?' of the fixed Facebook address with no
        // encoding, so for url text "abc" the query becomes "abc". An empty view yields a bare
        // '?'.
        String url = String.valueOf(getUrl().getText());
        customTabsIntent.launchUrl(v.getContext(), Uri.parse("https://www.facebook.com/n/?" + url));
    }

    public AppCompatTextView getUrl() {
        return url;
    }
}
