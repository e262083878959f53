/*
 * Implements the PublicActivityWrapperInterface hooks: back navigation inside a shared WebView,
 * search and options menus, tab icons with notification badges, refresh of dashboard lists, and
 * the choice of start activity. The class holds no instance state. It reads static state held
 * elsewhere, such as WebviewPlaceholderFragment.webView and the endpoint lists exposed by
 * PlaceholderDashboardFragment and PlaceholderFragment. Refreshed data arrives as an untyped
 * object that is cast for each endpoint type, and the refresh methods post their adapter and badge
 * updates with runOnUiThread.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.fcm.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint
import com.melvonor.melvonor.endpoint.webview.WebviewPlaceholderFragment
import com.melvonor.melvonor.kotlin.extension.buildBasicTabs
import com.melvonor.melvonor.kotlin.extension.launchAppOrLink
import com.melvonor.melvonor.onboarding.OnBoardingActivity
import com.melvonor.melvonor.utils.PublicActivityWrapperInterface
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.tabs.TabLayout

import retrofit2.Call

class PublicActivityWrapper : PublicActivityWrapperInterface {

    /**
     * Returns true only when the static WebView exists and has history to step back through, so
     * the caller can treat the back press as handled; false leaves back handling to the caller.
     * The activity parameter is not read.
     */
    override fun backWebview(activity: AppCompatActivity): Boolean {
        val webView: WebView? = WebviewPlaceholderFragment.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun <T> initSearchMenu(fragment: T?, searchView: SearchView?, endpoint: Endpoint<*>?, menu: Menu?) where T : Fragment?,T : SearchView.OnQueryTextListener? {

        // Only a categories endpoint keeps the menu; any other endpoint, or a null menu, takes the
        // run block below and wires the SearchView instead.
        val menuNull = if (endpoint is CategoriesEndpoint) {
            menu
        } else {
            null
        }

        // The let block's value is the result of the last findItem/apply, so a menu without an
        // action_search_categories item also falls through to the run block.
        menuNull?.let {
            it.findItem(R.id.action_search)?.apply {
                isVisible = false
            }
            it.findItem(R.id.action_search_categories)?.apply {
                isVisible = true
                // Returning false from the click listener leaves the item's normal click handling
                // to continue after SearchCategoriesActivity is started.
                setOnMenuItemClickListener {
                    fragment?.context?.startActivity(Intent(fragment?.context, SearchCategoriesActivity::class.java))
                    false
                }
            }

        } ?: run {
            // The type bound makes the fragment itself the query listener; isSaveEnabled lets the
            // view keep its state across saves and restores.
            searchView?.setOnQueryTextListener(fragment)
            searchView?.isSaveEnabled = true
        }
    }

    /**
     * Only the login item is handled; any other id does nothing here.
     */
    override fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem) {
        if (item.itemId == R.id.login) {
            LoginWrapper().loginActivityLauncher(activity)
        }
    }

    /**
     * The item is not read; every call opens the same fixed URL in a Custom Tab built by
     * buildBasicTabs and passes it to launchAppOrLink.
     */
    override fun externalLinks(context: Context, item: MenuItem) {
        val url = "https://learning.school.example/auth-saml/saml/login?apId=_167_1"

        val customTabsIntent = CustomTabsIntent.Builder().buildBasicTabs(context)
        customTabsIntent.launchAppOrLink(context, link = url)
    }

    override fun dashboardVisibleFragment(endpoint: Endpoint<*>?, context: Context) {

    }

    /**
     * Acts only when the context is a Config with a current AppCompatActivity whose visible
     * fragment is the dashboard. Then the first FcmDashboardEndpoint in the notify list rebuilds
     * its adapter on the UI thread, and the loop stops.
     */
    override fun refreshLayoutReceived(context: Context) {

        (context as? Config)?.currentActivity?.let { ca ->
            (ca as? AppCompatActivity)?.apply {
                Tools.getVisibleFragment(this)?.let { fragment ->
                    if (fragment is PlaceholderDashboardFragment) {
                        for (endpoint: Endpoint<*> in PlaceholderDashboardFragment.getEndpointNotify()) {

                            if (endpoint is FcmDashboardEndpoint) {
                                runOnUiThread {
                                    endpoint.setAdapter()
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends loaded data to the visible fragment's endpoints; any other fragment type is ignored.
     * FCM endpoints take obj only when it is a List, and attendance endpoints take it as is.
     */
    override fun refreshLayout(fragment: Fragment, activity: AppCompatActivity, context: Context, obj: Any) {

        if (fragment is PlaceholderDashboardFragment) {
            activity.runOnUiThread {
                fragment.setupBadge()
                // The FCM badge is first set from the stored list size. An FCM endpoint below
                // updates again under FcmWrapper.getExtraKey() with the size of obj, so 3 stored
                // and 5 received gives 3, then 5.
                NotificationBadgeWrapper().updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size)
                AttendanceEndpoint.updateBadge(context)
            }

            for (endpoint: Endpoint<*> in PlaceholderDashboardFragment.getEndpointNotify()) {

                if (endpoint is FcmDashboardEndpoint) {
                    (obj as? List<*>)?.let {
                        activity.runOnUiThread {
                            NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), it.size)
                            endpoint.notifyAdapter(it, context)
                        }
                    }
                } else if (endpoint is AttendanceEndpoint) {
                    activity.runOnUiThread {
                        endpoint.notifyAdapter(obj, context)
                    }
                }
            }
        } else if (fragment is PlaceholderFragment) {

            // The endpoint is read again inside each posted block instead of being captured, so
            // the adapter notified is whichever endpoint is set when the block runs.
            when (PlaceholderFragment.getEndpointNotify()) {
                is FcmEndpoint -> {
                    (obj as? List<*>)?.let {
                        activity.runOnUiThread {
                            PlaceholderFragment.getEndpointNotify().notifyAdapter(it, context)
                        }
                    }
                }
                is AttendanceEndpoint -> {

                    activity.runOnUiThread {
                        PlaceholderFragment.getEndpointNotify().notifyAdapter(obj, context)
                    }
                }
            }
        }
    }
    /**
     * Only attendance endpoints reload; the optional Retrofit call is passed on to callData
     * unchanged.
     */
    override fun refreshTab(endpoint: Endpoint<*>?, rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?) {

        if (endpoint is AttendanceEndpoint) {
            endpoint.callData(rootView, app, fragmentActivity, call)
        }
    }

    override fun tablayoutIcon(tabLayout: TabLayout, context: Context) {

        tabLayout.tabMode = TabLayout.MODE_FIXED

        val wrapper = NotificationBadgeWrapper()
        for (i in 0 until tabLayout.tabCount) {
            // Each tab has its own try, so a NullPointerException on one tab is printed and the
            // loop goes on to the next index.
            try {
                tabLayout.getTabAt(i)?.let {

                    var drawable: Drawable? = null

                    // Tabs are matched by visible title against string resources; a title matching
                    // none of the three keeps its text and gets no icon.
                    when (it.text.toString()) {
                        (context.getString(R.string.section_comingup)) -> {
                            // On API 24 and later the vector is built by VectorDrawableCompat with
                            // the theme; older versions load it through ContextCompat.
                            drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_event_black_24dp, context.theme)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.ic_event_black_24dp)
                            }
                        }
                        (context.getString(R.string.section_messaging_dashboard)) -> {
                            // Badged tabs get their icon through NotificationBadgeWrapper under a
                            // badge key, then the count is set at once from the stored FCM list
                            // size.
                            wrapper.setupBadge(tabLayout, i, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_email_black_24dp, context.theme)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.ic_email_black_24dp)
                            }, context, FCM)

                            wrapper.updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size)
                        }
                        (context.getString(R.string.not_justified_dashboard)) -> {
                            wrapper.setupBadge(tabLayout, i, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_assignment_late_black_24dp, context.theme)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.ic_assignment_late_black_24dp)
                            }, context, ATTENDANCE)

                            AttendanceEndpoint.updateBadge(context)
                        }
                    }

                    // Only the section_comingup tab sets drawable, so only it loses its text and
                    // gets a white-tinted icon; a null drawable leaves the tab unchanged.
                    drawable?.let {
                        with(it) {

                            tabLayout.getTabAt(i)?.apply {
                                text = ""
                                this@with.setTint(ContextCompat.getColor(context, android.R.color.white))
                                icon = it
                            }
                        }
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun intentLauncher(context: Context): Intent {


        // Priority order: onboarding while any page is unviewed, then PrivateActivity when logged
        // in, otherwise PublicActivity.
        val intent=if (OnBoardingActivity.havePageNotViewed(context.applicationContext)) {
            Intent(context, OnBoardingActivity::class.java)
        } else if (LoginWrapper().getLoginStatus(context)) {
            Intent(context, PrivateActivity::class.java)
        }else{
            Intent(context, PublicActivity::class.java)
        }

        intent.apply {
            // NEW_TASK with CLEAR_TASK replaces the task's whole back stack with the chosen
            // activity and allows starting from a non-activity context; NO_ANIMATION suppresses
            // the transition.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        return  intent
    }

    companion object {

        private const val TAG = "PublicActivityWrapper"

        /**
         * Badge keys passed to both setupBadge and updateBadge in tablayoutIcon, so each count
         * update reaches the badge set up for that tab.
         */
        private val FCM = "fcm"

        private val ATTENDANCE = "attendance"

        @JvmStatic
        fun externalLinksHandler(url: String?, view: View?): Boolean {
            return false
        }
    }
}
