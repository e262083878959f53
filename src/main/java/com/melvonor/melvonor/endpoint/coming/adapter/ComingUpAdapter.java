/*
 * Feeds a RecyclerView with upcoming planning entries, plus an optional status card chosen by an
 * integer code. getItemViewType and getItemCount use code to decide which rows are status cards
 * and which are entries. onBindViewHolder shifts entry positions down by one whenever a status row
 * is counted. Binding fills each entry card with its summary, locations, teacher, link icons and
 * clock times. A click builds a PlanningDetailActivity intent through prepareIntent and starts it
 * through transitionView's crossfade and shared-element animation.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.planning.PlanningDetailActivity;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ly.count.android.sdk.Countly;

public class ComingUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ComingUpAdapter";

    /**
     * Minimum gap in milliseconds between two accepted row clicks.
     */
    private static final long CLICK_TIME_INTERVAL = 500;
    
    /*
    Variables
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    private final SimpleDateFormat dateInst = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private List<PlanningResponse> comingUpEndpoint;

    /**
     * Zero means a plain list. Any other value adds one row to getItemCount, and getItemViewType
     * reads it to choose which rows become status cards.
     */
    private Integer code = 0;

    /**
     * Text shown in status cards.
     */
    private String message;

    /**
     * Starts at construction time, so clicks within CLICK_TIME_INTERVAL of creating the adapter
     * are ignored as well.
     */
    private long lastClickTime = System.currentTimeMillis();

    private Context context;

    /*
    Functions
     */

    public ComingUpAdapter(List<PlanningResponse> comingUpEndpoint, Context context) {
        this.comingUpEndpoint = comingUpEndpoint;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * The message is tried as a timestamp and shown as day plus short month. If the parse fails,
     * the raw text is kept unchanged.
     */
    public ComingUpAdapter(List<PlanningResponse> comingUpEndpoint, Integer code, String message, Context context) {
        this.comingUpEndpoint = comingUpEndpoint;
        this.code = code;
        try {
            final Date date = simpleDateFormat.parse(message);
            final SimpleDateFormat format = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = format.format(date);

        } catch (ParseException e) {
            this.message = message;
        }
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an id belongs to a row slot rather than to an
        // entry and changes meaning whenever the list shifts.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both status view types inflate the same failure card layout; only their binding of the
        // text differs.
        if (viewType == Tools.TYPE_INTERNET) {
            final View viewBlank = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            viewHolder = new InternetCardViewHolder(viewBlank);
        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            final View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            viewHolder = new InternetCardViewHolder(blankView);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comingup_item, parent, false);
            viewHolder = new ComingUpViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderCopy, final int position) {

        int positionHolder = position;

        if (getItemViewType(positionHolder) == Tools.TYPE_DATA) {

            // A status card takes the first row when code is not 0
            if (code != 0) {
                positionHolder = positionHolder - 1;
            }

            final ComingUpViewHolder holder = (ComingUpViewHolder) holderCopy;

            String placeBuilder = "";

            // getLocations must be non-null, since the loop iterates it directly.
            for (String location : comingUpEndpoint.get(positionHolder).getLocations()) {
                placeBuilder = placeBuilder + location + " ,";
            }

            if (!placeBuilder.isEmpty()) {
                // Only the final character is dropped: ["A","B"] builds "A ,B ," and ends as "A ,B
                // ", with the separator's space left in place.
                placeBuilder = placeBuilder.substring(0, placeBuilder.length() - 1);
            }

            holder.getPlace().setText(placeBuilder);

            final String teacher = comingUpEndpoint.get(positionHolder).getTeacher();

            // Teacher must be non-null for isEmpty. An empty name hides the view with GONE, so the
            // card closes up that line.
            if (teacher.isEmpty()) {
                holder.getTeacher().setVisibility(View.GONE);
            } else {
                holder.getTeacher().setVisibility(View.VISIBLE);
                holder.getTeacher().setText(teacher);
            }

            holder.getTitle().setText(comingUpEndpoint.get(positionHolder).getSummary());

            if (!comingUpEndpoint.get(positionHolder).getLinks().getVideoconferences().isEmpty()) {
                holder.getVisio().setVisibility(View.VISIBLE);
                // calculateContrast returns a ratio from 1 to 21. When black against the primary
                // theme colour scores 7 or less, the icon is tinted white; otherwise it is tinted
                // black.
                if (ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(context, R.color.colorAppThemePrimary)) <= 7) { // Check contrast
                    holder.getVisio().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    holder.getVisio().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.black));
                }
            } else {
                holder.getVisio().setVisibility(View.GONE);
            }

            if (!comingUpEndpoint.get(positionHolder).getLinks().getLms().isEmpty()) {
                holder.getLms().setVisibility(View.VISIBLE);
                if (ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(context, R.color.colorAppThemePrimary)) <= 7) { // Check contrast
                    holder.getLms().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    holder.getLms().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.black));
                }
            } else {
                holder.getLms().setVisibility(View.GONE);
            }

            // Only HH:mm clock times in the device zone are shown. If either parse fails, both raw
            // strings are displayed instead.
            try {
                final String tempStart = dateInst.format(simpleDateFormat.parse(comingUpEndpoint.get(positionHolder).getDtstart()));
                final String tempEnd = dateInst.format(simpleDateFormat.parse(comingUpEndpoint.get(positionHolder).getDtend()));
                holder.getStart().setText(tempStart);
                holder.getEnd().setText(tempEnd);

            } catch (ParseException e) {
                e.printStackTrace();
                holder.getStart().setText(comingUpEndpoint.get(positionHolder).getDtstart());
                holder.getEnd().setText(comingUpEndpoint.get(positionHolder).getDtend());
            }

            // A final copy is needed for lambda capture, because positionHolder is reassigned
            // above.
            final int finalPositionHolder = positionHolder;
            holder.getView().setOnClickListener(v -> {

                long timeNow = System.currentTimeMillis();
                // Example: after an accepted click at t, a click at t+300 ms is dropped because
                // 300 < 500, while one at t+600 ms passes.
                if (timeNow - lastClickTime < CLICK_TIME_INTERVAL) {
                    return;
                }

                CountlyWrapper countlyWrapper = new CountlyWrapper();
                if (countlyWrapper.isCountlyAvailable(context))
                    Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_dashboard_planning_details));

                // Updated only for accepted clicks, after the analytics event has been recorded.
                lastClickTime = timeNow;

                // Passed as an extra: 1 for portrait, 2 for landscape, 0 for any other
                // configuration value.
                int orientationScreen = 0;
                if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    orientationScreen = 1;
                } else if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientationScreen = 2;
                }

                Intent intent = new Intent(v.getContext(), PlanningDetailActivity.class);
                prepareIntent(intent, comingUpEndpoint.get(finalPositionHolder));
                intent.putExtra("orientation", orientationScreen);
                intent.putExtra("title_window", v.getContext().getString(R.string.details));
                intent.putExtra("holder", false);
                // The application context must be a Config. It maps the entry's campus id to a
                // drawable resource, which becomes the crossfade target.
                Config app = (Config) v.getContext().getApplicationContext();

                transitionView(holder.getView(), intent,
                    ContextCompat.getDrawable(v.getContext().getApplicationContext(), app.getCampusRes(comingUpEndpoint.get(finalPositionHolder).getCampus().getId()))
                );

            });

        } else if (getItemViewType(positionHolder) == Tools.TYPE_INTERNET) {
            // Under the failure codes, every row is of this type and each one shows the same
            // message.
            final InternetCardViewHolder holder = (InternetCardViewHolder) holderCopy;
            holder.getInternet().setText(message);
        } else {
            final InternetCardViewHolder holder = (InternetCardViewHolder) holderCopy;
            // The last-update label is prefixed unless message already contains it. Only in that
            // prefixed case is the text wrapped, after a line break, in no_internet_text while
            // offline.
            String messageText = message;
            if (!message.contains(context.getString(R.string.last_update))) {
                final StringBuilder stringBuilder = new StringBuilder().append(context.getText(R.string.last_update))
                    .append(" ").append(message);
                messageText = stringBuilder.toString();
                if (!NetworkUtils.isOnline(context)) {
                    messageText = context.getString(R.string.no_internet_text, "\n" + messageText);
                }
            }
            holder.getInternet().setText(messageText);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // RESPONSE_NULL and ON_FAILURE turn every row into a status card, including the rows
        // counted from comingUpEndpoint. NO_INTERNET turns only row 0 into a card above the
        // entries.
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
        // One extra row for the status card whenever code is nonzero.
        if (code == 0) {
            return comingUpEndpoint.size();
        } else {
            return comingUpEndpoint.size() + 1;
        }
    }

    /**
     * Copies the entry's fields into string-keyed extras. The keys must match the ones the detail
     * screen reads.
     */
    private void prepareIntent(final Intent intent, final PlanningResponse planningResponse) {
        intent.putExtra("title", planningResponse.getSummary());
        intent.putExtra("DESCRIPTION", planningResponse.getDescription());
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        final SimpleDateFormat simpleDateFormatHeader = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
        final SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            // Built as a full weekday-day-month-year header line, then "HH:mm - HH:mm" for start
            // and end, all in the device time zone.
            final String timeString = simpleDateFormatHeader.format(simpleDateFormat.parse(planningResponse.getDtstart())) + "\n"
                + simpleDateFormatTime.format(simpleDateFormat.parse(planningResponse.getDtstart())) + " - "
                + simpleDateFormatTime.format(simpleDateFormat.parse(planningResponse.getDtend()));
            intent.putExtra("TIME", timeString);
        } catch (ParseException e) {
            // The fallback repeats the raw start string: "start\nstart - end".
            intent.putExtra("TIME", planningResponse.getDtstart() + "\n"
                + planningResponse.getDtstart() + " - " + planningResponse.getDtend());
        }

        // The time zone is set only after TIME is built, so TIME stays in the device zone while
        // the caution shows the start time in the entry's own zone.
        if (!PlanningWrapper.isInTimeZone(planningResponse.getTimezone())) {
            simpleDateFormatTime.setTimeZone(TimeZone.getTimeZone(planningResponse.getTimezone()));
            try {
                final String caution = context.getString(R.string.caution_msg,
                    simpleDateFormatTime.format(simpleDateFormat.parse(planningResponse.getDtstart())));
                intent.putExtra("TIMEZONE", caution);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("TEACHERS", planningResponse.getTeacher());
        // Only the first video conference URL and the first LMS URL are passed. An empty list adds
        // no extra.
        List<PlanningResponse.LinksResponse.Videconference> videconference = planningResponse.getLinks().getVideoconferences();
        if (!videconference.isEmpty()) {
            intent.putExtra("LINKS", videconference.get(0).getUrl());
        }
        List<PlanningResponse.LinksResponse.Misc> misc = planningResponse.getLinks().getLms();
        if (!misc.isEmpty()) {
            intent.putExtra("LMS", misc.get(0).getUrl());
        }
        // Uses the same join as in binding, so LOCATIONS matches the text shown on the card.
        StringBuilder locations = new StringBuilder();
        for (String location : planningResponse.getLocations()) {
            locations.append(location).append(" ,");
        }
        if (locations.length() > 0) {
            locations = new StringBuilder(locations.substring(0, locations.length() - 1));
        }
        intent.putExtra("LOCATIONS", locations.toString());
        final String id = planningResponse.getCampus().getId();
        intent.putExtra("CAMPUS_ID", id);
        intent.putExtra("CAMPUS_NAME", planningResponse.getCampus().getName());
    }

    private void transitionView(final View view, final Intent intent, final Drawable finalImage) {
        final AppCompatImageView imageView = view.findViewById(R.id.image_planning);
        final Drawable backgroundImage = view.getBackground();
        // Crossfades image_planning from the card's background to the campus image over the medium
        // animation time.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{backgroundImage, finalImage});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // After the short animation time, starts the activity with the card as a shared element
        // under the named transition. The cast requires the view's context to be an
        // AppCompatActivity.
        view.postDelayed(() -> {
            view.getContext().startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                (AppCompatActivity) view.getContext(), Pair.create(view, view.getContext().getString(R.string.animation_scrolling_activity_img))).toBundle());
            // Clears the image a long animation time after launch, so the row no longer shows the
            // campus image when the list is seen again.
            view.postDelayed(() -> imageView.setImageDrawable(null),
                view.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }, view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
