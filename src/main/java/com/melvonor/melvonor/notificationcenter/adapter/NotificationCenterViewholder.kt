package com.melvonor.melvonor.notificationcenter.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

/**
 * Viewholder for notification center.
 * @param itemView the view to initialize in order to get the main elements.
 */
class NotificationCenterViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // The type icon in order to set an icon about type.
    val typeIcon: AppCompatImageView = itemView.findViewById(R.id.notification_center_type_icon)

    // Element for type.
    val type: AppCompatTextView = itemView.findViewById(R.id.notification_center_type)

    // Element for date.
    val date: AppCompatTextView = itemView.findViewById(R.id.notification_center_date)

    // Element for hour.
    val hour: AppCompatTextView = itemView.findViewById(R.id.notification_center_hour)

    // Element for title.
    val title: AppCompatTextView = itemView.findViewById(R.id.notification_center_title)

    // Element for description.
    val description: AppCompatTextView = itemView.findViewById(R.id.notification_center_description)
}
