package com.melvonor.kevinvivor.breadcrumblayout

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A horizontally scrolling row of breadcrumbs, drawn in a SlidingCrumbStrip.
 */
class BreadcrumbLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val crumbStrip = SlidingCrumbStrip(context)

    init {
        addView(crumbStrip)
    }

    /**
     * One crumb of the layout, as given to OnBreadcrumbSelectedListener.
     */
    class Breadcrumb
}
