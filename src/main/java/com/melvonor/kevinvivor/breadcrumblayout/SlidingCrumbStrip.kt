/*
 * A FrameLayout that can report whether any child has not yet been laid out with a positive width.
 */
package com.melvonor.kevinvivor.breadcrumblayout

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
internal class SlidingCrumbStrip(context: Context) : FrameLayout(context) {

    fun childrenNeedLayout(): Boolean {
        for (i in 0 until childCount) {
            val child: View? = getChildAt(i)
            // A null child maps to -1, so it also makes the method return true.
            if ((child?.width ?: -1) <= 0) return true
        }
        return false
    }
}
