/*
 * Assembles the dashboard's endpoint lists and finds a tab's position among the social endpoints.
 * The instance methods read the logged-in profile through the wrapped application context, so
 * attendance is shown or hidden depending on which profile string is stored. Every method returns
 * a freshly built list, so callers may modify the results.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.attendance.DashboardEndpointAttendance
import com.melvonor.melvonor.endpoint.coming.ComingUpEndpoint
import com.melvonor.melvonor.endpoint.dashboard.DashboardEndpointHeader
import com.melvonor.melvonor.endpoint.fcm.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.news.DashboardEndpointNews
import com.melvonor.melvonor.endpoint.planning.DashboardEndpointPlanning
import com.melvonor.melvonor.login.utils.LoginTools

class DashboardConfig(base: Context) : ContextWrapper(base) {

    companion object {

        /**
         * Builds a new list of these five names, in this order, on every call.
         */
        @JvmStatic
        fun getEndpointNamePrivate(): ArrayList<String> {
            val endpointNamePrivateList = ArrayList<String>()
            endpointNamePrivateList.add("grades")
            endpointNamePrivateList.add("planning")
            endpointNamePrivateList.add("whoami")
            endpointNamePrivateList.add("attendance")
            endpointNamePrivateList.add("knowledgebase")
            return endpointNamePrivateList
        }

    }

    fun getEndpointDashboard(): ArrayList<Endpoint<*>> {
        val dashboardList = ArrayList<Endpoint<*>>()

        dashboardList.add(ComingUpEndpoint())
        dashboardList.add(FcmDashboardEndpoint())

        // Attendance, built with argument 3, is added last and only for the eight profile strings
        // listed; any other value leaves the list with two endpoints.
        when (LoginTools.getProfile(applicationContext)) {
            "student-guests-lille",
            "student-guests-nice",
            "student-bba-nice",
            "student-bba-lille",
            "student-master-lille",
            "student-master-paris",
            "student-master-london",
            "student-master-nice" -> dashboardList.add(AttendanceEndpoint(3))

        }

        return dashboardList
    }

    /**
     * Two news endpoints, built with arguments 0 then 1, in that order.
     */
    fun getEndpointDashboardCard(): ArrayList<Endpoint<*>> {
        val dashboardList = ArrayList<Endpoint<*>>()

        dashboardList.add(DashboardEndpointNews(0))
        dashboardList.add(DashboardEndpointNews(1))

        return dashboardList
    }

    fun getEndpointDashboardHeader(): ArrayList<Endpoint<*>> {
        val dashboardHeaderList = ArrayList<Endpoint<*>>()

        dashboardHeaderList.add(DashboardEndpointHeader())
        dashboardHeaderList.add(DashboardEndpointPlanning())

        // Uses the same profile list as getEndpointDashboard, so both when blocks must be edited
        // together for the header and the body to stay in step.
        when (LoginTools.getProfile(applicationContext)) {
            "student-guests-lille",
            "student-guests-nice",
            "student-bba-nice",
            "student-bba-lille",
            "student-master-lille",
            "student-master-paris",
            "student-master-london",
            "student-master-nice" -> dashboardHeaderList.add(DashboardEndpointAttendance())

        }

        return dashboardHeaderList
    }

    /**
     * Compares name with each social endpoint's getName(ctx) and keeps the first index that
     * matches; Math.max turns the -1 left by no match into 0, so with names [A, B, C] the name C
     * gives 2 and an unknown D gives 0.
     */
    fun getPositionTab(name: String, ctx: Context?): Int {
        var positionTab = -1

        for ((index, tabElem) in SocialConfig.getEndpointSocial().withIndex()) {
            if (name == tabElem.getName(ctx)) {
                positionTab = index
                break
            }
        }

        return Math.max(positionTab, 0)
    }
}
