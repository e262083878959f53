/*
 * Implements Endpoint for a section whose only real data is a string resource id for its display
 * name. It loads nothing itself: get and objectCallback return null, callData hands back the call
 * it receives unchanged, canSearch is false, and the cached-data and fab hooks do nothing.
 */
package com.melvonor.melvonor.endpoint.webview

import android.content.Context
import android.view.View

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.utils.config.Config

import retrofit2.Call
import retrofit2.Callback

class WebViewEndpoint : Endpoint<WebViewEndpoint> {

    /**
     * Holds -1 until setName is called, so call setName before either getName, because getString
     * on an unset id throws Resources.NotFoundException.
     */
    var name = -1
        private set

    companion object {
         const val ENDPOINT_NAME: String = "WebViewEndpoint"
    }

    /**
     * Returns this so the name can be set in the same expression that creates the endpoint.
     */
    fun setName(@StringRes name: Int): WebViewEndpoint {
        this.name = name
        return this
    }

    override fun getName(context: Context): String {
        return context.getString(name)
    }

    /**
     * The position is ignored, so every position gets the same name.
     */
    override fun getName(context: Context, position: Int): String {
        return context.getString(name)
    }

    override fun canSearch(): Boolean {
        return false
    }

    override fun get(
            context: Context,
            service: EndpointInterface
    ): Call<WebViewEndpoint>? {
           return null
    }

    override fun callData(
            rootView: View,
		  app: Config,
		  fragmentActivity: Fragment,
		  call: Call<*>
    ): Call<*> {
        return call
    }

    override fun objectCallback(
	   rootView: View
    ): Callback<WebViewEndpoint>? {
        return null
    }

    override fun callCachedData(
	   rootView: View
    ) {

    }

    override fun initFab(
            activity: MelvonorActivity
    ) {

    }

    override fun getCountlyName(context: Context) = null
}
