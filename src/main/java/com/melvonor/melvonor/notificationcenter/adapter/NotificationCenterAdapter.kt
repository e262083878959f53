package com.melvonor.melvonor.notificationcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetViewHolder
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ly.count.android.sdk.Countly

/**
 * Adapter for notification center.
 * @param context current context, the context is used to open the notification dialog from an adapter.
 */
class NotificationCenterAdapter(private val context: Context,
                                private var notificationCenterModels: ArrayList<NotificationCenterModel>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Calendar instance in order to get the date from the list.
    private val calendar: Calendar = Calendar.getInstance()

    // The SimpleDateFormat to get the date from calendar to special format.
    private val sdfDate: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    // The SimpleDateFormat to get the hour from calendar to special format.
    private val sdfHour: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Method customized in order to create the view holder.
     * @param parent the parent view
     * @param viewType the view type already initialize.
     * @return holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View

        // Any type other than TYPE_DATA inflates the failure row. getItemViewType returns that
        // other type only for a null or empty list, which gives a single placeholder row.
        return if (viewType == Tools.TYPE_DATA) {
            val layoutInflater = LayoutInflater.from(parent.context)

            v = layoutInflater.inflate(R.layout.row_notification, parent, false)

            NotificationCenterViewholder(v)
        } else {
            v = LayoutInflater.from(parent.context).inflate(R.layout.row_internet_failure, parent, false)

            InternetViewHolder(v)
        }
    }

    /**
     * Method customized in order to combine the ViewHolder.
     * @param holder the view holder.
     * @param position the position of the view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentPosition = holder.adapterPosition
        // The type depends only on whether the list is empty, not on the index, so every row of a
        // non-empty list is TYPE_DATA.
        val type = getItemViewType(currentPosition)

        if (type == Tools.TYPE_DATA) {
            val viewholder = holder as NotificationCenterViewholder

            // A TYPE_DATA row implies a non-null, non-empty list, so this block always runs in the
            // data branch.
            notificationCenterModels?.let { list ->

                // Clearing values left by a previously bound notification.
                viewholder.type.text = ""
                viewholder.typeIcon.setImageDrawable(null)
                viewholder.date.text = ""
                viewholder.hour.text = ""
                viewholder.title.text = ""
                viewholder.description.text = ""

                list[position].type?.let { type ->

                    // Setting the type
                    viewholder.type.text = UiWrapper().getTypeByTypeKey(context, type).capitalize()

                    // Icon of the type down here
                    viewholder.typeIcon.setImageResource(UiWrapper().getDrawableByType(context, type))
                }

                // Setting the date.
                list[position].date?.let { dateValue ->

                    calendar.timeInMillis = dateValue
                    // One calendar and formatter pair is shared across all binds. The date is
                    // epoch milliseconds, shown in the default time zone and locale: "dd MMMM
                    // yyyy" gives the full month name and "HH:mm" is 24-hour.
                    viewholder.date.text = sdfDate.format(calendar.time)
                    viewholder.hour.text = sdfHour.format(calendar.time)
                }

                // Setting title.
                list[position].title?.let { titleValue ->

                    viewholder.title.text = titleValue
                }

                // Setting description.
                list[position].description?.let { descriptionValue ->

                    viewholder.description.text = descriptionValue
                }

                // Setting the click listener.
                viewholder.itemView.setOnClickListener {

                    // The analytics event is recorded only when Countly is available; the dialog
                    // opens either way.
                    if (CountlyWrapper().isCountlyAvailable(context)) {

                        Countly.sharedInstance().recordEvent(context.getString(R.string.countly_dashboard_notification_details))
                    }

                    // The cast requires the adapter to be built with a NotificationCenterActivity,
                    // or a click throws ClassCastException. A null type or tag is passed as an
                    // empty string.
                    DialogActivityWrapper()
                            .notificationCenterDialog(context as NotificationCenterActivity,
                                    list[position].type.orEmpty(),
                                    list[position].tag.orEmpty())
                }
            }
        } else {
            (holder as InternetViewHolder).internet.setText(R.string.no_notifications)
        }
    }

    /**
     * Method customized in order to get the view type of the ViewHolder.
     * @param position the position of the view holder.
     * @return viewHolderType.
     */
    override fun getItemViewType(position: Int): Int {
        // A null or empty list maps to the placeholder type so that getItemCount's single row has
        // a view to show.
        return if (notificationCenterModels == null || notificationCenterModels!!.isEmpty()) {
            Tools.RESPONSE_NULL!!
        } else
            Tools.TYPE_DATA!!
    }

    /**
     * Getting the total count of items.
     * @return count.
     */
    override fun getItemCount(): Int {

        return if (notificationCenterModels != null && !notificationCenterModels!!.isEmpty()) {

            notificationCenterModels!!.size
        } else {

            // One row, not zero, so the "no notifications" placeholder appears.
            1
        }
    }

    /**
     * Clearing all the items.
     */
    fun clearNotification() {
        // Swaps in a new empty list, leaving the caller's list untouched; the adapter then shows
        // the placeholder. No change notification is sent from here.
        notificationCenterModels = ArrayList()
    }

    companion object {
        /**
         * Takes the first 24 characters; "NotificationCenterAdapter" has 25, giving
         * "NotificationCenterAdapte". A shorter class name would throw.
         */
        private val TAG = NotificationCenterAdapter::class.java.simpleName.substring(0..23)
    }
}
