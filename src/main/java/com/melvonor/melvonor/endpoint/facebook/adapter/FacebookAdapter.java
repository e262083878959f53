/*
 * Fills a RecyclerView with Facebook post rows, optionally preceded or replaced by a connectivity
 * status row chosen from a response code. The second constructor turns a timestamp message into a
 * short "d MMM" date, or keeps the raw text when it does not parse, and that text fills the status
 * row. getItemViewType, getItemCount and onBindViewHolder all read code: a nonzero code adds one
 * row, and binding shifts the data index down by one to skip it. setFilter swaps the list and the
 * search query and redraws; a non-empty query sends titles and content through Tools.underlineText
 * instead of plain setText. fixTextView rebuilds link spans in content and external links as
 * CustomUrlSpan.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.util.LinkifyCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.CustomUrlSpan;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FacebookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FacebookAdapter";
    private final Context context;
    /**
     * Shared by the constructor and onBindViewHolder, so the status message and each post's start
     * value must both use this layout: date, time and numeric zone offset, separated by spaces.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    private List<FacebookResponse> facebookEndpoint;
    /**
     * Set only by the second constructor; it holds either the reformatted date or the unparsed
     * original text.
     */
    private String message;
    /**
     * Zero means no status row. Any other value adds one extra row and is matched against the
     * Tools response constants in getItemViewType.
     */
    private Integer code = 0;
    /**
     * An empty query means plain binding with no highlighting; only setFilter changes it.
     */
    private String query = "";

    public FacebookAdapter(List<FacebookResponse> facebookEndpoint, Context context) {
        this.facebookEndpoint = facebookEndpoint;
        this.context = context;
    }

    /**
     * If message parses with parser, it is stored as day plus abbreviated month in the default
     * locale. Otherwise the ParseException branch stores it unchanged, so non-date error text
     * still reaches the status row.
     */
    public FacebookAdapter(List<FacebookResponse> facebookEndpoint, Context context, Integer code, String message) {
        this.facebookEndpoint = facebookEndpoint;
        this.context = context;
        this.code = code;
        try {
            Date parsedDate = parser.parse(message);
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = formatter.format(parsedDate);
        } catch (ParseException e) {
            this.message = message;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so the layout picked here always matches the
        // cast made later in onBindViewHolder.
        if (viewType == Tools.TYPE_INTERNET) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(view);

        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_facebook_item, parent, false);
            return new FacebookViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int position = pos;
        // With a nonzero code, adapter position 0 holds the status card, so data item n sits at
        // position n+1. For example, pos 3 reads list index 2.
        if (getItemViewType(position) == Tools.TYPE_DATA) {
            if (code != 0) {
                position--;
            }
            FacebookViewHolder facebookViewHolder = (FacebookViewHolder) holder;

            // An empty picture hides the image. Glide is used only for strings URLUtil accepts as
            // URLs, and its listener hides the view on failure or a bad size. Any other string is
            // hidden as well.
            if ((facebookEndpoint.get(position).getPicture()).equals("")) {
                facebookViewHolder.getPicture().setVisibility(View.GONE);
            } else if (!facebookEndpoint.get(position).getPicture().isEmpty() &&
                    URLUtil.isValidUrl(facebookEndpoint.get(position).getPicture())) {
                new GlideUtils(context, facebookEndpoint.get(position).getPicture(), false,
                        GlideUtils.Listener.hideOnFailOrBadSize(facebookViewHolder.getPicture())
                ).loadImage(facebookViewHolder.getPicture(), R.drawable.placeholder);
            } else {
                facebookViewHolder.getPicture().setVisibility(View.GONE);
            }

            facebookViewHolder.getType().setText(facebookEndpoint.get(position).getType());
            facebookViewHolder.getUrl().setText(facebookEndpoint.get(position).getUrl());

            // The transform filter returns the whole match, so the link target is exactly the text
            // that matched WEB_URL, with no scheme added or changed.
            if (!facebookEndpoint.get(position).getExternalLink().equals("")) {
                String externalLink = facebookEndpoint.get(position).getExternalLink();
                facebookViewHolder.getExternalLink().setText(externalLink);
                facebookViewHolder.getExternalLink().setVisibility(View.VISIBLE);
                Linkify.addLinks(facebookViewHolder.getExternalLink(), Patterns.WEB_URL, null,
                        null, (match, url) -> match.group());
                // This must run after Linkify, because it replaces the URLSpans that Linkify has
                // just attached.
                fixTextView(facebookViewHolder.getExternalLink());
            } else {
                facebookViewHolder.getExternalLink().setVisibility(View.GONE);
            }

            // Without a query, the raw title and content are set directly. With a query, both are
            // converted from HTML to plain strings and passed to underlineText; contentHighlight
            // stays null when the content is empty.
            if (query.isEmpty()) {

                facebookViewHolder.getTitle().setText(facebookEndpoint.get(position).getTitle());

                if (!facebookEndpoint.get(position).getContent().isEmpty()) {
                    facebookViewHolder.getContent().setText(facebookEndpoint.get(position).getContent());
                }
            } else {
                String titleHighlight = Tools.convertFromHtml(context, facebookEndpoint.get(position).getTitle()).toString();
                String contentHighlight = null;

                if (!facebookEndpoint.get(position).getContent().isEmpty()) {
                    contentHighlight = Tools.convertFromHtml(context, facebookEndpoint.get(position).getContent()).toString();
                }

                Tools.underlineText(context, facebookViewHolder.getTitle(), facebookViewHolder.getContent(), null, query,
                        titleHighlight, contentHighlight, null);
            }

            if (facebookEndpoint.get(position).getTitle().isEmpty()) {
                facebookViewHolder.getTitle().setVisibility(View.GONE);
            } else {
                facebookViewHolder.getTitle().setVisibility(View.VISIBLE);
            }
            try {
                // Uses the same pattern as parser and shows the result as a long localized date.
                // An empty or malformed start throws ParseException, which hides the view.
                Date parsedDate = parser.parse(facebookEndpoint.get(position).getStart());
                DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                facebookViewHolder.getStart().setText(Tools.convertFromHtml(context, formatter.format(parsedDate)));
                facebookViewHolder.getStart().setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                facebookViewHolder.getStart().setVisibility(View.GONE);
                e.printStackTrace();
            }
            if (facebookEndpoint.get(position).getContent().isEmpty()) {
                facebookViewHolder.getContent().setVisibility(View.GONE);
            } else {
                facebookViewHolder.getContent().setVisibility(View.VISIBLE);
                // Returns capture group 1. For the hashtag pattern that is the tag without '#', so
                // "#news" becomes the hashtag base address followed by "news". The same filter is
                // reused for WEB_URL matches below.
                Linkify.TransformFilter mentionFilter = (matcher, matchedString) -> matcher.group(1);

                // Hashtags link to the Facebook hashtag page
                LinkifyCompat.addLinks(facebookViewHolder.getContent(),
                        Pattern.compile("#([A-Za-z0-9_\\-àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇ" +
                                "Åå]+)"), "https://www.facebook.com/hashtag/", null, mentionFilter);

                LinkifyCompat.addLinks(facebookViewHolder.getContent(), Patterns.WEB_URL,
                        null, null, mentionFilter);
                // Runs after both addLinks calls so that the hashtag and web spans are all
                // converted to CustomUrlSpan.
                fixTextView(facebookViewHolder.getContent());
            }

            // The getters return -1 when the JSON had no count, so a missing value shows as "-1".
            String likeCount = String.valueOf(facebookEndpoint.get(position).getLikeCount());
            String shareCount = String.valueOf(facebookEndpoint.get(position).getShareCount());

            facebookViewHolder.getLikeCount().setText(likeCount);
            facebookViewHolder.getShareCount().setText(shareCount);

        } else if (getItemViewType(position) == Tools.TYPE_INTERNET) {
            InternetViewHolder internetViewHolder = (InternetViewHolder) holder;
            internetViewHolder.getInternet().setText(this.message);

        } else {
            // The card shows the last_update label plus message when message is non-empty. When
            // offline, that text is placed after a newline inside the no_internet_text format
            // string.
            StringBuilder last = new StringBuilder();
            if (this.message.length() > 0)
                last = last.append(this.context.getText(R.string.last_update)).append(" ").append(this.message);
            if (!NetworkUtils.isOnline(context)) {
                last = new StringBuilder(context.getString(R.string.no_internet_text, "\n" + last));
            }
            InternetCardViewHolder internetCardViewHolder = (InternetCardViewHolder) holder;
            internetCardViewHolder.getInternet().setText(last.toString());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RESPONSE_NULL or ON_FAILURE turns every row into a status row. NO_INTERNET turns only
        // row 0 into the card, and all other rows show data.
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.NO_INTERNET) && position == 0) {
            return Tools.TYPE_INTERNET_CARD;
        } else {
            return Tools.TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 posts with a nonzero code give 6 rows, with the extra row at position 0.
        return code == 0 ? facebookEndpoint.size() : facebookEndpoint.size() + 1;
    }

    // Replaces the default URL spans with CustomUrlSpan so links open through the activity
    private void fixTextView(AppCompatTextView textView) {
        try {
            // Text that is not a SpannableString throws ClassCastException, which is swallowed, so
            // the view keeps its default spans.
            SpannableString strBuffer = (SpannableString) textView.getText();
            for (URLSpan urlSpan : strBuffer.getSpans(0, strBuffer.length(), URLSpan.class)) {
                int start = strBuffer.getSpanStart(urlSpan);
                int end = strBuffer.getSpanEnd(urlSpan);
                strBuffer.removeSpan(urlSpan);
                // The span is re-added over the same start and end with flags 0. The cast requires
                // the adapter's context to be an Activity.
                CustomUrlSpan customUrlSpan = new CustomUrlSpan(urlSpan.getURL(), (Activity) this.context);
                strBuffer.setSpan(customUrlSpan, start, end, 0);
            }
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so a new query takes effect immediately;
     * passing "" restores plain, unhighlighted binding.
     */
    public void setFilter(List<FacebookResponse> facebookEndpoint, String text) {
        this.facebookEndpoint = facebookEndpoint;
        query = text;
        notifyDataSetChanged();
    }
}
