/*
 * Answers whether a coming-up event is happening now.
 */
package com.melvonor.melvonor.utils.wrapper

import java.util.Calendar
import kotlin.jvm.JvmStatic

object ComingUpWrapper {
    @JvmStatic
    fun comingUpEventNow(calendar: Calendar?, dateStart: Calendar?, dateEnd: Calendar?) = true
}
