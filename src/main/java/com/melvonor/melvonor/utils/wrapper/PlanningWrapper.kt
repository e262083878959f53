/*
 * Switches the private activity to the planning section and builds the planning request. It also
 * compares the device's whole-hour UTC offset with a named time zone's offset.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Handler
import android.view.Menu
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.login.utils.LoginTools
import java.time.Duration
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import retrofit2.Call

object PlanningWrapper {
    @JvmStatic
    val planningKey: String
        get() = "planning"

    /**
     * JvmOverloads adds a Java overload without tag, which passes null.
     */
    @JvmOverloads
    @JvmStatic
    fun callPlanning(activity: PrivateActivity, tag: Any? = null) {
        val nv: Menu = activity.menu
        // The tag is stored before the menu action runs.
        activity.setTag(tag)
        nv.findItem(R.id.nav_planning).isChecked = true
        nv.performIdentifierAction(R.id.nav_planning, 0)
        // endChangeSection is invoked immediately, and the value it returns is posted to run after
        // the system medium animation time. Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one.
        Handler()
            .postDelayed(
                activity.endChangeSection(),
                activity.resources
                    .getInteger(android.R.integer.config_mediumAnimTime)
                    .toLong()
            )
    }

    @JvmStatic
    fun isInTimeZone(timezone: String): Boolean {
        // An empty zone id counts as a match.
        if (timezone.isEmpty()) return true
        val now = Date()
        val hourInMillis = Duration.ofHours(1).toMillis()
        // Compare the whole-hour offsets of the device timezone and the given one
        val offsetDst: Long = TimeZone.getDefault().getOffset(now.time) / hourInMillis
        val localOffset: Long = TimeZone.getTimeZone(timezone).getOffset(now.time) / hourInMillis
        return offsetDst == localOffset
    }

    @JvmStatic
    fun getCallPlanning(
        context: Context?,
        service: EndpointInterface
    ): Call<PlanningEndpoint> {
        // "planning" is not "knowledgebase", so this takes the client base URL and appends
        // "planning".
        val planningUrl = EndpointWrapper().getUrlByEndpoint("planning") + "planning"
        return service.getPlanning(
            LoginTools.getId(context),
            LoginTools.getToken(context, "planning"),
            LoginTools.getTimestampMethod(),
            planningUrl
        )
    }

    /**
     * The date pattern used for planning dates: two-digit day, then month, then four-digit year.
     */
    fun dateFormatPlanning(): String {
        return "dd/MM/yyyy"
    }
}
