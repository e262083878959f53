/*
 * Supplies the About screen's endpoint list, which holds only a categories endpoint; a new list is
 * built on each call.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint

class AboutConfig(base: Context) : ContextWrapper(base) {

    companion object {
        private const val TAG = "AboutConfig"

        fun getAboutEndpoint(): ArrayList<Endpoint<*>> {
            val dashboardList = ArrayList<Endpoint<*>>()

            dashboardList.add(CategoriesEndpoint())

            return dashboardList
        }
    }
}
