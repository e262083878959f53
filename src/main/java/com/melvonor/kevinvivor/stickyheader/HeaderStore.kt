/*
 * Builds and caches one header view per header id by creating a holder with the headers adapter
 * and binding it. Each view is measured to the list's width minus its horizontal padding. It also
 * remembers, for each adapter position, whether that position starts a new header id. The
 * onItemRange methods drop every cached view and the flags from the first affected position
 * onward, so later reads recompute them.
 */
package com.melvonor.kevinvivor.stickyheader

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Caches the measured header view of each header id and which adapter positions start a header run.
 */
class HeaderStore<T : RecyclerView.ViewHolder>(
    private val recyclerView: RecyclerView,
    private val headersAdapter: StickyHeaderAdapter<T>,
    val isSticky: Boolean
) {
    /**
     * Keyed by header id, so items that share an id share one view, bound with the first position
     * that asked for it.
     */
    private val headerViews = HashMap<Long, View>()
    /**
     * Indexed by adapter position; null means not computed yet, which lets the list grow with null
     * padding.
     */
    private val isHeaderByPosition = ArrayList<Boolean?>()

    fun getHeaderId(position: Int): Long = headersAdapter.getHeaderId(position)

    fun getHeaderView(position: Int): View {
        // getOrPut creates and binds only on a miss, so a cached view is not rebound for later
        // positions with the same id.
        val header = headerViews.getOrPut(headersAdapter.getHeaderId(position)) {
            val holder = headersAdapter.onCreateViewHolder(recyclerView)
            headersAdapter.onBindViewHolder(holder, position)
            holder.itemView.apply {
                // Gives the view params that the measure below can read, filling the width and
                // wrapping the height.
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }
        // Measured again when the list's width is known or has changed (the first offsets can
        // come before the list is laid out).
        if (header.isLayoutRequested || header.width != recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight) {
            // The width spec is exact at the list's width, and getChildMeasureSpec subtracts the
            // padding. For example, width 1080 with 24 on each side gives a MATCH_PARENT header
            // 1032 wide, the value the check above compares against.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
            // Unspecified, so the header takes its own wrapped height.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)
            header.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.paddingLeft + recyclerView.paddingRight, header.layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.paddingTop + recyclerView.paddingBottom, header.layoutParams.height)
            )
            // Laid out at the origin; drawing moves the canvas rather than the view.
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        }
        return header
    }

    /**
     * True when the item at this position has another header id than the item before it.
     */
    fun isHeader(position: Int): Boolean {
        // Pads with nulls until the index is valid; for example, size 3 and position 5 add three
        // nulls.
        while (isHeaderByPosition.size <= position) isHeaderByPosition.add(null)
        // Position 0 always starts a run; any other position compares its id with the previous one
        // and caches the answer. Ids 7, 7, 9 give false for position 1 and true for position 2.
        return isHeaderByPosition[position]
            ?: (position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1))
                .also { isHeaderByPosition[position] = it }
    }

    fun clear() {
        headerViews.clear()
        isHeaderByPosition.clear()
    }

    fun onItemRangeChanged(positionStart: Int, itemCount: Int) = invalidateFrom(positionStart)

    fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidateFrom(positionStart)

    fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidateFrom(positionStart)

    fun onItemRangeMoved(fromPosition: Int, toPosition: Int) = invalidateFrom(minOf(fromPosition, toPosition))

    private fun invalidateFrom(position: Int) {
        // Every cached view goes, since it was bound with data from a position that may have
        // changed.
        headerViews.clear()
        // Trims down to size position, keeping earlier flags, which depend only on their own and
        // the previous positions' ids.
        while (isHeaderByPosition.size > position) isHeaderByPosition.removeAt(isHeaderByPosition.size - 1)
    }
}
