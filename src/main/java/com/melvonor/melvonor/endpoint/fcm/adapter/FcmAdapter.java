/*
 * Binds a list of FcmObject messages to RecyclerView rows, and shows a single no-message row
 * instead when the list is empty. Whether the list is empty decides every branch: getItemCount
 * returns 1, onCreateViewHolder inflates the failure row instead of a message card, and
 * onBindViewHolder casts to the matching holder. Each message card takes its title, date, time,
 * icon, chosen answer and content from the FcmObject at its position. It is dimmed once answered,
 * and on tap it records a Countly event and opens an FcmDialog.
 */
package com.melvonor.melvonor.endpoint.fcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.FcmDialog;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.utils.network.InternetViewHolder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.ModuleEvents;

/**
 * This adapter is used to store and prepare all the elements of the messaging endpoint.
 * The view holders present the elements in cards which we can scroll.
 * <p>
 * There is the following xml files linked with this class:
 * - R.layout.row_fcm_item
 */


public class FcmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region **************************************** DATA ******************************************

    private static final String TAG = "FcmAdapter";

    //variables
    private transient final Context context;
    /**
     * Backing list read on every bind and on every tap; the constructor and setFcmObjects keep the
     * caller's list instance rather than a copy.
     */
    private List<FcmObject> fcmObjects;

    //endregion

    //region *********************************** CONSTRUCTORS****************************************

    public FcmAdapter(List<FcmObject> fcmObjects, Context context) {
        this.fcmObjects = fcmObjects;
        this.context = context;
    }

    //endregion

    //region ********************************* ABSTRACT METHODS *************************************

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // the messaging list is empty and the no internet failed message is displayed
        if (fcmObjects.isEmpty()) {

            // viewType is not consulted because this adapter has no getItemViewType override; the
            // holder kind follows list emptiness at creation time. Emptiness must still match when
            // the holder is bound, since onBindViewHolder casts by the same test.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_failure, parent, false);

            return new InternetViewHolder(view);

        }

        // the messaging cards are shown normally
        else {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fcm_item, parent, false);

            return new FcmViewHolder(view);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // the messaging list is empty and the no internet failed message is displayed
        if (fcmObjects.isEmpty()) {

            final InternetViewHolder internetViewHolder = (InternetViewHolder) holder;
            // Replaces the failure row's text with the no_message string.
            internetViewHolder.getInternet().setText(R.string.no_message);

        }

        else {

            final FcmViewHolder fcmHolder = (FcmViewHolder) holder;

            // show pop up dialogue when the user clicks on a messaging item
            fcmHolder.getItemView().setOnClickListener(view -> {

                // The event key comes from CountlyWrapper, which is given both messaging-open
                // strings and returns the one to record. The dialog then opens for the message at
                // the position captured when this row was bound.
                ModuleEvents.Events events = Countly.sharedInstance().events();
                CountlyWrapper countly = new CountlyWrapper();
                events.recordEvent(countly.getCountlyEndpoint(context, context.getString(R.string.countly_messaging_public_open), context.getString(R.string.countly_messaging_user_open)));

                FcmDialog fcmDialog = FcmDialog.newInstance(fcmObjects.get(position), false);

                // Requires the row to be hosted in an AppCompatActivity context, otherwise this
                // cast throws ClassCastException.
                FragmentManager manager = ((AppCompatActivity)view.getContext()).getSupportFragmentManager();
                fcmDialog.show(manager, TAG);

            });

            // Only the first payload entry is used, for the title, choices and content, so each
            // message needs a non-empty payload or get(0) throws.
            fcmHolder.getTitle().setText(fcmObjects.get(position).getPayload().get(0).getTitle());

            // Hidden on every bind because holders are recycled; only a multiple-choice message
            // with a stored response makes it visible again below.
            fcmHolder.getResponse().setVisibility(View.GONE);
            fcmHolder.setFcm(fcmObjects.get(position));

            try {

                // The received string must hold a day part and a time part separated by a space.
                // The day part is parsed as yyyy-MM-dd and reprinted as d MMM yyyy in the device
                // locale, so month 3, day 5 prints as 5, the short month name, then the year. The
                // time part is shown unchanged.
                String[] dateFormat = fcmObjects.get(position).getDateReceived().split(" ");
                SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat printDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

                Date date = databaseFormat.parse(dateFormat[0]);

                fcmHolder.getDate().setText(printDateFormat.format(date));
                fcmHolder.getTime().setText(dateFormat[1]);

            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and both the date and time setters
                // are skipped.
                e.printStackTrace();
            }

            // transparent the messaging cards which we already answered
            if (fcmObjects.get(position).getAnswered()) {

                fcmHolder.getTitle().setAlpha(.5f);
                fcmHolder.getResponse().setAlpha(.5f);
                fcmHolder.getContent().setAlpha(.5f);
                fcmHolder.getDate().setAlpha(.5f);
                fcmHolder.getTime().setAlpha(.5f);
                fcmHolder.getView().setAlpha(.5f);
                fcmHolder.getImageView().setAlpha(.5f);

            }

            else {

                // Full opacity is restored explicitly because a recycled holder may still carry
                // the 0.5 alpha of an answered message.
                fcmHolder.getTitle().setAlpha(1f);
                fcmHolder.getResponse().setAlpha(1f);
                fcmHolder.getContent().setAlpha(1f);
                fcmHolder.getDate().setAlpha(1f);
                fcmHolder.getTime().setAlpha(1f);
                fcmHolder.getView().setAlpha(1f);
                fcmHolder.getImageView().setAlpha(1f);

            }

            // The icon is chosen by an exact match on the type string, and any other value gets
            // the generic message icon. A null type throws NullPointerException in a string
            // switch.
            switch (fcmObjects.get(position).getType()) {

                case "openquestion":

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mode_edit_black_24dp));

                    break;

                case "multiplechoice":

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_format_list_bulleted_black_24dp));

                    // A non-empty response is read as a zero-based index into the first payload's
                    // choices, so response "2" shows the third choice's text. A non-numeric value
                    // throws NumberFormatException.
                    if (!fcmObjects.get(position).getResponse().isEmpty()) {

                        fcmHolder.getResponse().setVisibility(View.VISIBLE);
                        fcmHolder.getResponse().setText(fcmObjects.get(position).getPayload().get(0).getChoices().get(Integer.parseInt(fcmObjects.get(position).getResponse())).getText());

                    }

                    break;

                default:

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_message_black_24dp));

                    break;

            }

            // Empty content hides the view; otherwise the text is set and visibility restored,
            // since a recycled holder may have been hidden.
            if (fcmObjects.get(position).getPayload().get(0).getContent().isEmpty())
                fcmHolder.getContent().setVisibility(View.GONE);
            else {

                fcmHolder.getContent().setText(fcmObjects.get(position).getPayload().get(0).getContent());
                fcmHolder.getContent().setVisibility(View.VISIBLE);

            }

        }

    }

    @Override
    public int getItemCount() {
        // the messaging list is empty and the no internet failed message is displayed
        if (fcmObjects.isEmpty())
            return 1;

        // An empty list still reports one item so the failure row appears; otherwise there is one
        // row per message, so three messages give three rows.
        return fcmObjects.size();
    }

    //endregion

    //region *********************************** METHODS ********************************************

    public List<FcmObject> getFcmObjects() {
        // Returns the live list, so changes made through it show up on the next bind.
        return fcmObjects;
    }

    public void setFcmObjects(List<FcmObject> fcmObjects) {
        // Swaps the list reference only; this method does not notify the RecyclerView.
        this.fcmObjects = fcmObjects;
    }

    //endregion

}
