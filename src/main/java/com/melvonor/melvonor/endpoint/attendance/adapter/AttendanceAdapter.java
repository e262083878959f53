/*
 * Shows attendance in a RecyclerView as one card per named group, each card holding one inflated
 * row per entry with title, details, justification and start and end date-times. A nonzero code
 * adds one leading position: either a connection card at position 0 followed by the data rows, or,
 * for the two failure codes, every position becomes a failure row showing the message.
 * getItemViewType and getItemCount both read code, and onBindViewHolder shifts the data index by
 * one whenever code is nonzero, so the three must stay in step.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Groups shown in order; data position p reads group p, or group p-1 when code is nonzero.
     */
    private List<AttendancesObject> attendanceResponses;
    private Context context;
    /**
     * Zero means plain data with no extra row; any other value adds one position in getItemCount
     * and picks the row types in getItemViewType.
     */
    private Integer code = 0;
    /**
     * Text for the failure and connection rows; the four-argument constructor stores a short form
     * when the raw value parses as a zoned timestamp.
     */
    private String message;
    private String query = "";

    /**
     * Parses entry start and end, which carry no zone offset; dateFormat and timeFormat then
     * render them with the device locale's day and month names.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final String TAG = "AttendanceAdapter";

    public AttendanceAdapter(List<AttendancesObject> attendanceResponses, Context context)
    {
        this.attendanceResponses = attendanceResponses;
        this.context = context;
    }

    /**
     * Stores the status code and message used for the extra row, reformatting the message first
     * when possible.
     */
    public AttendanceAdapter(List<AttendancesObject> attendanceResponses, Context context, Integer code, String message)
    {
        this.attendanceResponses = attendanceResponses;
        this.code = code;

        try
        {
            // A timestamp with a zone offset is reduced to the day of month and abbreviated month
            // name.
            SimpleDateFormat parseUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Date date = parseUTC.parse(message);
            this.message = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
        }
        catch (ParseException pe)
        {
            // Anything that does not match the zoned pattern is shown exactly as given.
            this.message = message;
        }

        this.context = context;
    }

    /**
     * Picks the layout from the type returned by getItemViewType: plain failure row, connection
     * card, or the attendance group card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        RecyclerView.ViewHolder vh;

        if (i == Tools.TYPE_INTERNET)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_internet_failure, viewGroup, false);
            vh = new InternetViewHolder(v);
        }
        else if (i == Tools.TYPE_INTERNET_CARD)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_internet_card_failure, viewGroup, false);
            vh = new InternetCardViewHolder(v);
        }
        else
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_container_attendance, viewGroup, false);
            vh = new AttendanceViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i)
    {
        // Uses the holder's current adapter position rather than the passed index for both the
        // type check and the list lookup.
        int id = viewHolder.getAdapterPosition();

        if (getItemViewType(id) == Tools.TYPE_DATA)
        {
            // The first row is taken by the status card when a code is set
            if (code != 0) id = id - 1;

            AttendanceViewHolder holder = (AttendanceViewHolder) viewHolder;
            // Example: with a code set and the card at position 0, position 3 reads group 2.
            List<AttendanceResponse> responseList = attendanceResponses.get(id).getResponses();
            holder.getTitle().setText(attendanceResponses.get(id).getName());
            // Holders are refilled from scratch on every bind, so rows from a previously bound
            // group never remain.
            holder.getLinear().removeAllViews();

            if (holder.getLinear().getChildCount() != responseList.size())
            {
                for (int h = 0; h < attendanceResponses.get(id).getResponses().size(); h++)
                {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    View view = layoutInflater.inflate(R.layout.row_attendance, holder.getLinear(), false);
                    AppCompatTextView title = view.findViewById(R.id.attendance_title);
                    title.setText(responseList.get(h).getTitle());
                    // Details are trimmed, and an empty result hides the details view instead of
                    // leaving a blank line.
                    String details = responseList.get(h).getDetails().trim();
                    AppCompatTextView detailsText = view.findViewById(R.id.attendance_details);

                    if (details.isEmpty())
                    {
                        detailsText.setVisibility(View.GONE);
                    }
                    else
                    {
                        detailsText.setText(details);
                    }

                    // The justification view is only touched when there is trimmed text to show.
                    String justification = responseList.get(h).getJustification().trim();

                    if (!justification.isEmpty())
                    {
                        AppCompatTextView justificationText = view.findViewById(R.id.attendance_justification);
                        justificationText.setVisibility(View.VISIBLE);
                        justificationText.setText(justification);
                    }

                    // A start or end that fails to parse, or is null, leaves both date texts as
                    // inflated and only logs the error; the row is still added below.
                    try
                    {
                        Date startDate = simpleDateFormat.parse(responseList.get(h).getStart());
                        Date endDate = simpleDateFormat.parse(responseList.get(h).getEnd());

                        // Each text reads as the weekday and full date, the localized at word,
                        // then 24-hour time.
                        String startString = dateFormat.format(startDate) + " " + context.getText(R.string.at) + " " + timeFormat.format(startDate);
                        String endString = dateFormat.format(endDate) + " " + context.getText(R.string.at) + " " + timeFormat.format(endDate);

                        AppCompatTextView startText = view.findViewById(R.id.start_text);
                        AppCompatTextView endTest = view.findViewById(R.id.end_text);
                        startText.setText(startString);
                        endTest.setText(endString);
                    }
                    catch (ParseException | NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                    holder.getLinear().addView(view);
                }
            }
        }
        else if(getItemViewType(id) == Tools.TYPE_INTERNET)
        {
            InternetViewHolder holder = (InternetViewHolder) viewHolder;
            holder.getInternet().setText(message);
        }
        else
        {
            InternetCardViewHolder holder = (InternetCardViewHolder) viewHolder;

            String last_update = "";

            // An empty message leaves no last-update line at all.
            if (message.length() > 0)
            {
                last_update = context.getText(R.string.last_update) + " " + message;
            }

            // Offline, the no-internet string is filled with a newline plus the last-update line;
            // online, only the last-update line is shown.
            String text = !NetworkUtils.isOnline(context) ? context.getString(R.string.no_internet_text, "\n" + last_update) : last_update;
            holder.getInternet().setText(text);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        int type;

        // Either failure code makes every position a failure row, whatever the list holds; the
        // connection card takes only position 0 and later positions stay data rows.
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE))
        {
            type = Tools.TYPE_INTERNET;
        }
        else if (code.equals(Tools.NO_INTERNET) && position == 0)
        {
            type = Tools.TYPE_INTERNET_CARD;
        }
        else
        {
            type = Tools.TYPE_DATA;
        }

        return type;
    }

    @Override
    public int getItemCount()
    {
        // One position is added for the status row whenever code is nonzero, e.g. three groups
        // with a code give four positions.
        if (code == 0)
        {
            return attendanceResponses.size();
        }
        else
        {
            return attendanceResponses.size() + 1;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        // Attached holders are marked non-recyclable, so RecyclerView will not hand them to
        // another position once they scroll away.
        holder.setIsRecyclable(false);
        super.onViewAttachedToWindow(holder);
    }

}
