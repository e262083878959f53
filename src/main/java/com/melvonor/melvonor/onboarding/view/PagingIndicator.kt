package com.melvonor.melvonor.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes

/**
 * A row of one icon per onboarding page; the icon of the selected page is opaque, the others faded.
 */
class PagingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var selectedPosition = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Builds one icon per page, the first one selected. An empty array is refused.
     */
    fun setPageCountWithArrayOfIconsRes(@DrawableRes icons: Array<Int>) {
        require(icons.isNotEmpty()) { "At least one page icon is needed." }
        removeAllViews()
        icons.forEach { icon ->
            addView(ImageView(context).apply { setImageResource(icon) })
        }
        selectedPosition = 0
        onPageSelected(0, false)
    }

    fun onPageSelected(position: Int, animated: Boolean) {
        selectedPosition = position
        for (i in 0 until childCount) {
            val alpha = if (i == selectedPosition) SELECTED_ALPHA else UNSELECTED_ALPHA
            getChildAt(i).apply {
                if (animated) animate().alpha(alpha).start() else this.alpha = alpha
            }
        }
    }

    companion object {
        private const val SELECTED_ALPHA = 1f
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
