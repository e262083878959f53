/*
 * Turns the pull-to-refresh spinner on when the web view starts loading a page and off when it
 * finishes, and does nothing when no layout is given.
 */
package com.melvonor.melvonor.endpoint.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

// WebViewClient of the web sections: shows the refresh spinner while a page loads (as LibraryWebViewClient)
class CustomHtmlClient(private val swipeRefreshLayout: SwipeRefreshLayout?,
                       private val textView: AppCompatTextView?) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // Posted to the layout's message queue, so it runs after work already queued there.
        swipeRefreshLayout?.post {
            swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // Also posted, keeping the off switch in order behind the on switch.
        swipeRefreshLayout?.post {
            swipeRefreshLayout.isRefreshing = false
        }
    }
}
