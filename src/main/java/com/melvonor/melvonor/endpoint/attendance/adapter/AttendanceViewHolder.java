/*
 * Holds a group card's title view and the linear container into which AttendanceAdapter inflates
 * one row per entry, both looked up once when the holder is created.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

public class AttendanceViewHolder extends RecyclerView.ViewHolder
{
    private final AppCompatTextView title;
    private final LinearLayoutCompat linear;

    public AttendanceViewHolder(View v)
    {
        super(v);

        title = v.findViewById(R.id.attendance_container_title);
        linear = v.findViewById(R.id.list_attendance);
    }

    public AppCompatTextView getTitle()
    {
        return title;
    }

    public LinearLayoutCompat getLinear()
    {
        return linear;
    }
}
