/*
 * Supplies endpoint base URLs and builds the whoami request from a stored token. It passes each
 * section's endpoint list to the fragment at a pager position and delegates header loading to
 * HeaderWhoamiEndpoint.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.BuildConfig
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.EndpointWrapperInterface
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.navigation.NavigationView
import retrofit2.Call

class EndpointWrapper : EndpointWrapperInterface {

    companion object {
        private const val TAG = "EndpointWrapper"
    }

    /**
     * Only "knowledgebase" gets the portal base: the API path, then "v3/" when
     * BuildConfig.USE_KNOWLEDGEBASE_V3 is set, then "client/". Every other name, such as
     * "planning", gets the single client base, which ends with a slash so a path can be appended.
     */
    override fun getUrlByEndpoint(endpoint: String): String {
        return when(endpoint) {
            "knowledgebase" -> "https://portal.vendor.example/api/" + (if(BuildConfig.USE_KNOWLEDGEBASE_V3) "v3/" else "") + "client/"
            else -> "https://api.vendor.example/client/"
        }
    }

    /**
     * The context is ignored; the result depends only on the endpoint name.
     */
    override fun getUrlByEndpoint(context: Context, endpointName: String): String {
        return getUrlByEndpoint(endpointName)
    }

    /**
     * The token is looked up under the "whoami" key and passed as the request's only argument.
     */
    fun getHeaderWhoamiEndpoint(context: Context?, service: EndpointInterface): Call<HeaderWhoamiEndpoint> {
        return service.getWhoami(
            LoginTools.getToken(context, "whoami")
        )
    }

    @Throws(IllegalAccessException::class)
    override fun setEndpointByInstance(
        spa: SectionsPagerAdapter,
        app: Config,
        state: String,
        pos: Int,
        bundle: Bundle,
        act: Activity
    ): SectionsPagerAdapter {
        // The section id is read from the bundle under the key named by state, with nav_home as
        // the default. The four fragment types listed each receive the endpoint list for that
        // section. A fragment of any other type is left untouched, and the same adapter is
        // returned.
        val instance = spa.getItem(pos)
        when(instance) {
            is PlaceholderFragment -> instance.setEndpoints(app.getEndpointArrayListBySection(
                bundle.getInt(state, R.id.nav_home), act))
            is PlanningFragment -> instance.setEndpoints(app.getEndpointArrayListBySection(
                bundle.getInt(state, R.id.nav_home), act))
            is PlaceholderDashboardFragment -> instance.setEndpoints(app.getEndpointArrayListBySection(
                bundle.getInt(state, R.id.nav_home), act))
            is WebviewPlaceholderFragment -> instance.setEndpoints(app.getEndpointArrayListBySection(
                bundle.getInt(state, R.id.nav_home), act))
        }
        return spa
    }

    override fun callToHeaders(
        call: Call<*>?,
        navigationView: NavigationView,
        app: Config?,
        activity: AppCompatActivity
    ): Call<*>? {
        // A new HeaderWhoamiEndpoint is created for each call. The incoming call is passed
        // through, and whatever callData returns is handed back.
        return HeaderWhoamiEndpoint().callData(
            navigationView,
            app,
            activity,
            call
        )
    }
}
