package com.melvonor.melvonor.endpoint.news.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.Log;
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

/**
 * News
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG = "NewsAdapter";

    /**
     * Parses both the cache timestamp and each item's start. Input needs a numeric zone offset
     * such as "+0200", or parsing fails.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

    private List<NewsResponse> newsEndpoint;
    private String message;
    private String query = "";
    /**
     * 0 means data only. Any other code adds one status row at position 0, and getItemCount adds
     * one for it.
     */
    private Integer code = 0;
    private Context context;

    /**
     * This is used for normal loading
     *
     * @param items response item
     * @param context current context
     */
    public NewsAdapter(List<NewsResponse> items, Context context)
    {
        newsEndpoint       = items;
        this.context = context;
    }

    /**
     * This is used when is a failure
     *
     * @param items response item
     * @param context current context
     * @param code response code
     * @param date the last cached date that have this information
     */
    public NewsAdapter(List<NewsResponse> items, Context context, Integer code, String date)
    {
        newsEndpoint       = items;
        this.context = context;
        this.code    = code;

        // The timestamp is shortened to day and short month. Text that does not parse is kept
        // as-is. This is how the no_news string passed with RESPONSE_NULL becomes the shown
        // message.
        try {
            final Date parseString = parser.parse(date);
            final SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = outputFormat.format(parseString);
        } catch (ParseException e) {
            this.message = date;
        }
    }

    /**
     * Generic method that inflates the corresponding layout according to the view type
     *
     * @param parent parent view
     * @param viewType view type
     * @return object that wrapped the inflated view
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == Tools.TYPE_INTERNET) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(view);
        }else if (viewType == Tools.TYPE_INTERNET_CARD) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        }

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    /**
     * Binds information to suited fields
     *
     * @param holder holder view
     * @param position position in the adapter
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        Log.d(TAG, "onBindViewHolder");
        if (getItemViewType(position) == Tools.TYPE_DATA) {

            // With a status row at 0, row 1 shows item 0.
            int realPosition = position;

            if (code != 0) {
                realPosition = position - 1;
            }

            final NewsViewHolder viewHolder = (NewsViewHolder) holder;

            // Without a query, the title keeps its HTML formatting. With a query, both fields
            // become plain text so the matches can be underlined.
            if (query.isEmpty()) {

                final Spanned tempTitle = Tools.convertFromHtml(context, newsEndpoint.get(realPosition).getTitle());
                viewHolder.getTitle().setText(tempTitle);

                // These replace literal escape text in the content, not control characters. "\r"
                // is removed before single backslashes; in the other order an "r" would be left
                // behind. Leading and trailing whitespace is trimmed last.
                final String tempContent = newsEndpoint.get(realPosition).getContent()
                        .replace("\\u0026", " &")
                        .replace("#65279;", " ")
                        .replace("\\r", "")
                        .replace("\\", "")
                        .replaceAll("^\\s+", "")
                        .replaceAll("\\s+$", "");

                viewHolder.getContent().setText(tempContent);

            } else {

                String title = Tools.convertFromHtml(context, newsEndpoint.get(realPosition).getTitle()).toString();
                String content = Tools.convertFromHtml(context, newsEndpoint.get(realPosition).getContent()).toString()
                        .replace("\\u0026", " &")
                        .replace("#65279;", " ")
                        .replace("\\r", "")
                        .replace("\\", "")
                        .replaceAll("^\\s+", "").replaceAll("\\s+$", "");

                Tools.underlineText(context, viewHolder.getTitle(), viewHolder.getContent(), null, query, title, content, null);
            }

            // Empty content is hidden so the row takes no space for it.
            if (viewHolder.getContent().getText().toString().isEmpty()) {
                viewHolder.getContent().setVisibility(View.GONE);
            } else {
                viewHolder.getContent().setVisibility(View.VISIBLE);
            }

            // An unparseable or empty start hides the date view. Otherwise the date is shown in
            // the long form for the device locale.
            try {

                final Date date = parser.parse(newsEndpoint.get(realPosition).getStart());
                final DateFormat defaultFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

                final Spanned tempStart = Tools.convertFromHtml(context, defaultFormat.format(date));
                viewHolder.getStart().setText(tempStart);
                viewHolder.getStart().setVisibility(View.VISIBLE);

            }catch (ParseException e) {
                viewHolder.getStart().setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The placeholder shows while loading. The big picture is hidden when loading fails or
            // the size is bad.
            new GlideUtils(context, newsEndpoint.get(realPosition).getPicture(), false,
                    GlideUtils.Listener.hideOnFailOrBadSize(viewHolder.getBigPicture()))
                    .loadImage(viewHolder.getBigPicture(), R.drawable.placeholder);

            viewHolder.setUrl(newsEndpoint.get(realPosition).getUrl());

        } else if (getItemViewType(position) == Tools.TYPE_INTERNET) {

            final InternetViewHolder viewHolder = (InternetViewHolder) holder;
            viewHolder.getInternet().setText(this.message);
        } else {

            // With an empty message there is no "last update" line. Offline, the no_internet text
            // is added in front of it.
            final String outDated = (message.length() > 0)? context.getText(R.string.last_update) + " " + message: "";
            final String errorMessage = (NetworkUtils.isOnline(context))? outDated: context.getString(R.string.no_internet_text, "\n" + outDated);

            final InternetCardViewHolder viewHolder = (InternetCardViewHolder) holder;
            viewHolder.getInternet().setText(errorMessage);
        }
    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at position.
     */
    @Override
    public int getItemViewType(int position)
    {
        // RESPONSE_NULL and ON_FAILURE come with an empty list, so the single row is the message.
        // With NO_INTERNET, only row 0 is the card.
        if (code.equals(Tools.RESPONSE_NULL)) {
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.ON_FAILURE)) {
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.NO_INTERNET) && position == 0) {
            return Tools.TYPE_INTERNET_CARD;
        } else {
            return Tools.TYPE_DATA;
        }
    }

    /**
     * Updates the number of elements in the data set by the adapter
     *
     * @return count of items, items in data set as the attribute codeInternet
     */
    @Override
    public int getItemCount()
    {
        if (code == 0) {
            return newsEndpoint.size();
        }else {
            return newsEndpoint.size() + 1;
        }
    }

    /**
     * Filter will put highlight words on elements
     *
     * @param listNewsResponse the new list of elements for filter
     * @param query the term to highlight
     */
    public void setFilter(List<NewsResponse> listNewsResponse, String query)
    {
        // code is kept, so a status row and its position offset stay in place while filtering.
        newsEndpoint = listNewsResponse;
        this.query = query;
        notifyDataSetChanged();
    }
}
