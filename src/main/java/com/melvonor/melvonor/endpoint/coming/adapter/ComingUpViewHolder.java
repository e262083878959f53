/*
 * Looks up one coming-up row's card, text and link-icon views once, when the row is inflated, so
 * ComingUpAdapter can fill them on every bind without searching the layout again.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

class ComingUpViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "ComingUpViewHolder";

        /*
        Variables
         */
        private final CardView view;

        private final AppCompatTextView title;

        private final AppCompatTextView start;

        private final AppCompatTextView end;

        private final AppCompatTextView place;

        private final AppCompatTextView teacher;

        private final AppCompatImageView visio;

        private final AppCompatImageView lms;

        /*
        Functions
         */
        ComingUpViewHolder(View v) {
            super(v);
            // Each id must exist in row_comingup_item. A missing id leaves its field null, and the
            // adapter would then fail when it uses that view.
            view = v.findViewById(R.id.comingup_card);
            title = v.findViewById(R.id.comingup_title);
            start = v.findViewById(R.id.comingup_start);
            end = v.findViewById(R.id.comingup_end);
            place = v.findViewById(R.id.comingup_place);
            teacher = v.findViewById(R.id.comingup_teacher);
            visio = v.findViewById(R.id.link_visio);
            lms = v.findViewById(R.id.link_lms);
        }

        /**
         * Returns the whole inflated row, whereas getView returns only the card inside it, which
         * is the view that takes clicks and the transition.
         */
        public View getItemView() {
            return itemView;
        }

        public AppCompatTextView getTitle() {
            return title;
        }

        public AppCompatTextView getStart() {
            return start;
        }

        public CardView getView() {
            return view;
        }

        AppCompatTextView getPlace() {
            return place;
        }

        AppCompatTextView getTeacher() {
            return teacher;
        }

        public AppCompatTextView getEnd() {
            return end;
        }

        public AppCompatImageView getVisio() {
            return visio;
        }

        public AppCompatImageView getLms() {
            return lms;
        }
    }
