/*
 * Shows one endpoint's web page, picked from a list by the section-number argument. The WebView,
 * the swipe layout and endpointNotify are companion-object fields, so all instances share them.
 * onCreateView fills these fields, restoreData reads them, and onDestroyView clears only the ones
 * that still belong to this instance's view. The URL comes from WebViewConfig, keyed by the
 * activity toolbar's title. A scroll listener, added in onStart and removed in onStop, enables
 * pull-to-refresh only while the page is at its top.
 */
package com.melvonor.melvonor.endpoint.webview

import android.app.Activity
import android.content.res.TypedArray
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.WebViewConfig
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class WebviewPlaceholderFragment: Fragment(), SearchView.OnQueryTextListener {

    companion object {
        private const val TAG = "webview"

        const val ARG_SECTION_NUMBER: String = "section_number"

        /**
         * Set in onCreateView to the endpoint of the newest view, whichever instance that is.
         */
        var endpointNotify: Endpoint<*>? = null
            private set

        /**
         * When this is null, restoreData returns without changing anything.
         */
        private var swipeRefreshLayout: SwipeRefreshLayout? = null

        var webView : WebView? = null

        /**
         * The endpoints go into an instance field, not the arguments Bundle, so an instance the
         * system recreates starts with endpoints null, which onCreate handles.
         */
        fun newInstance(endpoints: java.util.ArrayList<Endpoint<*>>, position: Int): WebviewPlaceholderFragment {
            val fragment = WebviewPlaceholderFragment()
            fragment.endpoints = endpoints
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, position)
            fragment.arguments = args

            return fragment
        }

        // Loads the given URL into the shared web view, or shows the offline message
        fun restoreData(rootView: View?, savedInstance: String?) {
            // rootView must be non-null and its context an Activity, otherwise this cast throws.
            val message = rootView?.context as Activity
            // Runs on the UI thread, so callers may invoke it from another thread.
            message.runOnUiThread {
                // Returns early after onDestroyView has cleared the shared layout.
                val layout = swipeRefreshLayout ?: return@runOnUiThread
                val messageWebView: AppCompatTextView = rootView!!.findViewById(R.id.webview_message)
                // When offline, the spinner stops, the web view hides and the no_internet text
                // shows instead.
                if (!NetworkUtils.isOnline(rootView.context)) {
                    layout.post { layout.isRefreshing = false }
                    webView?.visibility = View.GONE
                    messageWebView.run {
                        visibility = View.VISIBLE
                        text = rootView.context.getString(R.string.no_internet)
                    }
                } else {
                    messageWebView.visibility = View.GONE
                    // These settings and a fresh CustomHtmlClient, bound to this layout and
                    // message view, are applied again on every online call before the URL loads.
                    webView?.run {
                        visibility = View.VISIBLE
                        settings.domStorageEnabled = true
                        settings.javaScriptEnabled = true
                        isVerticalScrollBarEnabled = true
                        isHorizontalScrollBarEnabled = true
                        CookieManager.getInstance().setAcceptCookie(true)
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                        webViewClient = CustomHtmlClient(layout, messageWebView)
                        loadUrl(savedInstance)
                    }
                }
            }
        }

    }

    var endpoints: java.util.ArrayList<Endpoint<*>>? = null
        private set

    fun setEndpoints(endpoints: java.util.ArrayList<Endpoint<*>>) {
        this.endpoints = endpoints
    }

    private var rootView: View? = null
    private var endpoint: Endpoint<*>? = null

    var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty list makes the index lookup in onCreateView throw, so that view is returned
        // without web content.
        if (endpoints == null) {
            endpoints = java.util.ArrayList<Endpoint<*>>()
            onDestroy()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Retains this instance across configuration changes, so the endpoints field survives
        // rotation.
        retainInstance = true
        rootView = inflater.inflate(R.layout.fragment_webview, container, false)
        val collapsingToolbarLayout: CollapsingToolbarLayout? = requireActivity().findViewById(R.id.collapsing_toolbar_layout)
        collapsingToolbarLayout?.let {
            // Scroll flags of 0 pin the collapsing toolbar so it does not collapse while the page
            // scrolls.
            it.layoutParams = (it.layoutParams as AppBarLayout.LayoutParams)
                    .apply {
                        scrollFlags = 0
                    }
        }
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_wrapper)
        val styledAttributes: TypedArray = requireContext().obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.actionBarSize))
        // A missing attribute yields -1, which as a layout height equals MATCH_PARENT.
        val actionBarHeight = styledAttributes.getDimensionPixelSize(0, -1)
        styledAttributes.recycle()
        collapsingToolbarLayout?.layoutParams?.apply { height = actionBarHeight }
        toolbar.visibility = View.GONE
        // Defaults to 0 when the argument is absent.
        val sectionNumber = requireArguments().getInt(ARG_SECTION_NUMBER, 0)
        try {
            // An out-of-range index returns the bare view, skipping all web view setup below.
            endpoint = endpoints?.get(sectionNumber)
            endpointNotify = endpoints?.get(sectionNumber)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            return rootView
        }
        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_to_refresh_webview)
        val toolbar1 = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        // The URL is chosen by the activity toolbar's current title, the same key restoreData
        // uses below.
        swipeRefreshLayout?.post {
            // Runs after the layout is attached: it sets the spinner colours, shows refreshing,
            // and hands the layout and URL to UiWrapper.
            swipeRefreshLayout?.let {
                it.setColorSchemeResources(Tools.colorAttribute(context, R.attr.colorPrimary), Tools.colorAttribute(context, R.attr.colorAccent))
                it.isRefreshing = true
                rootView?.let { root ->
                    UiWrapper.handleSwipeRefreshHtml(it, WebViewConfig.linkWebView(toolbar1.title.toString(), requireContext()), root)
                }
            }
        }
        // Replaces the shared reference, so any other instance's web view is no longer reachable
        // through it.
        webView = rootView?.findViewById<WebView>(R.id.webview)?.apply {
            settings.builtInZoomControls = false
            settings.setSupportZoom(true)
        }
        restoreData(
                rootView = rootView,
                savedInstance = WebViewConfig.linkWebView(toolbar1.title.toString(), requireContext())
        )
        webView?.run {
            // The tag becomes the endpoint's display name, or null when no endpoint was resolved.
            tag = endpoint?.getName(requireContext())
            swipeRefreshLayout?.let {
                PublicActivityWrapper().webViewMessage(
                        endpoint = null,
                        webView = this,
                        swipeToRefreshLayout = it,
                        context = requireContext()
                )
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().window.apply {
            // Makes the window resize when the soft keyboard opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStart() {
        super.onStart()
        swipeRefreshLayout?.run {
            // For example, at scrollY 120 refresh is disabled, so a downward drag scrolls the page
            // instead of reloading it.
            onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener { isEnabled = webView != null && webView?.scrollY == 0 }
            viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        webView?.run {
            saveState(outState)
            // Stores the current URL under the "webview" key next to the WebView's own saved
            // state.
            outState.apply { putString(TAG, url) }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // Removes the same listener object that onStart created, keeping add and remove paired.
        swipeRefreshLayout?.viewTreeObserver?.removeOnScrollChangedListener(onScrollChangedListener)
        super.onStop()
    }

    override fun onDestroyView() {
        // Another instance may have replaced the shared fields, so each one is cleared only if it
        // is this view's own.
        val ownsWebView = webView != null && webView === rootView?.findViewById<View>(R.id.webview)
        val ownsSwipeLayout = swipeRefreshLayout != null &&
                swipeRefreshLayout === rootView?.findViewById<View>(R.id.swipe_to_refresh_webview)
        swipeRefreshLayout?.removeAllViews()
        if (ownsWebView) webView = null
        if (ownsSwipeLayout) swipeRefreshLayout = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu depends on the login status, so both menus must contain action_search with a
        // SearchView.
        inflater.inflate(
            if(LoginWrapper().getLoginStatus(requireContext())) R.menu.menu_private else R.menu.menu_public,
            menu
        )
        val searchItem = menu.findItem(R.id.action_search)
        // A null endpoint gives null, not false, so the search item stays visible.
        if (endpoint?.canSearch() == false) {
            searchItem.isVisible = false
        }
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        searchView.isSaveEnabled = true
    }

    /**
     * Returning false here and on submit leaves queries to the SearchView's default handling.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
