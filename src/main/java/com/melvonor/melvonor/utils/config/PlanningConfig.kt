/*
 * Supplies the planning endpoints and a fixed flag for video notifications.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint

object PlanningConfig {

    /**
     * Builds a new single-entry list on each call.
     */
    @JvmStatic fun getEndpointPlanning(): ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(PlanningEndpoint())
        return endpoint
    }

    @JvmStatic val visioNotifEnable = true
}
