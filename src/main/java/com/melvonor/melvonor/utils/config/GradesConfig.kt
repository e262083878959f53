/*
 * Provides the grades screen's endpoint list: a new one-element list holding a grades endpoint on
 * each call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint

object GradesConfig {

    @JvmStatic
    fun getEndpointGrades(): ArrayList<Endpoint<*>> {
        val gradesEndpoint = ArrayList<Endpoint<*>>()

        gradesEndpoint.add(GradesEndpoint())

        return gradesEndpoint
    }

}
