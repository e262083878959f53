/*
 * UiWrapper picks the fragment, icon and display name for each endpoint. It also keeps the host
 * activity's floating action button in step with the page shown. getCurrentFragment first clears
 * the attendance badge when the attendance page of the dashboard comes into view. It then resolves
 * the fragment's endpoint and shows a button configured by that endpoint only for a categories
 * endpoint inside a public activity. Both getFragmentAtPosition overloads choose a fragment by
 * comparing the endpoint's localized name with string resources, and the overload with data falls
 * back to the other. The companion helpers make swipe-to-refresh reload web view content.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.contactmap.ContactMapFragment
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.endpoint.transportv2.TransportEndpointV2
import com.melvonor.melvonor.endpoint.transportv2.TransportFragmentV2
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.utils.UiWrapperInterface
import com.melvonor.melvonor.utils.config.DashboardConfig
import com.melvonor.melvonor.utils.config.TransportV2Config
import com.google.android.material.floatingactionbutton.FloatingActionButton

class UiWrapper : UiWrapperInterface {
    override fun getCurrentFragment(fragment: Fragment?, position: Int) {
        // The safe cast gives null for other fragment types and for a null fragment, so the badge
        // reset and the dashboard branch below only run for the dashboard fragment.
        val placeholderDashboardFragment = fragment as? PlaceholderDashboardFragment
        if (placeholderDashboardFragment != null) {
            val endpoints = PlaceholderDashboardFragment.getEndpointNotify()
            // getOrNull makes an out-of-range position, or a null list, skip the badge reset
            // instead of throwing.
            val endpoint = endpoints?.getOrNull(position)
            if (endpoint is AttendanceEndpoint) {
                // Viewing the attendance page resets its badge preference to null, then asks for
                // the badge to be updated.
                AttendanceEndpoint.setPrefBadgeAttendance(
                    placeholderDashboardFragment.context,
                    null
                )
                AttendanceEndpoint.updateBadge(placeholderDashboardFragment.context)
            }
        }
        // Only the private and public activities expose a button; any other host, or a fragment
        // with no activity, gives null.
        val fab = when (val activity = fragment?.activity) {
            is PrivateActivity -> activity.fab
            is PublicActivity -> activity.fab
            else -> null
        }

        // When the fragment is neither a placeholder nor the dashboard, the button is hidden at
        // once and the endpoint stays null.
        val endpoint: Endpoint<*>? = when {
            fragment is PlaceholderFragment -> fragment.endpoint
            placeholderDashboardFragment != null -> placeholderDashboardFragment.endpoint
            else -> {
                fab?.hide()
                null
            }
        }

        val publicActivity = fragment?.activity as? PublicActivity
        // Further handling needs a public activity, so in a private activity with an endpoint the
        // button keeps whatever state it already had.
        if (fab != null && endpoint != null && publicActivity != null) {
            when (endpoint) {
                is CategoriesEndpoint -> {
                    // A visible button is hidden first, and the endpoint reconfigures and reshows
                    // it only once the hide finishes, so the new setup appears with a fresh show.
                    if (fab.isShown) {
                        fab.hide(object : FloatingActionButton.OnVisibilityChangedListener() {
                            override fun onHidden(fab: FloatingActionButton?) {
                                super.onHidden(fab)
                                endpoint.initFab(publicActivity as MelvonorActivity)
                                fab?.show()
                            }
                        })
                    } else {
                        endpoint.initFab(publicActivity as MelvonorActivity)
                        fab.show()
                    }
                }
                else -> fab.hide()
            }
        }
    }

    override fun getDrawableByType(context: Context?, type: String): Int {
        // Unknown type keys fall back to the info icon.
        return when {
            type == PlanningWrapper.planningKey -> R.drawable.ic_event_black_24dp
            type == GradesWrapper.gradesKey -> R.drawable.ic_school_black_24dp
            type == AttendanceWrapper.attendanceKey -> R.drawable.ic_assignment_late_black_24dp
            else -> R.drawable.ic_info_outline_black_24dp
        }
    }

    override fun getFragmentAtPosition(
        position: Int,
        endpoints: ArrayList<Endpoint<*>>,
        context: Context
    ): Fragment {
        // Branches compare getName with resources in the current locale, and endpoints[position]
        // throws for an out-of-range position.
        return when {
            endpoints[position].getName(context) == context.getString(PlanningEndpoint.NAME) -> {
                PlanningFragment.newInstance(endpoints, position)
            }
            endpoints[position].getName(context) == context.getString(R.string.action_contact) -> {
                ContactMapFragment.newInstance()
            }
            endpoints[position].getName(context) == context.getString(R.string.title_webview)
                    || endpoints[position].getName(context) == context.getString(R.string.title_webview_eval)
                    || endpoints[position].getName(context) == context.getString(R.string.title_webview_life) -> {
                WebviewPlaceholderFragment.newInstance(endpoints, position)
            }
            else -> {
                val endpointWrapper = EndpointWrapper()
                val endpointsName = endpointWrapper.getEndpointsName(endpoints, context)

                val dashboardConfig = DashboardConfig(context)
                val dashboardEndpoints = dashboardConfig.getEndpointDashboard()
                val dashboardEndpointName =
                    endpointWrapper.getEndpointsName(dashboardEndpoints, context)

                // The dashboard fragment is chosen only when the names gathered from the given
                // endpoints equal those of the configured dashboard endpoints; for example, names
                // A, B against a dashboard of A, B pick it, while A, B, C picks the plain
                // placeholder.
                if (endpointsName == dashboardEndpointName) {
                    PlaceholderDashboardFragment.newInstance(endpoints, position)
                } else {
                    PlaceholderFragment.newInstance(endpoints, position)
                }
            }
        }
    }

    override fun getFragmentAtPosition(
        position: Int,
        endpoints: ArrayList<Endpoint<*>>,
        context: Context,
        data: Any
    ): Fragment {
        return when {
            endpoints[position].getName(context) == context.getString(PlanningEndpoint.NAME) -> {
                // For planning, data must be a String, or the cast throws.
                PlanningFragment.newInstance(endpoints, position, data as String)
            }
            // For transport, data that is not a list falls back to an empty list, and the endpoint
            // must be a TransportEndpointV2 for its cast to succeed.
            endpoints[position].getName(context) == context.getString(R.string.action_transport) -> {
                val transportV2File = TransportV2Config(context)

                TransportFragmentV2.newInstance(
                    endpoints[position],
                    transportV2File.getCampusList(),
                    data as? ArrayList<String> ?: arrayListOf(),
                    endpoints[position] as TransportEndpointV2
                )
            }
            else -> {
                // Other names drop data and use the three-argument overload.
                getFragmentAtPosition(position, endpoints, context)
            }
        }
    }

    override fun getTypeByTypeKey(context: Context, type: String): String {
        return when {
            type == PlanningWrapper.planningKey -> PlanningEndpoint().getName(context)
            type == GradesWrapper.gradesKey -> GradesEndpoint().getName(context)
            type == AttendanceWrapper.attendanceKey -> AttendanceEndpoint(2).getName(context)
            else -> context.getString(R.string.app_name)
        }
    }

    companion object {
        private const val TAG = "UiWrapper"

        fun handleSwipeRefresh(
            swipeRefreshLayout: SwipeRefreshLayout,
            webView: WebView,
            savedInstanceState: Bundle?,
            rootView: View
        ) {
            // While the web view has no URL yet and saved state exists, refresh reloads the URL
            // saved under "webview"; otherwise it reloads the current URL.
            swipeRefreshLayout.setOnRefreshListener {
                if (webView.url.isNullOrBlank() && savedInstanceState != null) {
                    WebviewPlaceholderFragment.restoreData(rootView, savedInstanceState.getString("webview"))
                } else {
                    WebviewPlaceholderFragment.restoreData(rootView, webView.url)
                }
            }
        }

        fun handleSwipeRefreshHtml(
            swipeRefreshLayout: SwipeRefreshLayout,
            linkWebView: String,
            rootView: View
        ) {
            // Refresh always reloads the link given when the listener was set.
            swipeRefreshLayout.setOnRefreshListener {
                WebviewPlaceholderFragment.restoreData(rootView, linkWebView)
            }
        }
    }
}
