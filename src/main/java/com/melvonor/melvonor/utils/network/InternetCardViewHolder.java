/*
 * RecyclerView row holder that looks up the internet_card text view once, at construction, and
 * hands it out through a getter so binding code avoids repeated view lookups.
 */
package com.melvonor.melvonor.utils.network;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

public class InternetCardViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView internet;

    public InternetCardViewHolder(@NonNull View itemView) {
        super(itemView);
        internet = itemView.findViewById(R.id.internet_card);
    }

    public AppCompatTextView getInternet() {
        return internet;
    }
}
