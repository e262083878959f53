/*
 * Maps an attendance tab index to its localized title, and exposes the fixed key string
 * "attendance".
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import kotlin.jvm.JvmStatic

object AttendanceWrapper {
    @JvmStatic
    fun getAttendanceName(context: Context, tab : Int) : String {
        // Tab 0 gives the justified title and tab 2 the not-justified title; every other value,
        // including 1 and negatives, falls through to the dashboard string.
        return when(tab) {
            0 -> context.getString(R.string.justified)
            2 -> context.getString(R.string.not_justified)
            else -> context.getString(R.string.not_justified_dashboard)
        }
    }

    @JvmStatic
    val attendanceKey: String
        get() = "attendance"
}
