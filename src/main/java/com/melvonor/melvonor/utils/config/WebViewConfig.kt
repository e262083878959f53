/*
 * Builds the web view endpoints, each named by a title resource, and maps a page title to the
 * address that page loads.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.webview.WebViewEndpoint

object WebViewConfig {

    /**
     * getWebView, getWebViewEval and getWebViewLife each return a new one-entry list and differ
     * only in the title resource.
     */
    @JvmStatic fun getWebView() : ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(WebViewEndpoint().setName(R.string.title_webview))
        return endpoint
    }

    @JvmStatic fun getWebViewEval() : ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(WebViewEndpoint().setName(R.string.title_webview_eval))
        return endpoint
    }

    @JvmStatic fun getWebViewLife() : ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(WebViewEndpoint().setName(R.string.title_webview_life))
        return endpoint
    }

    @JvmStatic fun baseUrl() : String {
        return ""
    }

    /**
     * The title is compared with the strings in the current locale, so it must match that text
     * exactly. Any other title, including the plain web view title, gets the site's root address.
     */
    @JvmStatic fun linkWebView(title: String, context: Context) : String {
        return when (title) {
            context.getString(R.string.title_webview_eval) -> {
                "https://my.school.example/course-evaluations"
            }
            context.getString(R.string.title_webview_life) -> {
                "https://my.school.example/news-feed"
            }
            else -> {
                "https://my.school.example/"
            }
        }
    }
}
