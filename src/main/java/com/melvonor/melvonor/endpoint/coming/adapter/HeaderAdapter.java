/*
 * Supplies sticky date headers for the coming-up list, looking them up by position in the parallel
 * lists headerDate and headerText. When code is nonzero, position 0 belongs to the status row.
 * Binding and id lookup therefore skip position 0 and shift later positions down by one, matching
 * ComingUpAdapter's row layout.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.kevinvivor.stickyheader.StickyHeaderAdapter;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HeaderAdapter implements StickyHeaderAdapter<HeaderAdapter.HeaderHolder> {

    private static final String TAG = "HeaderAdapter";

    /*
    Variables
     */
    private final List<String> headerDate;

    private final List<String> headerText;

    private final SimpleDateFormat dateInst = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Mirrors ComingUpAdapter's code; 0 means there is no status row.
     */
    private Integer code = 0;

    /*
    Functions
     */

    public HeaderAdapter(List<String> date, List<String> text) {
        headerDate = date;
        headerText = text;
    }

    public HeaderAdapter(List<String> date, List<String> text, Integer code) {
        this.code = code;
        headerDate = date;
        headerText = text;
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent) {
        final View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_comingup, parent, false);
        return new HeaderHolder(parentView);
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        try {
            // The status row at position 0 is left unbound. Any exception, such as an index past
            // the lists, is printed and the holder keeps its previous text.
            if (position != 0 || code == 0) {
                if (code != 0) {
                    position = position - 1;
                }
                holder.date.setText(headerDate.get(position));
                holder.text.setText(headerText.get(position));
                holder.text.setText(headerText.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getHeaderId(int position) {
        long id = 0;

        if ((position != 0 || code == 0) && !headerDate.isEmpty()) {

            if (code != 0) {
                position = position - 1;
            }

            // An out-of-range position returns id 0, the same as the status row and an empty list.
            if (position < headerDate.size()) {
                final String header = headerDate.get(position);
                final StringBuilder headerOne = new StringBuilder();

                // The id is built from the character codes of the header date
                for (final char character : header.toCharArray()) {
                    headerOne.append((int) character);
                }

                // Example: "ab" gives 97 and 98, so the digits "9798" make id 9798. Equal date
                // strings always give equal ids. longValue keeps only the low 64 bits once the
                // digits exceed the long range.
                id = new BigInteger(headerOne.toString()).longValue();
            }
        }
        return id;
    }

    /**
     * Holds the header row's two text views, which are bound directly from headerDate and
     * headerText.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView text;
        public AppCompatTextView date;

        HeaderHolder(View parentView) {
            super(parentView);
            text = parentView.findViewById(R.id.text_header);
            date = parentView.findViewById(R.id.date_header);
        }
    }
}
