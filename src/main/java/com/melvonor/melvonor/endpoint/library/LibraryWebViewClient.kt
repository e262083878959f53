/*
 * Keeps links opened inside the WebView, counts each followed link and drives a pull-to-refresh
 * spinner from page load events. Both shouldOverrideUrlLoading overloads go through handleUrl,
 * which raises historyStack and returns false, so the WebView loads the URL itself. onPageStarted
 * and onPageFinished post the spinner state to the SwipeRefreshLayout. On a certificate error, the
 * current page is opened in a Custom Tab whose colors come from the app theme, and then the
 * superclass handling runs.
 */
package com.melvonor.melvonor.endpoint.library

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.Tools
import com.google.android.material.textview.MaterialTextView

/**
 * Both constructor values may be null. A null layout means the load events skip the spinner
 * updates.
 */
class LibraryWebViewClient(private val swipeRefreshLayout: SwipeRefreshLayout?,
                           private val textView: MaterialTextView?) : WebViewClient() {

    /**
     * Starts at 0 before any intercepted navigation. Each URL passed through handleUrl adds one,
     * so the first followed link brings it to 1. Loads started with loadUrl are not counted.
     */
    var historyStack = 0

    /**
     * The String overload is the one older Android versions call, so both paths lead to the same
     * counting.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(view, request.url.toString())
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // post queues the change on the layout's thread, which is the UI thread, so the spinner is
        // set there and not from the WebView callback directly.
        swipeRefreshLayout?.post {
            swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // Matches onPageStarted, so each finished page load clears the spinner.
        swipeRefreshLayout?.post {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Tools.colorAttribute must return a color resource id, because ContextCompat.getColor
        // expects one.
        CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(
                                view.context,
                                Tools.colorAttribute(view.context, R.attr.colorPrimary)))
                        .setSecondaryToolbarColor(ContextCompat.getColor(
                                view.context,
                                Tools.colorAttribute(view.context, R.attr.colorAccent)))
                        .setNavigationBarColor(ContextCompat.getColor(
                                view.context,
                                Tools.colorAttribute(view.context, R.attr.colorPrimary))).build())
                .setExitAnimations(view.context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(view.context, R.anim.slide_in_right, R.anim.slide_out_left)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .build()
                .launchUrl(view.context, Uri.parse(view.url.toString()))

        // The default WebViewClient handling cancels the load, so the WebView does not go on with
        // the rejected certificate.
        super.onReceivedSslError(view, handler, error)
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        // Count the navigation and let the WebView load the URL itself
        historyStack += 1
        // Returning false means the navigation is not handled here, so the WebView goes on and
        // loads the URL itself.
        return false
    }

    companion object {
        private const val TAG = "CustomWebViewClient"
    }
}
