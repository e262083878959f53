package com.melvonor.melvonor.utils

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.tabs.TabLayout
import retrofit2.Call

/**
 * Hooks of the public and private activities that PublicActivityWrapper fills in.
 */
interface PublicActivityWrapperInterface {
    fun backWebview(activity: AppCompatActivity): Boolean
    fun <T> initSearchMenu(fragment: T?, searchView: SearchView?, endpoint: Endpoint<*>?, menu: Menu?) where T : Fragment?, T : SearchView.OnQueryTextListener?
    fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem)
    fun externalLinks(context: Context, item: MenuItem)
    fun dashboardVisibleFragment(endpoint: Endpoint<*>?, context: Context)
    fun refreshLayoutReceived(context: Context)
    fun refreshLayout(fragment: Fragment, activity: AppCompatActivity, context: Context, obj: Any)
    fun refreshTab(endpoint: Endpoint<*>?, rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?)
    fun tablayoutIcon(tabLayout: TabLayout, context: Context)
    fun intentLauncher(context: Context): Intent

    /**
     * True when the menu item is handled here, so no section adapter is built for it.
     */
    fun overrideMenuBehavior(context: Context, menuItem: Int): Boolean = false

    /**
     * True when the menu item is handled here without becoming the selected section.
     */
    fun overrideMenuBehaviorNonSelected(context: Context, menuItem: Int): Boolean = false

    /**
     * The image URL to load for the given one; by default the URL itself.
     */
    fun isUrlMyMelvonor(url: String): String = url

    fun webViewMessage(endpoint: Endpoint<*>?, webView: WebView, swipeToRefreshLayout: SwipeRefreshLayout, context: Context) {}
}
