/*
 * Feeds a RecyclerView with hold rows, optionally preceded by one status card. The constructor's
 * code picks the mode: zero shows only data rows, while any other value adds one extra row.
 * getItemViewType decides per position whether a row is data, a failure card or an empty-result
 * card. onCreateViewHolder inflates the matching layout, and onBindViewHolder recomputes the type
 * to either bind a Holds item or write the message into the card.
 */
package com.melvonor.melvonor.endpoint.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.library.adapter.viewholder.HoldsViewHolder
import com.melvonor.melvonor.endpoint.library.model.Holds
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetCardViewHolder

/**
 * response, code and message are set only at construction and nothing in this class changes them,
 * so showing a new state means building a new adapter.
 */
class HoldsAdapter(
    private var response: List<Holds>,
    private val context: Context,
    private var code: Int = 0,
    private var message: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "HoldsAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            Tools.TYPE_DATA -> {
                HoldsViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_holds_item, parent, false))
            }
            // Both card kinds share one layout and holder; they differ only in the text written
            // during binding.
            Tools.TYPE_EMPTY_CARD, Tools.TYPE_INTERNET_CARD -> {
                InternetCardViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_internet_card_failure, parent, false))
            }
            else -> {
                HoldsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_holds_item, parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // RESPONSE_NULL and ON_FAILURE make every position a failure card, while NO_INTERNET
            // makes only position 0 a card; e.g. NO_INTERNET with 3 holds gives 4 rows: a card,
            // then three data rows.
            code == Tools.RESPONSE_NULL ||
                    code == Tools.ON_FAILURE ||
                    (code == Tools.NO_INTERNET && position == 0) -> Tools.TYPE_INTERNET_CARD
            // Checked after the failure cases, and only when the list is really empty.
            code == Tools.RESPONSE_EMPTY && response.isEmpty() -> Tools.TYPE_EMPTY_CARD
            else -> Tools.TYPE_DATA
        }
    }

    /**
     * Any non-zero code reserves one row for the card: 2 holds give 2 rows with code 0 and 3 rows
     * otherwise.
     */
    override fun getItemCount() = if (code == 0) response.size else response.size + 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (getItemViewType(position)) {
            // With a non-zero code the card occupies position 0, so data rows shift down by one:
            // position 1 binds response[0].
            Tools.TYPE_DATA -> {
                (holder as HoldsViewHolder).bind(
                    response[
                        if (code != 0)
                            position - 1
                        else
                            position
                    ]
                )
            }
            Tools.TYPE_INTERNET_CARD -> {
                (holder as InternetCardViewHolder)
                    .internet
                    .text = (message.takeIf {
                        // A null or blank message becomes an empty string; when the device is
                        // offline it is inserted after a newline into no_internet_text, otherwise
                        // it is shown alone.
                        it.isNotNullOrBlank()
                    } ?: "").let {
                        if (!NetworkUtils.isOnline(context)) {
                            context.getString(
                                R.string.no_internet_text,
                                "\n$it"
                            )
                        } else it
                    }
            }
            // The empty card shows the message exactly as given, null included.
            Tools.TYPE_EMPTY_CARD -> (holder as InternetCardViewHolder).internet.text = message
        }
    }
}
