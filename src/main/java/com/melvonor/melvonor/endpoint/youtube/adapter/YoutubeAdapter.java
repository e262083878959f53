/*
 * Feeds a RecyclerView with YouTube entries, optionally preceded by one status row. The status
 * code given at construction decides both the row count and each position's view type. A non-zero
 * code adds one row, and binding shifts data positions back by one so that list index 0 lands at
 * position 1. The message is reformatted once in the constructor and shown in the status row, with
 * an offline note added when the network check fails. setFilter swaps the list and the search
 * query, and binding marks that query in titles.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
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

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<YoutubeResponse> youtubeEndpoint;
    private String message;
    /**
     * Zero means no status row; any other value adds one row in getItemCount and shifts data
     * indices in onBindViewHolder.
     */
    private Integer code = 0;
    /**
     * Empty means titles are shown as plain text; setFilter replaces it with the active search
     * term.
     */
    private String query = "";
    /**
     * Shared by the second constructor and onBindViewHolder, so both the message and every item's
     * start value must match this pattern to be reformatted.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

    /**
     * Leaves code at 0, so no status row is shown and message stays null.
     */
    public YoutubeAdapter(List<YoutubeResponse> youtubeEndpoint, Context context) {
        this.youtubeEndpoint = youtubeEndpoint;
        this.context = context;
    }

    public YoutubeAdapter(List<YoutubeResponse> youtubeEndpoint, Context context, Integer code, String message) {
        this.youtubeEndpoint = youtubeEndpoint;
        this.context = context;
        this.code = code;
        // A message in the parser's pattern is shortened to the day and abbreviated month; any
        // other text is kept as given.
        try {
            Date date = parser.parse(message);
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = formatter.format(date);
        } catch (ParseException e) {
            this.message = message;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // These three layouts must stay in step with the types getItemViewType returns.
        if (viewType == Tools.TYPE_INTERNET) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
            holder = new InternetViewHolder(v);
        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            holder = new InternetCardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_youtube_item, parent, false);
            holder = new YoutubeViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int currentPosition = position;
        if (getItemViewType(position) == Tools.TYPE_DATA) {
            // With a status row at position 0, adapter position p shows list item p - 1; for
            // example, position 1 binds index 0.
            if (code != 0) {
                currentPosition--;
            }
            YoutubeViewHolder viewHolder = (YoutubeViewHolder) holder;
            // TITLE
            if (query.isEmpty()) {
                viewHolder.getTitle().setText(youtubeEndpoint.get(currentPosition).getTitle());
            } else {
                // With a search active, the title is decoded from HTML and then handed to
                // Tools.underlineText together with the query and the title view, instead of being
                // set directly.
                String html = Tools.convertFromHtml(context,
                        youtubeEndpoint.get(currentPosition).getTitle()).toString();
                Tools.underlineText(context, viewHolder.getTitle(), null, null,
                        query, html, null, null);
            }
            // TYPE
            viewHolder.getType().setText(youtubeEndpoint.get(currentPosition).getType());
            // START
            try {
                // A missing start comes back as an empty string, which fails to parse, so the
                // start line is hidden; both branches set visibility because holders are reused.
                Date date = parser.parse(youtubeEndpoint.get(currentPosition).getStart());
                DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                viewHolder.getStart().setText(Tools.convertFromHtml(context, formatter.format(date)));
                viewHolder.getStart().setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                viewHolder.getStart().setVisibility(View.GONE);
                e.printStackTrace();
            }
            // PICTURE
            GlideUtils glideUtils = new GlideUtils(context, youtubeEndpoint.get(currentPosition).getPicture());
            glideUtils.loadImage(viewHolder.getPicture(), R.drawable.placeholder);
            // CONTENT
            viewHolder.getContent().setText(Tools.convertFromHtml(context, youtubeEndpoint.get(currentPosition).getContent()));
            // URL
            viewHolder.getUrl().setText(youtubeEndpoint.get(currentPosition).getUrl());
            // VIEW COUNT
            if (String.valueOf(youtubeEndpoint.get(currentPosition).getViewcount()).isEmpty()) {
                viewHolder.getLinearViewcount().setVisibility(View.GONE);
            } else {
                viewHolder.getLinearViewcount().setVisibility(View.VISIBLE);
                viewHolder.getViewcount().setText(String.valueOf(youtubeEndpoint.get(currentPosition).getViewcount()));
            }
        } else if (getItemViewType(currentPosition) == Tools.TYPE_INTERNET) {
            InternetViewHolder viewHolder = (InternetViewHolder) holder;
            viewHolder.getInternet().setText(message);
        } else {
            // The card shows the last-update label and the message, or nothing for an empty
            // message; when offline, that text is inserted into the no-internet string.
            String lastUpdateString = "";
            if (message.length() > 0) {
                lastUpdateString = context.getText(R.string.last_update) + " " + message;
            }
            String internetMessage = lastUpdateString;
            if (!NetworkUtils.isOnline(context)) {
                internetMessage = context.getString(R.string.no_internet_text, lastUpdateString);
            }
            InternetCardViewHolder viewHolder = (InternetCardViewHolder) holder;
            viewHolder.getInternet().setText(internetMessage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RESPONSE_NULL and ON_FAILURE make every position the plain failure row; NO_INTERNET
        // makes only position 0 a card.
        if (!code.equals(Tools.RESPONSE_NULL) && !code.equals(Tools.ON_FAILURE)) {
            if ((code.equals(Tools.NO_INTERNET)) && (position == 0)) {
                return Tools.TYPE_INTERNET_CARD;
            } else {
                return Tools.TYPE_DATA;
            }
        } else {
            return Tools.TYPE_INTERNET;
        }
    }

    @Override
    public int getItemCount() {
        if (code == 0) {
            return this.youtubeEndpoint.size();
        } else {
            return this.youtubeEndpoint.size() + 1;
        }
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setFilter(List<YoutubeResponse> youtubeEndpoint, String query) {
        this.youtubeEndpoint = youtubeEndpoint;
        this.query = query;
        notifyDataSetChanged();
    }
}
