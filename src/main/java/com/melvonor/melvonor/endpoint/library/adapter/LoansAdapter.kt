/*
 * Lists the user's loans in a RecyclerView, with one optional status card in front. A non-zero
 * code switches on the card row, and getItemViewType maps each position to a loan row, a
 * connection-failure card or an empty-result card. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder asks getItemViewType again, then binds a Loans item or fills the
 * card's text from message.
 */
package com.melvonor.melvonor.endpoint.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.library.adapter.viewholder.LoansViewHolder
import com.melvonor.melvonor.endpoint.library.model.Loans
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetCardViewHolder

/**
 * The list, code and message are fixed once the adapter is built; nothing here updates them.
 */
class LoansAdapter(
    private var response: List<Loans>,
    private var context: Context,
    private var code: Int = 0,
    private var message: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "LoansAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            Tools.TYPE_DATA -> {
                LoansViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_loans_item, parent, false))
            }
            // The failure and empty cards reuse the same layout and InternetCardViewHolder; only
            // their bound text differs.
            Tools.TYPE_EMPTY_CARD, Tools.TYPE_INTERNET_CARD -> {
                InternetCardViewHolder(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_internet_card_failure, parent, false))
            }
            else -> {
                LoansViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_loans_item, parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // A null response or a failure turns every row into a card; NO_INTERNET limits the
            // card to the first row, so 2 loans give a card followed by two loan rows.
            code == Tools.RESPONSE_NULL ||
                    code == Tools.ON_FAILURE ||
                    (code == Tools.NO_INTERNET && position == 0) -> Tools.TYPE_INTERNET_CARD
            // Reached only when no failure case applies and the loan list is empty.
            code == Tools.RESPONSE_EMPTY && response.isEmpty() -> Tools.TYPE_EMPTY_CARD
            else -> Tools.TYPE_DATA
        }
    }

    /**
     * code 0 gives exactly one row per loan; any other code adds one for the card, e.g. 4 loans
     * give 5 rows.
     */
    override fun getItemCount() = if (code == 0) response.size else response.size + 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (getItemViewType(position)) {
            // The card sits at position 0 whenever code is non-zero, so loans are read one index
            // lower: position 3 binds response[2].
            Tools.TYPE_DATA -> {
                (holder as LoansViewHolder).bind(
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
                        // A null or blank message is replaced by an empty string; if the device is
                        // offline that text follows a newline inside no_internet_text, otherwise
                        // it is shown unchanged.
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
            // The empty card displays message verbatim, even when it is null.
            Tools.TYPE_EMPTY_CARD -> (holder as InternetCardViewHolder).internet.text = message
        }
    }
}
