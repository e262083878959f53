/*
 * Builds or reuses the row view for one category entry in a profile selection list. When the
 * app-wide selection limit is 1 it inflates a radio layout, otherwise a checkbox layout. bind
 * fills the title and check state, hides rows that are filtered out, and disables unchecked rows
 * once the limit is reached. Clicks go back to the adapter through clickAt with the position fixed
 * at construction.
 */
package com.melvonor.melvonor.endpoint.categories.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfileEndpoint
import com.melvonor.melvonor.utils.config.Config

internal class CategoriesProfileViewHolder(
    private val adapter: ListCategoriesProfileAdapter,
    private val position: Int,
    itemView: View?,
    parent: ViewGroup
) {
    var itemView: LinearLayout
    var compoundButton: CompoundButton
    private var maxSelection = Int.MAX_VALUE

    init {
        // Reads the selection limit from the application object, which must be a Config.
        maxSelection = (parent.context.applicationContext as Config).maxChecked
        // A recycled view is reused only if it is a LinearLayout; any other view, or null, causes
        // a new row to be inflated into parent without attaching it.
        this.itemView = if (itemView is LinearLayout) {
            itemView
        } else {
            LayoutInflater.from(parent.context).inflate(
                if (maxSelection == 1) R.layout.categories_profile_entry_radio else R.layout.categories_profile_entry_check,
                parent,
                false
            ) as LinearLayout
        }
        compoundButton = this.itemView.findViewById(R.id.entry_compound)
    }

    fun bind(entry: CategoriesProfileEndpoint, show: Boolean, lessThan: Boolean): View {
        var lessThanCorrection = lessThan
        // Hidden rows are also shrunk to zero width and height, so they take no space in the list.
        if (!show) {
            itemView.visibility = View.GONE
            itemView.layoutParams.width = 0
            itemView.layoutParams.height = 0
        }
        // Entries stay selectable while under the limit, when already checked, or in single-choice mode
        lessThanCorrection = lessThanCorrection || entry.checked || maxSelection == 1
        // Reports the position given to the constructor, not a position looked up at click time.
        itemView.setOnClickListener { adapter.clickAt(position) }
        // Example: with a limit of 3, three rows checked and lessThan false, the checked rows stay
        // enabled so they can be unchecked, while the unchecked rows are disabled.
        itemView.isEnabled = lessThanCorrection
        compoundButton.text = entry.title
        compoundButton.isChecked = entry.checked
        compoundButton.isEnabled = lessThanCorrection
        return itemView
    }
}
