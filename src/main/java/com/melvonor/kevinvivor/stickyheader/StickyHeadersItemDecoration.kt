/*
 * Reserves space above each item that starts a header run and draws the header views from
 * HeaderStore over the list. getItemOffsets pushes the first item of each run down by its header's
 * measured height. onDrawOver walks the visible children from bottom to top and draws each run's
 * header at its child's top. The Builder creates the HeaderStore and registers a
 * HeaderAdapterDataObserver built on it with the adapter.
 */
package com.melvonor.kevinvivor.stickyheader

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a header above each run of items sharing a header id; when sticky, the current run's
 * header stays pinned at the top. A header id of 0 means the item has no header.
 */
class StickyHeadersItemDecoration(private val headerStore: HeaderStore<*>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed can report NO_POSITION; it gets no offset.
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && headerStore.isHeader(position)) {
            outRect.set(0, headerStore.getHeaderView(position).height, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        var lastY: Float? = null
        // Bottom to top, so lastY holds the header drawn just below, which the current one must
        // stay above.
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) continue
            // Child 0 is the topmost visible view; when sticky it draws its run's header even in
            // the middle of a run.
            if ((i == 0 && headerStore.isSticky) || headerStore.isHeader(position)) {
                val header = headerStore.getHeaderView(position)
                val top = layoutManager.getDecoratedTop(child)
                // A top below 0 means the child has partly scrolled off, so the sticky header is
                // clamped to 0; translationY makes it follow item animations.
                var y = (if (headerStore.isSticky && top < 0) 0 else top) + child.translationY
                // The next header pushes the pinned one up as it arrives.
                if (headerStore.isSticky && lastY != null && lastY < y + header.height) {
                    // With a header 100 high pinned at 0 and the next header at y 60, 60 < 100, so
                    // y becomes -40 and the pinned header slides up.
                    y = lastY - header.height
                }
                // Save and restore keep the translation from carrying over to the next header or
                // other drawing.
                canvas.save()
                canvas.translate(0f, y)
                header.draw(canvas)
                canvas.restore()
                lastY = y
            }
        }
    }

    private fun hasHeader(position: Int) = headerStore.getHeaderId(position) != 0L

    class Builder {
        private var adapter: RecyclerView.Adapter<*>? = null
        private var recyclerView: RecyclerView? = null
        private var headersAdapter: StickyHeaderAdapter<*>? = null
        private var isSticky = false

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }

        fun recyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }

        fun headersAdapter(headersAdapter: StickyHeaderAdapter<*>) = apply { this.headersAdapter = headersAdapter }

        fun isSticky(isSticky: Boolean) = apply { this.isSticky = isSticky }

        fun build(): StickyHeadersItemDecoration {
            // recyclerView, headersAdapter and adapter must all be set first; the !! operator
            // throws NullPointerException otherwise.
            val headerStore = HeaderStore(recyclerView!!, headersAdapter!!, isSticky)
            adapter!!.registerAdapterDataObserver(HeaderAdapterDataObserver(headerStore))
            return StickyHeadersItemDecoration(headerStore)
        }
    }
}
