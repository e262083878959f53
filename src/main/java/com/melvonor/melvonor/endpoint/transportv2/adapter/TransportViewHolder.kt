/*
 * Fills one recycled station item: the station name, a strip of line icons with duplicates
 * removed, and one row per destination that shows its soonest departure. bind is the entry point.
 * It builds each row through generateDestinationRow, which picks one model and builds its label
 * through generateLabelTime. It also wires a click on the row that opens TransportDetailDialog
 * through displayDetail, using the hosting fragment fmt. Every view lookup is nullable, so a
 * layout without one of these ids just skips that part.
 */
package com.melvonor.melvonor.endpoint.transportv2.adapter

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.transportv2.TransportDetailDialog
import com.melvonor.melvonor.endpoint.transportv2.extension.generateIcon
import com.melvonor.melvonor.endpoint.transportv2.model.TransportModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * fmt serves both as the dialog's target fragment and as the source of the fragment manager that
 * shows it.
 */
class TransportViewHolder(itemView: View, val fmt: Fragment) :
    RecyclerView.ViewHolder(itemView) {

    val stationNameTextview: MaterialTextView? =
        itemView.findViewById(R.id.transport_station_station_name_textview)
    val iconStationLinearlayout: LinearLayoutCompat? =
        itemView.findViewById(R.id.transport_station_icon_station_linearlayout)
    val headlineBarrier = itemView.findViewById<Barrier?>(R.id.transport_station_headline_barrier)
    val destinationLinearlayout: LinearLayoutCompat? =
        itemView.findViewById(R.id.transport_station_destination_linearlayout)

    fun bind(station: Pair<String, List<Pair<String, List<TransportModel>>>>) {
        stationNameTextview?.text = station.first

        iconStationLinearlayout?.let {
            // A recycled holder still holds the previous station's views, so without clearing,
            // icons from earlier bindings would pile up.
            it.removeAllViews()

            // Icons from all destinations are merged, nulls are dropped and duplicates collapse on
            // type plus label. For example, two models whose icons both have type bus and label 12
            // yield a single icon, and the first occurrence keeps its position.
            station.second
                .map { dest -> dest.second.map { model -> model.icon } }
                .flatten()
                .filterNotNull()
                .distinctBy { icon -> "${icon.type} ${icon.label}" }
                .forEach { icon ->
                    val inflater = LayoutInflater.from(itemView.context)
                    it.addView(icon.generateIcon(inflater, it))
                }
        }

        destinationLinearlayout?.let {
            // Cleared for the same recycling reason as the icon strip.
            it.removeAllViews()

            station.second.forEach { destination ->
                val inflater = LayoutInflater.from(itemView.context)
                val viewRow = destination.generateDestinationRow(inflater, it)
                it.addView(viewRow)
            }
        }
    }

    /**
     * Each destination list must be non-empty, because first() throws on an empty list both here
     * for the row icon and below for the label.
     */
    private fun Pair<String, List<TransportModel>>.generateDestinationRow(
        inflater: LayoutInflater,
        parent: LinearLayoutCompat
    ): ConstraintLayout {
        val viewRow =
            inflater.inflate(R.layout.transport_station_item_row, parent, false) as ConstraintLayout

        // The row icon comes only from the destination's first model, not from the model chosen
        // for the label.
        this.second.first().icon?.let { icon ->
            val inflaterIcon = LayoutInflater.from(itemView.context)
            icon.generateIcon(
                inflaterIcon,
                viewRow,
                viewRow.findViewById(R.id.transport_station_item_row_shapableimageview)
            )
        }

        viewRow.findViewById<MaterialTextView>(R.id.transport_station_destination_name_textview).let {
            it?.text = this.first
        }

        viewRow.findViewById<LinearLayoutCompat>(R.id.transport_station_destination_label_linearlayout).let {
            val inflater = LayoutInflater.from(itemView.context)

            // earliest departure first, unparseable times sort before the rest
            val model: TransportModel = this.second.sortedBy { model ->
                try {
                    // expectedTime is preferred over the scheduled time when both are set, and a
                    // ParseException maps the model to a null sort key.
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss Z",
                        Locale.getDefault()
                    ).parse(
                        model.expectedTime ?: model.time ?: ""
                    )?.time
                } catch (ignored: ParseException) {
                    null
                }
            }.first()

            it.addView(
                model.generateLabelTime(inflater, it)
            )
        }

        viewRow.setOnClickListener {
            displayDetail(this)
        }

        return viewRow
    }

    private fun TransportModel.generateLabelTime(
        inflater: LayoutInflater,
        parent: LinearLayoutCompat
    ): MaterialCardView {
        val viewLabel =
            inflater.inflate(R.layout.transport_time_label, parent, false) as MaterialCardView
        try {
            // A null result from parse is turned into a ParseException, so it takes the same
            // hide-the-label path as a failed parse.
            val date = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss Z",
                Locale.getDefault()
            ).parse(
                this.expectedTime ?: this.time ?: ""
            ) ?: throw ParseException(
                "Unparseable date: `${this.expectedTime} ?: ${this.time} ?: \"\"`",
                0
            )
            val now = Calendar.getInstance(Locale.getDefault()).timeInMillis
            // diff is in milliseconds and is negative once the departure has passed.
            val diff = date.time - now

            viewLabel.findViewById<MaterialTextView>(R.id.transport_time_materialtextview)?.let {
                val text =
                    if (diff > TimeUnit.MINUTES.toMillis(15)) { // display departure date if too long
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
                    } else if (diff > TimeUnit.MINUTES.toMillis(1)) {
                        val min = TimeUnit.MILLISECONDS.toMinutes(diff).toString()
                        "$min min"
                    } else {
                        "0 min"
                    }

                it.text = text
                // A null realtime counts as not realtime.
                if (this.realtime == true) {
                    val realtimeDrawable = ContextCompat
                        .getDrawable(it.context, R.drawable.ic_baseline_rss_feed_18)

                    it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        realtimeDrawable,
                        null,
                        null,
                        null
                    )
                } else {
                    // A non-realtime time gets a leading tilde, for example ~ 7 min, while a
                    // realtime one gets the feed icon at its start instead.
                    it.text = "~ ${it.text}"
                }
            }
        } catch (ignored: ParseException) {
            // Only the label is hidden, so the row still shows its destination name and icon.
            viewLabel.visibility = View.GONE
        }

        return viewLabel
    }

    private fun displayDetail(destination: Pair<String, List<TransportModel>>) {
        // The station name is read back from the bound text view and falls back to an empty string
        // if that view is missing.
        val detailDialog = TransportDetailDialog.newInstance(
            stationNameTextview?.text?.toString().orEmpty(),
            destination
        )

        detailDialog.setTargetFragment(fmt, 0)
        // The destination pair's string form serves as the fragment tag.
        detailDialog.show(fmt.parentFragmentManager, destination.toString())
    }

    companion object {
        private const val TAG = "TransportViewHolder"
    }
}
