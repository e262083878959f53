/*
 * Builds the attendance screen's endpoint list: two attendance endpoints, created with arguments 2
 * and then 0 in that order, in a new list on each call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint

object AttendanceConfig {

    @JvmStatic
    fun getAttendance(): ArrayList<Endpoint<*>> {
        val attendanceList = ArrayList<Endpoint<*>>()

        attendanceList.add(AttendanceEndpoint(2))
        attendanceList.add(AttendanceEndpoint(0))

        return attendanceList
    }

}
