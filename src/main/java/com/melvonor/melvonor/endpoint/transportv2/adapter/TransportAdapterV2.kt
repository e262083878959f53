/*
 * Shows transport entries in a RecyclerView, where each entry is a name paired with named groups
 * of TransportModel, with a status card on top of the data or in place of it. The code field
 * decides the layout and the row offset. getItemCount, getItemViewType and onBindViewHolder must
 * agree on that offset. setAggregateData replaces the list and the code together and redraws every
 * row.
 */
package com.melvonor.melvonor.endpoint.transportv2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.transportv2.model.TransportModel
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetCardViewHolder

class TransportAdapterV2(
        private val fragment: Fragment,
        private var aggregateData: List<Pair<String, List<Pair<String, List<TransportModel>>>>>,
        var code: Int = if (aggregateData.isEmpty()) Tools.RESPONSE_EMPTY else 0,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int) =
        when {
            // Both failure codes show the card on every row, while NO_INTERNET shows it only on
            // row 0, above the data.
            code == Tools.RESPONSE_NULL || code == Tools.ON_FAILURE -> Tools.TYPE_INTERNET_CARD
            code == Tools.NO_INTERNET && position == 0 -> Tools.TYPE_INTERNET_CARD
            code == Tools.RESPONSE_EMPTY && aggregateData.isEmpty() -> Tools.TYPE_EMPTY_CARD
            else -> Tools.TYPE_DATA
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Both card types share the failure layout, and their text is set in onBindViewHolder.
        return if (viewType == Tools.TYPE_INTERNET_CARD || viewType == Tools.TYPE_EMPTY_CARD) {
            val internetCard =
                    layoutInflater.inflate(R.layout.row_internet_card_failure, parent, false)
            InternetCardViewHolder(internetCard)
        } else {
            TransportViewHolder(
                layoutInflater.inflate(R.layout.transport_station_item, parent, false),
                fragment
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        when (holder) {
            is InternetCardViewHolder -> {
                // Both card types show the same no-transport message, whatever the code is.
                holder.internet?.text = holder.internet?.context?.getString(R.string.no_transport)
            }
            is TransportViewHolder -> {
                // With NO_INTERNET the card takes row 0, so row 1 shows entry 0.
                holder.bind(aggregateData[if (code == Tools.NO_INTERNET) position - 1 else position])
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list, or NO_INTERNET, reports one extra row so the card has a slot. For
        // example, 0 entries gives 1 row, 3 entries give 3 rows, and 3 with NO_INTERNET give 4.
        return aggregateData.size + if (aggregateData.isEmpty() || code == Tools.NO_INTERNET) 1 else 0
    }

    /**
     * The default code is recomputed from the new list, so passing only a list clears any earlier
     * failure code. For example, a non-empty list resets NO_INTERNET to 0.
     */
    fun setAggregateData(aggregateData: List<Pair<String, List<Pair<String, List<TransportModel>>>>>,
                         code: Int = if (aggregateData.isEmpty()) Tools.RESPONSE_EMPTY else 0) {
        this.aggregateData = aggregateData
        this.code = code
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "TransportAdapterV2"
    }
}
