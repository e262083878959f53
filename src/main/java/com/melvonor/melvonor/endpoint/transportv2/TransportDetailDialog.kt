/*
 * Shows a dialog for one transit stop and one destination, with a title, an optional map button,
 * the line icon, the destination name and up to six upcoming departures. newInstance turns the
 * stop name and a destination's TransportModel list into Bundle arguments. It formats each
 * departure in advance as a display string paired with its realtime flag. onCreateDialog calls
 * initData to copy those arguments into fields before it binds any view from them.
 */
package com.melvonor.melvonor.endpoint.transportv2

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.transportv2.adapter.TransportTimeAdapter
import com.melvonor.melvonor.endpoint.transportv2.extension.generateIcon
import com.melvonor.melvonor.endpoint.transportv2.model.TransportCoordinates
import com.melvonor.melvonor.endpoint.transportv2.model.TransportIcon
import com.melvonor.melvonor.endpoint.transportv2.model.TransportModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class TransportDetailDialog: DialogFragment() {
    /**
     * These fields stay null until initData runs, and every reader uses a safe call or a default.
     */
    private var stopName: String? = null
    private var icon: TransportIcon? = null
    private var coordinates: TransportCoordinates? = null
    private var destinationName: String? = null
    private var transportTimeList: List<Pair<String, Boolean>>? = null

    private fun initData(bundle: Bundle) {
        stopName = bundle.getString(TRANSPORT_DETAIL_DIALOG_STOP_NAME)
        icon = bundle.getSerializable(TRANSPORT_DETAIL_DIALOG_STOP_ICON) as? TransportIcon
        coordinates = bundle.getSerializable(TRANSPORT_DETAIL_DIALOG_STOP_COORDINATES) as? TransportCoordinates
        destinationName = bundle.getString(TRANSPORT_DETAIL_DIALOG_DESTINATION_NAME)
        // Because of erasure, filterIsInstance can only check for Pair, not for its element types.
        // A missing or non-array value gives null.
        transportTimeList = (bundle.getSerializable(TRANSPORT_DETAIL_DIALOG_DESTINATION_TRANSPORT_TIME_LIST) as? Array<*>)
            ?.filterIsInstance<Pair<String, Boolean>>()
    }

    /**
     * If either activity or arguments is null, the let chain yields null and this same
     * IllegalStateException is thrown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            arguments?.let { bundle ->
                initData(bundle)
                val view = activity.layoutInflater.inflate(R.layout.dialog_detail_transport_v2, null)?.also { view ->
                    view.findViewById<MaterialTextView>(R.id.transport_detail_title_textview)?.apply {
                        text = stopName
                    }
                    view.findViewById<MaterialButton>(R.id.transport_detail_map_button)?.apply {
                        // The button gets a listener only when both coordinates are present,
                        // otherwise it is hidden. A click opens a geo: URI built from latitude and
                        // longitude with ACTION_VIEW.
                        if ((coordinates?.latitude != null) && (coordinates?.longitude != null))
                            setOnClickListener { view ->
                                view.context.startActivity(Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("geo:${coordinates?.latitude},${coordinates?.longitude}")
                                ))
                            }
                        else
                            visibility = View.GONE
                    }
                    icon?.let { nonNullIcon ->
                        val layoutInflater = LayoutInflater.from(view.context)
                        // The cast assumes the inflated layout root is a ViewGroup, since
                        // generateIcon takes it as one.
                        val rootView = view as ViewGroup
                        val titleIconView = view.findViewById<ConstraintLayout>(R.id.transport_detail_title_icon)
                        nonNullIcon.generateIcon(layoutInflater, rootView, titleIconView)
                    }
                    val titleBarrier = view.findViewById<View>(R.id.transport_detail_title_barrier)
                    val destinationTextView = view.findViewById<View>(R.id.transport_detail_destination_textview)
                    view.findViewById<MaterialTextView>(R.id.transport_detail_destination_name_textview)?.apply {
                        text = destinationName
                    }
                    view.findViewById<MaterialTextView>(R.id.transport_detail_departure_textview)?.apply {
                        // The plural form is picked from the number of departures, with 0 when the
                        // list is missing.
                        text = view.resources.getQuantityString(R.plurals.transport_dialog_departure, transportTimeList?.count() ?: 0)
                    }
                    view.findViewById<ListView>(R.id.detail_directory_list_contact)?.apply {
                        adapter = TransportTimeAdapter(context, transportTimeList ?: emptyList())
                        isClickable = false
                    }
                }
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                return@let AlertDialog.Builder(activity).setView(view).create().apply {
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        private const val TAG = "TransportDetailDialog"

        private const val TRANSPORT_DETAIL_DIALOG_STOP_NAME = "TRANSPORT_DETAIL_DIALOG_STOP_NAME"
        private const val TRANSPORT_DETAIL_DIALOG_STOP_ICON = "TRANSPORT_DETAIL_DIALOG_STOP_ICON"
        private const val TRANSPORT_DETAIL_DIALOG_STOP_COORDINATES = "TRANSPORT_DETAIL_DIALOG_STOP_COORDINATES"
        private const val TRANSPORT_DETAIL_DIALOG_DESTINATION_NAME = "TRANSPORT_DETAIL_DIALOG_DESTINATION_NAME"
        private const val TRANSPORT_DETAIL_DIALOG_DESTINATION_TRANSPORT_TIME_LIST = "TRANSPORT_DETAIL_DIALOG_DESTINATION_TRANSPORT_TIME_LIST"

        /**
         * Needs a non-empty model list, because icon and coordinates come from its first element
         * and first() throws on an empty list.
         */
        fun newInstance(
            stopName: String,
            destinationPair: Pair<String, List<TransportModel>>
        ): DialogFragment {
            return TransportDetailDialog().apply {
                val bundle = Bundle()
                bundle.putString(TRANSPORT_DETAIL_DIALOG_STOP_NAME, stopName)
                bundle.putSerializable(TRANSPORT_DETAIL_DIALOG_STOP_ICON, destinationPair.second.first().icon)
                bundle.putSerializable(TRANSPORT_DETAIL_DIALOG_STOP_COORDINATES, destinationPair.second.first().coordinates)
                bundle.putSerializable(TRANSPORT_DETAIL_DIALOG_DESTINATION_NAME, destinationPair.first)
                // Read once, so every departure is measured against the same instant.
                val now = Calendar.getInstance(Locale.getDefault()).timeInMillis

                // Entries dropped by mapNotNull do not count toward the limit. take(6) keeps the
                // first six remaining departures in list order, and the array is the form initData
                // reads back.
                bundle.putSerializable(TRANSPORT_DETAIL_DIALOG_DESTINATION_TRANSPORT_TIME_LIST, destinationPair.second
                    ?.mapNotNull { transport ->
                        val timeAsString = if (transport.expectedTime.isNullOrEmpty())
                            transport.time
                        else
                            transport.expectedTime
                        // The string must carry a date, a time and a numeric zone offset. The
                        // parsed instant minus now picks the label.
                        val hourString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(timeAsString!!)?.also { hourDate ->
                            val diff = hourDate.time - now
                            // A departure 20 minutes away shows as HH:mm. At 7.5 minutes it shows
                            // "7 min", because toMinutes truncates. Exactly 15 minutes gives "15
                            // min", and anything up to 1 minute ahead gives "0 min". A departure
                            // at or before now is dropped. A null realtime flag counts as false.
                            return@mapNotNull if (diff > TimeUnit.MINUTES.toMillis(15)) {
                                SimpleDateFormat("HH:mm", Locale.getDefault()).format(hourDate) to (transport.realtime ?: false)
                            } else if (diff > TimeUnit.MINUTES.toMillis(1)) {
                                "${TimeUnit.MILLISECONDS.toMinutes(diff)} min" to (transport.realtime ?: false)
                            } else if (diff > 0){
                                "0 min" to (transport.realtime ?: false)
                            } else {
                                // The time has passed, exclude it
                                null
                            }
                        } ?: throw ParseException("Unparseable date: `${transport.expectedTime} ?: ${transport.time} ?: \"\"`", 0)
                    }?.take(6)?.toTypedArray()
                )
                // Set as fragment arguments so onCreateDialog can read them, including after the
                // fragment is recreated.
                arguments = bundle
            }
        }
    }
}
