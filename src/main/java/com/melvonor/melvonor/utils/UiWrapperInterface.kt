/*
 * Declares the UI hooks that screens call to build fragments for endpoint lists, map type keys to
 * labels and icons, and manage the toolbar and navigation drawer. Most members have a fixed or
 * no-op default that an implementation can override. The drawer navigation and pull-to-refresh
 * helpers are written out here, so every implementer shares them.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.BuildConfig
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.google.android.material.navigation.NavigationView

interface UiWrapperInterface {
    fun getFragmentAtPosition(index: Int, endpoints: ArrayList<Endpoint<*>>, context: Context): Fragment?
    fun getFragmentAtPosition(index: Int, endpoints: ArrayList<Endpoint<*>>, context: Context, data: Any): Fragment?
    fun getTypeByTypeKey(context: Context, typeKey: String): String?
    fun getDrawableByType(context: Context? = null, type: String): Int = R.drawable.ic_info_outline_black_24dp
    fun overrideMenuBehavior(context: Context, menuItem: Int): Boolean = false
    fun getCurrentFragment(fragment: Fragment?, position: Int) {}
    fun removeToolbarSubtitle(toolbar: Toolbar) {}
    fun setToolbarSubtitle(context: Context, toolbar: Toolbar) {}
    /**
     * Does nothing when the drawer is null or has no item with id pos; otherwise it checks the
     * item, runs its action, then checks it again.
     */
    fun startToDefinedEndpoint(pos: Int, navigationView: NavigationView?) {
        navigationView?.apply {
            val actionMenu: MenuItem? = navigationView.menu.findItem(pos)
            actionMenu?.apply {
                isChecked = true
                navigationView.menu.performIdentifierAction(pos, 0)
                // Queued to run after the current UI work, so the item is checked again once the
                // action it triggered has been handled.
                navigationView.post { navigationView.setCheckedItem(pos) }
            }
        }
    }

    /**
     * Work is posted to the layout's UI thread, and a null layout is ignored; the spinner always
     * stops, and after a failure pulling stays enabled so the user can retry.
     */
    fun swipeRefreshCallback(swipeRefreshLayout: SwipeRefreshLayout?, isSuccessful: Boolean) {
        swipeRefreshLayout?.apply {
            post {
                isRefreshing = false
                // After a successful refresh, pulling stays enabled only when a school can be chosen
                isEnabled = !isSuccessful || BuildConfig.CHOICE_OF_SCHOOL
            }
        }
    }
}
