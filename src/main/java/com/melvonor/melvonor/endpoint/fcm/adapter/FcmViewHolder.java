/*
 * Holds the views of one message row, each looked up by id once in the constructor so the adapters
 * can bind without repeated lookups. The adapters fill the views through the getters and attach
 * the bound FcmObject with setFcm.
 */
package com.melvonor.melvonor.endpoint.fcm.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;

/**
 * This class will use to hold the view of the elements of the messaging endpoint.
 * The code is a skeleton for the list of elements.
 */

public class FcmViewHolder extends RecyclerView.ViewHolder {

    //region **************************************** DATA ******************************************

    private static final String TAG = "FcmViewHolder";

    //Views
    private final View itemView;
    /**
     * A row layout missing one of these ids leaves that field null, and the adapters' calls on it
     * then throw NullPointerException.
     */
    private final AppCompatTextView title, date, content, time, response;
    private final AppCompatImageView imageView;
    /**
     * The element with id fcm_view; the adapters only change its alpha.
     */
    private final View view;

    //Variables
    private transient FcmObject fcmObject;

    //endregion

    //region *********************************** CONSTRUCTORS****************************************

    public FcmViewHolder(@NonNull View itemView) {
        super(itemView);
        // Stored alongside the inherited itemView; both refer to the same inflated row.
        this.itemView = itemView;
        title = itemView.findViewById(R.id.fcm_title);
        date = itemView.findViewById(R.id.fcm_date);
        imageView = itemView.findViewById(R.id.fcm_circle_color);
        content = itemView.findViewById(R.id.fcm_content);
        time = itemView.findViewById(R.id.fcm_time);
        response = itemView.findViewById(R.id.fcm_response);
        view = itemView.findViewById(R.id.fcm_view);
    }

    //endregion

    //region *********************************** GETTERS ********************************************

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getDate() {
        return date;
    }

    public AppCompatTextView getContent() {
        return content;
    }

    public AppCompatTextView getTime() {
        return time;
    }

    public AppCompatTextView getResponse() {
        return response;
    }

    public View getView() {
        return view;
    }

    public AppCompatImageView getImageView() {
        return imageView;
    }

    //endregion

    //region *********************************** SETTERS ********************************************

    public void setFcm(FcmObject fcmObject) {
        // Called on every bind, so the stored message follows the holder when it is recycled.
        this.fcmObject = fcmObject;
    }

    //endregion

    //region *********************************** METHODS ********************************************

    public View getItemView() {
        // The row root that the adapters use as the click target.
        return itemView;
    }

    public FcmObject getFcmObject() {
        // Never returns null: before setFcm, or after setFcm(null), each call creates a new
        // FcmObject, and nothing written to it is kept.
        return fcmObject == null ? new FcmObject() : fcmObject;
    }

    //endregion

}
