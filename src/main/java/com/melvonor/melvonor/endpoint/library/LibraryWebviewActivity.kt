/*
 * Shows a URL passed in the starting intent inside a WebView, sending optional extra HTTP headers
 * from a Bundle extra, with a title given as a string resource id or a plain string. onCreate
 * finds the swipe-to-refresh layout, the WebView and a message view, then builds one
 * LibraryWebViewClient that holds the refresh layout and the message. restoreData is the one
 * loading path for both the first load and pull-to-refresh. When online it turns on DOM storage
 * and JavaScript and loads the URL; otherwise it hides the WebView and shows a no-internet text.
 * The Back key moves through WebView history only while the client's historyStack count is above
 * zero.
 */
package com.melvonor.melvonor.endpoint.library

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.google.android.material.textview.MaterialTextView

class LibraryWebviewActivity : AppCompatActivity() {
    private var webView: WebView? = null
    private var message: MaterialTextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var libraryWebViewClient: LibraryWebViewClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_library)

        //Set activity title
        try {
            // The title extra is read first as a string resource id; the catch reads it as a
            // String instead, and falls back to app_name when that is absent.
            setTitle(intent.getIntExtra(EXTRA_LIBRARY_WEBVIEW_TITLE, R.string.app_name))
        } catch (e: ClassCastException) {
            title = intent.getStringExtra(EXTRA_LIBRARY_WEBVIEW_TITLE) ?: getString(R.string.app_name)
        }
        //Set activity home navigation
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        //Load activity data
        intent.getStringExtra(EXTRA_LIBRARY_WEBVIEW_URL)?.let { url ->
            swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_webview)?.let { swipeRefreshLayout ->
                val context = this
                // Runs as a posted task, so the colours and the spinner apply once the layout is
                // attached; the spinner marks the first load in progress.
                swipeRefreshLayout.post {
                    swipeRefreshLayout.setColorSchemeResources(
                        Tools.colorAttribute(context, R.attr.colorPrimary),
                        Tools.colorAttribute(context, R.attr.colorAccent)
                    )
                    swipeRefreshLayout.isRefreshing = true
                }
                swipeRefreshLayout.setOnRefreshListener {
                    webView?.apply {
                        // Reload the intent's URL with the intent's headers, also when the WebView
                        // has not loaded anything yet.
                        if (url.isNotNullOrBlank()) {
                            // Headers are read from the intent again on each refresh, so a reload
                            // sends the same headers as the first load.
                            val headers = intent.getBundleExtra(EXTRA_LIBRARY_WEBVIEW_HEADERS)?.toMap()
                            restoreData(url, headers)
                        }
                    }
                }
                swipeRefreshLayout
            }

            webView = findViewById<WebView>(R.id.webview)?.also {
                //Enable zoom
                it.settings.builtInZoomControls = true
                it.settings.setSupportZoom(true)
            }
            message = findViewById(R.id.webview_message)

            // Must come after swipeRefreshLayout and message are assigned, or the client would be
            // built with null views.
            libraryWebViewClient = LibraryWebViewClient(swipeRefreshLayout, message)
            // Pull-to-refresh is allowed only while the page is scrolled to the top, so a downward
            // swipe inside a scrolled page scrolls it instead of reloading.
            swipeRefreshLayout?.viewTreeObserver?.addOnScrollChangedListener {
                swipeRefreshLayout?.isEnabled = webView?.scrollY == 0
            }

            //Get extra headers
            val headers = intent.getBundleExtra(EXTRA_LIBRARY_WEBVIEW_HEADERS)?.toMap()
            // If the URL extra is missing, the whole let block is skipped and the activity
            // finishes at once.
            restoreData(url, headers)
        } ?: finish()
    }

    /**
     * Removing the decor view's children detaches the WebView from the window before the activity
     * finishes.
     */
    override fun finish() {
        (window.decorView as? ViewGroup)?.removeAllViews()
        super.finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            webView?.run {
                // With historyStack at 2, Back lowers it to 1, goes back a page and consumes the
                // key. At 0, or -1 when there is no client, it falls through to onBackPressed and
                // returns false.
                if (this.canGoBack() && (libraryWebViewClient?.historyStack ?: -1) > 0) {
                    libraryWebViewClient!!.historyStack--
                    goBack()
                    true
                } else {
                    onBackPressed()
                    false
                }
            } ?: false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Each call sets the WebView settings and client again, so repeated refreshes only reassign
     * the same values.
     */
    private fun restoreData(url: String, headers: Map<String, String>?) {
        runOnUiThread {
            if (NetworkUtils.isOnline(applicationContext)) {
                message?.visibility = View.GONE

                webView?.apply {
                    visibility = View.VISIBLE
                    //Enable DOM storage and javascript
                    settings.setDomStorageEnabled(true)
                    settings.setJavaScriptEnabled(true)

                    //Enable vertical and horizontal scrollbar
                    setVerticalScrollBarEnabled(true)
                    setHorizontalScrollBarEnabled(true)

                    libraryWebViewClient?.let { webViewClient = it }

                    headers.also {
                        // A null header map is sent as an empty map.
                        loadUrl(url, headers ?: mapOf())
                    }
                }
            } else {
                // Posting queues this after the isRefreshing = true task posted in onCreate, so on
                // a first offline load the spinner still ends up off.
                swipeRefreshLayout?.post {
                    swipeRefreshLayout?.isRefreshing = false
                }
                webView?.apply {
                    visibility = View.GONE
                }
                message?.apply {
                    visibility = View.VISIBLE
                    text = applicationContext.getString(R.string.no_internet)
                }
            }
        }
    }

    /**
     * Keeps only entries with a non-blank key and a non-blank string form of the value. For
     * example, {"Auth": "x", "Empty": ""} becomes {"Auth": "x"}, while a null value is kept as the
     * text "null".
     */
    private fun Bundle.toMap(): Map<String, String> {
        return this.keySet().mapNotNull { key ->
            if (key.isNotNullOrBlank() && this.containsKey(key) && "${this[key]}".isNotNullOrBlank()) {
                key to "${this[key]}"
            } else { null } }.toMap() as Map<String, String>
    }

    companion object {
        private const val TAG = "LibraryWebviewActivity"

        /**
         * Keys under which callers put the URL, the title and the headers Bundle into the intent.
         */
        const val EXTRA_LIBRARY_WEBVIEW_URL = "EXTRA_LIBRARY_WEBVIEW_URL"
        const val EXTRA_LIBRARY_WEBVIEW_TITLE = "EXTRA_LIBRARY_WEBVIEW_TITLE"
        const val EXTRA_LIBRARY_WEBVIEW_HEADERS = "EXTRA_LIBRARY_WEBVIEW_HEADERS"
    }
}
