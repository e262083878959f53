/*
 * Shows text only when it has content; null, empty or whitespace-only text sets the view GONE and
 * leaves its old text.
 */
package com.melvonor.melvonor.kotlin.extension

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

fun <T : TextView> T.setTextOrGone(@StringRes str: Int?) {
    // A null resource id skips the string lookup and hides the view.
    setTextOrGone(str?.let { context.getString(it) })
}

fun <T : TextView> T.setTextOrGone(str: String?) {
    if (str.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        text = str
        visibility = View.VISIBLE
    }
}
