/*
 * Binds TwitterResponse records into a RecyclerView of tweet cards, optionally headed by one
 * status row chosen from a status code given at construction. getItemViewType decides per position
 * whether a row is a status row or data, getItemCount adds one row for any non-zero code, and
 * onBindViewHolder shifts data positions back past that row before reading the list. Data rows
 * hide empty fields, load the picture through GlideUtils and link mentions, hashtags and web
 * addresses, after which fixTextView swaps each URLSpan for a CustomUrlSpan. setFilter replaces
 * the list and the search query and rebinds every row.
 */
package com.melvonor.melvonor.endpoint.twitter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.CustomUrlSpan;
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

import static android.util.Patterns.WEB_URL;
import static com.melvonor.melvonor.utils.NetworkUtils.isOnline;
import static com.melvonor.melvonor.utils.Tools.NO_INTERNET;
import static com.melvonor.melvonor.utils.Tools.ON_FAILURE;
import static com.melvonor.melvonor.utils.Tools.RESPONSE_NULL;
import static com.melvonor.melvonor.utils.Tools.TYPE_DATA;
import static com.melvonor.melvonor.utils.Tools.TYPE_INTERNET;
import static com.melvonor.melvonor.utils.Tools.TYPE_INTERNET_CARD;
import static com.melvonor.melvonor.utils.Tools.convertFromHtml;
import static com.melvonor.melvonor.utils.Tools.underlineText;

public class TwitterAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TwitterAdapter";
    /**
     * Shared by the four-argument constructor and onBindViewHolder; it expects a date, a 24-hour
     * time and a numeric zone offset separated by spaces, and any other shape raises
     * ParseException, which both callers handle.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

    private final Context context;

    /**
     * Zero means no status row; any other value adds one row ahead of the data. Only the
     * four-argument constructor sets it, so with the two-argument constructor message is never
     * read.
     */
    private Integer code = 0;
    private List<TwitterResponse> twitterEndpoint;
    private String message;

    private String query = "";

    public TwitterAdapter(List<TwitterResponse> twitterEndpoint, Context context) {
        this.twitterEndpoint = twitterEndpoint;
        this.context = context;
    }

    /**
     * lastUpdate is reformatted to the day and abbreviated month name in the default locale for
     * the status row; when it does not match the parser's pattern the raw string is kept so the
     * row still shows something.
     */
    public TwitterAdapter(List<TwitterResponse> twitterEndpoint, Context context, Integer errorCode, String lastUpdate) {
        this.twitterEndpoint = twitterEndpoint;
        this.context = context;
        this.code = errorCode;

        try {
            Date date = parser.parse(lastUpdate);
            SimpleDateFormat format = new SimpleDateFormat("d MMM", Locale.getDefault());
            message = format.format(date);
        } catch (ParseException e) {
            message = lastUpdate;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INTERNET) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(itemView);
        }

        if (viewType == TYPE_INTERNET_CARD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_twitter_item, parent, false);
        return new TwitterViewHolder(itemView);
    }

    /**
     * Each view's visibility is set in both branches because holders are recycled and would
     * otherwise keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int rawPosition) {
        // With a non-zero code the first row is the status card, so data rows shift by one.
        int position = (
                getItemViewType(rawPosition) == TYPE_DATA ?
                        code == 0 ?
                                rawPosition:
                                rawPosition - 1:
                        rawPosition);
        if (getItemViewType(rawPosition) == TYPE_DATA) {
                if (twitterEndpoint.get(position).getPicture().equals("")) {
                    ((TwitterViewHolder) holder).getPicture().setVisibility(View.GONE);
                } else {

                    // getPicture never returns null, so only non-empty text that is a well-formed
                    // URL reaches Glide; anything else hides the image.
                    if (!twitterEndpoint.get(position).getPicture().isEmpty() && URLUtil.isValidUrl(twitterEndpoint.get(position).getPicture())) {
                        ((TwitterViewHolder) holder).getPicture().setVisibility(View.VISIBLE);
                        new GlideUtils(context, twitterEndpoint.get(position).getPicture()).loadImage(((TwitterViewHolder) holder).getPicture(), R.drawable.placeholder);
                    } else {
                        ((TwitterViewHolder) holder).getPicture().setVisibility(View.GONE);
                    }
                }

                ((TwitterViewHolder) holder).getType().setText(twitterEndpoint.get(position).getType());
                ((TwitterViewHolder) holder).getUrl().setText(twitterEndpoint.get(position).getUrl());
                ((TwitterViewHolder) holder).getUrl().setVisibility(View.GONE);

                // The transform filter returns each match unchanged, so the link target is exactly
                // the text WEB_URL found; fixTextView must run after addLinks because it only
                // rewrites spans already present.
                if (!twitterEndpoint.get(position).getEntityUrl().isEmpty()) {
                    String entityUrl = twitterEndpoint.get(position).getEntityUrl();
                    ((TwitterViewHolder) holder).getEntityUrl().setText(entityUrl);
                    ((TwitterViewHolder) holder).getEntityUrl().setVisibility(View.VISIBLE);

                    AppCompatTextView entityUrlView = ((TwitterViewHolder) holder).getEntityUrl();
                    final Linkify.TransformFilter transformFilter = (match, url) -> match.group();
                    Linkify.addLinks(entityUrlView, WEB_URL, null, null, transformFilter);
                    fixTextView(entityUrlView);
                } else {
                    ((TwitterViewHolder) holder).getEntityUrl().setVisibility(View.GONE);
                }

                // Without a title, content is filled without search highlighting even while a
                // query is active.
                if (twitterEndpoint.get(position).getTitle().isEmpty()) {
                    ((TwitterViewHolder) holder).getTitle().setVisibility(View.GONE);
                    if (!twitterEndpoint.get(position).getContent().isEmpty()) {
                        ((TwitterViewHolder) holder).getContent().setText(convertFromHtml(context, twitterEndpoint.get(position).getContent()));
                    }
                } else {
                    // With a query, the converted title and content go as plain strings to
                    // underlineText together with both views instead of being set here; content is
                    // passed as null when empty.
                    if (query.isEmpty()) {
                        ((TwitterViewHolder) holder).getTitle().setText(convertFromHtml(context, twitterEndpoint.get(position).getTitle()));
                        if (!twitterEndpoint.get(position).getContent().isEmpty()) {
                            ((TwitterViewHolder) holder).getContent().setText(convertFromHtml(context, twitterEndpoint.get(position).getContent()));
                        }
                    } else {
                        CharSequence titreString = convertFromHtml(context, twitterEndpoint.get(position).getTitle());
                        CharSequence contentString = null;

                        if (!twitterEndpoint.get(position).getContent().isEmpty()) {
                            contentString = convertFromHtml(context, twitterEndpoint.get(position).getContent());
                        }

                        underlineText(context, ((TwitterViewHolder) holder).getTitle(), ((TwitterViewHolder) holder).getContent(), null, query, titreString.toString(), contentString != null ? contentString.toString() : null, null);
                    }

                    ((TwitterViewHolder) holder).getTitle().setVisibility(View.VISIBLE);
                }

                // getStart returns an empty string for a missing start, which fails to parse, so
                // such rows hide the date view; a successful parse prints the long date format of
                // the default locale.
                try {
                    Date date = parser.parse(twitterEndpoint.get(position).getStart());
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

                    ((TwitterViewHolder) holder).getStart().setText(convertFromHtml(context, dateFormat.format(date)));
                    ((TwitterViewHolder) holder).getStart().setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    ((TwitterViewHolder) holder).getStart().setVisibility(View.GONE);
                    e.printStackTrace();
                }

                // Empty content leaves a recycled view's old text in place; hiding the view here
                // keeps that stale text off screen.
                if (twitterEndpoint.get(position).getContent().isEmpty()) {
                    ((TwitterViewHolder) holder).getContent().setVisibility(View.GONE);
                } else {
                    ((TwitterViewHolder) holder).getContent().setVisibility(View.VISIBLE);

                    // Strips a leading '#', so "#news" links to the hashtag scheme followed by
                    // "news", while "@name" keeps its '@' and web addresses pass through
                    // unchanged.
                    final Linkify.TransformFilter mentionFilter = (match, url) -> {
                        if (match.group().charAt(0) == '#') {
                            return match.group().substring(1);
                        }
                        return match.group();
                    };

                    AppCompatTextView content = ((TwitterViewHolder) holder).getContent();

                    // Both patterns accept ASCII letters, digits, underscore, hyphen and a fixed
                    // set of accented Latin letters after the sigil, so a mention or hashtag ends
                    // at the first space or other punctuation.
                    Pattern twitterMentionPattern = Pattern
                            .compile("@([A-Za-z0-9_\\-àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇÅå]+)");

                    String twitterMentionPatternScheme = "http://www.twitter.com/";

                    Pattern twitterHashtagPattern = Pattern
                            .compile("#([A-Za-z0-9_\\-àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇÅå]+)");

                    String twitterHashtagPatternScheme = "http://www.twitter.com/hashtag/";

                    // All three passes add spans to the same text, and fixTextView must come after
                    // them so every URLSpan they add is replaced.
                    Linkify.addLinks(content, twitterMentionPattern, twitterMentionPatternScheme, null, mentionFilter);
                    Linkify.addLinks(content, twitterHashtagPattern, twitterHashtagPatternScheme, null, mentionFilter);
                    Linkify.addLinks(content, WEB_URL, null, null, mentionFilter);

                    fixTextView(content);
                }

                ((TwitterViewHolder) holder).getRetweetCount().setText(String.valueOf(twitterEndpoint.get(position).getRetweetCount()));
                ((TwitterViewHolder) holder).getFavoriteCount().setText(String.valueOf(twitterEndpoint.get(position).getFavoriteCount()));
        } else {
            // Failure codes make every position this type, so each such row shows the same
            // message.
            if (getItemViewType(rawPosition) == TYPE_INTERNET) {
                ((InternetViewHolder) holder).getInternet().setText(message);
            } else {
                // With a non-empty message M and the device offline, msg becomes the last-update
                // label, a space and M, and that text is then the format argument of the
                // no-internet string; online with an empty message leaves the card blank.
                String msg = "";

                if (message.length() > 0) {
                    msg = context.getText(R.string.last_update) + " " + message;
                }

                if (!isOnline(context)) {
                    msg = context.getString(R.string.no_internet_text, msg);
                }

                ((InternetCardViewHolder) holder).getInternet().setText(msg);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Failure codes make every row a full failure row; NO_INTERNET makes only position 0 a
        // card and the rest data.
        if (code.equals(RESPONSE_NULL) || code.equals(ON_FAILURE)) {
            return TYPE_INTERNET;
        }else {
            if (code.equals(NO_INTERNET) && position == 0) {
                return TYPE_INTERNET_CARD;
            } else {
                return TYPE_DATA;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: NO_INTERNET with three items gives four rows; raw position 0 is the card and
        // raw positions 1 to 3 read items 0 to 2. A failure code with an empty list gives exactly
        // one failure row.
        return code == 0 ? twitterEndpoint.size() : twitterEndpoint.size() + 1;
    }

    /**
     * Add an OnClickListener to the URLSpan elements inside the TextView
     * to create CustomUrlSpan.
     *
     * @param textView TextView that you want to fix.
     */
    private void fixTextView(AppCompatTextView textView) {
        // The cast needs the text stored as a SpannableString; the context cast needs the adapter
        // built with an Activity.
        try {
            SpannableString current = (SpannableString) textView.getText();
            // getSpans returns an array, so removing and adding spans inside the loop does not
            // disturb iteration.
            URLSpan[] currentSpans = current.getSpans(0, current.length(), URLSpan.class);

            for (URLSpan span : currentSpans) {
                // Start and end are read before removeSpan because a removed span no longer
                // reports a position; the replacement covers the same range with the same URL.
                int end = current.getSpanEnd(span);
                int start = current.getSpanStart(span);

                current.removeSpan(span);
                current.setSpan(
                        new CustomUrlSpan(span.getURL(), (Activity) context),
                        start,
                        end,
                        0
                );
            }
        } catch (ClassCastException cce) {
            // case SpannableString not created.
        }
    }

    /**
     * The list reference is kept as given and every row is rebound; code and message stay
     * unchanged, so any status row remains at position 0.
     */
    public void setFilter(List<TwitterResponse> twitterEndpointList, String query) {
        twitterEndpoint = twitterEndpointList;
        this.query = query;
        this.notifyDataSetChanged();
    }
}
