/*
 * Passes each RecyclerView adapter change notification on to the HeaderStore it was built with. A
 * full data change clears that store, while the range events hand their positions on to it.
 */
package com.melvonor.kevinvivor.stickyheader

import androidx.recyclerview.widget.RecyclerView

class HeaderAdapterDataObserver constructor(
    private val internalHeaderStore: HeaderStore<*>
) : RecyclerView.AdapterDataObserver() {

    /**
     * This event carries no positions to adjust, so the whole store is emptied instead.
     */
    override fun onChanged() {
        internalHeaderStore.clear()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        internalHeaderStore.onItemRangeChanged(positionStart, itemCount)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        internalHeaderStore.onItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        internalHeaderStore.onItemRangeRemoved(positionStart, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        internalHeaderStore.onItemRangeMoved(fromPosition, toPosition)
    }
}
