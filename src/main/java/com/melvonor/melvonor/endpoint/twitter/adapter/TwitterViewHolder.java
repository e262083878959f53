/*
 * Holds the views of one tweet row, looked up once from the row layout, and opens the tweet when
 * the picture or the "more" control is tapped. onClick records an analytics event through Countly,
 * builds a themed Custom Tab, and then launches the address kept in the url text view, which the
 * adapter fills and hides during binding. The holder is the click listener for both views, so
 * every tap follows the same path.
 */
package com.melvonor.melvonor.endpoint.twitter.adapter;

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

public class TwitterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AppCompatTextView title;
    private final AppCompatTextView type;
    private final AppCompatTextView start;
    private final AppCompatImageView picture;
    private final AppCompatTextView content;
    private final AppCompatTextView url;
    private final AppCompatTextView retweetCount;
    private final AppCompatTextView favoriteCount;
    private final AppCompatTextView entityUrl;

    public TwitterViewHolder(View view) {
        super(view);

        title = view.findViewById(R.id.twitter_title);
        type = view.findViewById(R.id.twitter_type);
        start = view.findViewById(R.id.twitter_start);
        picture = view.findViewById(R.id.twitter_picture);
        content = view.findViewById(R.id.twitter_content);
        url = view.findViewById(R.id.twitter_url);
        retweetCount = view.findViewById(R.id.twitter_retweet_count);
        favoriteCount = view.findViewById(R.id.twitter_favorite_count);
        entityUrl = view.findViewById(R.id.twitter_entity_url);

        // Only the picture and "more" route to onClick; the text views get no listener here.
        view.findViewById(R.id.twitter_picture).setOnClickListener(this);
        view.findViewById(R.id.twitter_more).setOnClickListener(this);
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

    public AppCompatTextView getRetweetCount() {
        return retweetCount;
    }

    public AppCompatTextView getFavoriteCount() {
        return favoriteCount;
    }

    public AppCompatTextView getEntityUrl() {
        return entityUrl;
    }

    @Override
    public void onClick(View view) {
        // The event is recorded before the tab opens, once per tap.
        CountlyWrapper countly = new CountlyWrapper();
        Countly.sharedInstance().events().recordEvent(countly.getCountlyEndpoint(view.getContext(),
                view.getContext().getString(R.string.countly_twitter_link),
                view.getContext().getString(R.string.countly_twitter_user_link)));

        // Uses the app's theme colours, slide animations for entering and leaving, a share item,
        // the page title and a toolbar that hides on scroll.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this.itemView.getContext(), R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(this.itemView.getContext(), R.color.colorAppThemeAccent))
                .setExitAnimations(this.itemView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(this.itemView.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding()
                .build();

        String twitterUrl;
        // The url view's text doubles as storage: text containing "http" is used as a full
        // address, otherwise it is treated as a status id and appended to a fixed status path, so
        // an empty url opens that path with nothing after it.
        if (this.getUrl().getText().toString().contains("http")) {
            twitterUrl = this.getUrl().getText().toString();
        } else {
            twitterUrl = "https://twitter.com/example/status/" + this.getUrl().getText();
        }

        customTabsIntent.launchUrl(view.getContext(), Uri.parse(twitterUrl));

    }

    public AppCompatTextView getUrl() {
        return url;
    }
}
