/*
 * Carries one day-view event: display colour, title, content, start and end calendars, time zone,
 * an untyped tag and the visio flags.
 */
package com.melvonor.gouvinb.dayview

import java.io.Serializable
import java.util.Calendar

/** Structure describing mandatory data for an event to display
 */
data class DayViewEvent(
    var backgroundColor: String = "",
    var title: String = "",
    var content: String = "",
    var dateStart: Calendar = Calendar.getInstance(),
    var dateEnd: Calendar = Calendar.getInstance(),
    var timeZone: String = "",
    var fullTag: Any = "",
    var isVisio: Boolean = false,
    var isVisioColorInvert: Boolean = false
) : Serializable {
    companion object {
        /**
         * A fixed id keeps serialized instances readable after compatible changes to the class.
         */
        private const val serialVersionUID = -6090779381558024269L
    }
}
