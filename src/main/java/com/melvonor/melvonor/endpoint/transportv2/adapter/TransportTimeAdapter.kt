/*
 * Feeds a list-style widget with departure times, each pair holding the time text and whether it
 * is real-time. getView inflates a row layout, writes the time, and shows the first row in bold
 * orange. Real-time entries get a feed icon, and the other entries get a tilde prefix. Every row
 * reports the single view type TypeItem.DATA.
 */
package com.melvonor.melvonor.endpoint.transportv2.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.melvonor.melvonor.R
import com.google.android.material.textview.MaterialTextView

class TransportTimeAdapter(val context: Context, private val listOfTimeAndRealPair: List<Pair<String, Boolean>>) : BaseAdapter() {

    override fun getCount(): Int {
        return listOfTimeAndRealPair.size
    }

    override fun getItemViewType(position: Int): Int {
        return TypeItem.DATA.id
    }

    override fun getItem(position: Int): Pair<String, Boolean> {
        return listOfTimeAndRealPair[position]
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the pair's hashCode, so two equal time and flag pairs get the same id.
        return getItem(position).hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (convertView as? MaterialTextView
            ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_detail_transport_v2_item_list, parent, false) as LinearLayoutCompat)
            .apply {
                val textView = this.findViewById<MaterialTextView>(R.id.transport_detail_text_item_list)
                val (time, isRealTime) = getItem(position)
                Log.d(TAG, "$time, $isRealTime")
                // Only row 0, the first time in the list, is styled in bold orange.
                if (position == 0) {
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                    textView.setTextColor(textView.context.getColor(android.R.color.holo_orange_dark))
                }
                textView.text = time

                if (isRealTime) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            textView.context,
                            R.drawable.ic_baseline_rss_feed_24
                        ),
                        null, null, null
                    )
                    // The icon is tinted orange on row 0 to match its text and black on every
                    // other row.
                    TextViewCompat.setCompoundDrawableTintList(
                        textView, ColorStateList.valueOf(
                            if (position == 0) textView.context.getColor(android.R.color.holo_orange_dark) else Color.BLACK
                        )
                    )
                } else {
                    // Times that are not real-time are marked as approximate
                    textView.text = "~ ${textView.text}"
                }
            }
    }

    /**
     * A single-value enum that supplies the id returned by getItemViewType.
     */
    enum class TypeItem(val id: Int) {
        DATA(0)
    }

    companion object {
        private const val TAG = "TransportTimeAdapter"
    }
}
