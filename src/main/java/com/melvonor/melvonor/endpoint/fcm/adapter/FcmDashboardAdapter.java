/*
 * Shows FcmObject messages as cards on the dashboard, reusing FcmViewHolder and the row_fcm_item
 * layout, with a card-styled no-new-message row when the list is empty. It reports a view type
 * from getItemViewType and creates holders by that type. onBindViewHolder still branches on list
 * emptiness, which gives the same answer. A tap records a fixed Countly event and opens FcmDialog
 * with true as its second argument. Title, date, icon, chosen answer, dimming and content are
 * bound by the same steps as in FcmAdapter.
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
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;

/**
 * This class has a similar purpose as the FcmAdapter(), but is used for the messages on the
 * dashboard.
 */

public class FcmDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region **************************************** DATA ******************************************

    private static final String TAG = "FcmDashboardAdapter";
    /**
     * Returned by getItemViewType; the two values only need to differ from each other.
     */
    private static final int VIEW_TYPE_MESSAGE = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    //variables
    private transient final Context context;
    /**
     * Backing list read on every bind and tap; stored by reference from the constructor or
     * setFcmObjects.
     */
    private List<FcmObject> fcmObjects;

    //endregion

    //region *********************************** CONSTRUCTORS****************************************

    public FcmDashboardAdapter(List<FcmObject> fcmObjects, Context context) {
        this.fcmObjects = fcmObjects;
        this.context = context;
    }

    //endregion

    //region ********************************* ABSTRACT METHODS *************************************

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // the messaging list is empty and the no internet failed message is displayed
        if (viewType == VIEW_TYPE_EMPTY) {

            // The holder type follows viewType, which getItemViewType derives from list emptiness,
            // and onBindViewHolder casts by the same test. The empty case uses the card-styled failure
            // row.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_card_failure, parent, false);

            return new InternetCardViewHolder(view);

        }

        else {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fcm_item, parent, false);

            return new FcmViewHolder(view);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (fcmObjects.isEmpty()) {

            // Replaces the empty row's text with the no_new_message string.
            final InternetCardViewHolder internetViewHolder = (InternetCardViewHolder) holder;
            internetViewHolder.getInternet().setText(R.string.no_new_message);

        }

        else {

            final FcmViewHolder fcmHolder = (FcmViewHolder) holder;

            // Records the event straight from the countly_dashboard_messaging_open string, without
            // CountlyWrapper, then opens the dialog for the message bound at this position.
            fcmHolder.getItemView().setOnClickListener(view -> {

                Countly.sharedInstance().events().recordEvent(context.getString(R.string.countly_dashboard_messaging_open));

                FcmDialog fcmDialog = FcmDialog.newInstance(fcmObjects.get(position), true);

                // Requires an AppCompatActivity context for the row, otherwise ClassCastException.
                FragmentManager manager = ((AppCompatActivity)view.getContext()).getSupportFragmentManager();
                fcmDialog.show(manager, TAG);

            });

            // Reads only the first payload entry, which must exist.
            fcmHolder.getTitle().setText(fcmObjects.get(position).getPayload().get(0).getTitle());

            // Reset on each bind because of recycling; the multiple-choice branch may show it
            // again.
            fcmHolder.getResponse().setVisibility(View.GONE);
            fcmHolder.setFcm(fcmObjects.get(position));

            try {

                // Expects a day and a time separated by a space. The day is converted from
                // yyyy-MM-dd to d MMM yyyy in the device locale, and the time is copied as is.
                String[] dateFormat = fcmObjects.get(position).getDateReceived().split(" ");
                SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat printDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

                Date date = databaseFormat.parse(dateFormat[0]);

                fcmHolder.getDate().setText(printDateFormat.format(date));
                fcmHolder.getTime().setText(dateFormat[1]);

            } catch (ParseException e) {
                // A parse failure prints the stack trace and leaves the date and time views
                // untouched.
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

                // Restores full opacity on holders recycled from an answered message.
                fcmHolder.getTitle().setAlpha(1f);
                fcmHolder.getResponse().setAlpha(1f);
                fcmHolder.getContent().setAlpha(1f);
                fcmHolder.getDate().setAlpha(1f);
                fcmHolder.getTime().setAlpha(1f);
                fcmHolder.getView().setAlpha(1f);
                fcmHolder.getImageView().setAlpha(1f);

            }

            // An exact string match picks the icon, and unknown types get the default message
            // icon; a null type throws NullPointerException.
            switch (fcmObjects.get(position).getType()) {

                case "openquestion":

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mode_edit_black_24dp));

                    break;

                case "multiplechoice":

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_format_list_bulleted_black_24dp));

                    // The response is a zero-based choice index, so "0" shows the first choice's
                    // text.
                    if (!fcmObjects.get(position).getResponse().isEmpty()) {

                        fcmHolder.getResponse().setVisibility(View.VISIBLE);
                        fcmHolder.getResponse().setText(fcmObjects.get(position).getPayload().get(0).getChoices().get(Integer.parseInt(fcmObjects.get(position).getResponse())).getText());

                    }

                    break;

                default:

                    fcmHolder.getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_message_black_24dp));

                    break;

            }

            // Hides empty content, and otherwise fills the view and makes it visible again.
            if (fcmObjects.get(position).getPayload().get(0).getContent().isEmpty())
                fcmHolder.getContent().setVisibility(View.GONE);
            else {

                fcmHolder.getContent().setText(fcmObjects.get(position).getPayload().get(0).getContent());
                fcmHolder.getContent().setVisibility(View.VISIBLE);

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because the test looks only at list emptiness; an
        // empty list yields one VIEW_TYPE_EMPTY row.
        return fcmObjects.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the empty card is shown, otherwise the message
        // count.
        if (fcmObjects.isEmpty())
            return 1;

        return fcmObjects.size();
    }

    //endregion

    //region *********************************** METHODS ********************************************

    public List<FcmObject> getFcmObjects() {
        // Returns the live list reference.
        return fcmObjects;
    }

    public void setFcmObjects(List<FcmObject> fcmObjects) {
        // Replaces the reference without notifying the RecyclerView.
        this.fcmObjects = fcmObjects;
    }

    //endregion

}
