/*
 * Implements the endpoint contract for the contact section without any network work. Every
 * request, callback and data hook returns null or does nothing, and search is off. Only the
 * displayed name does anything, taken from the NAME string resource.
 */
package com.melvonor.melvonor.endpoint.contactmap

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call
import retrofit2.Callback

class ContactEndpoint : Endpoint<Void> {
    companion object {
        @JvmField
        val NAME = R.string.action_contact
    }

    override fun get(context: Context, service: EndpointInterface): Call<Void>? {
        return null
    }

    override fun canSearch(): Boolean {
        return false
    }

    override fun callData(
        rootView: View,
        app: Config,
        fragmentActivity: Fragment,
        call: Call<*>?
    ): Call<*>? {
        return null
    }

    /**
     * The position is ignored, so every page gets the same name.
     */
    override fun getName(context: Context, position: Int): String {
        return context.getString(NAME)
    }

    override fun getName(context: Context): String {
        return context.getString(NAME)
    }

    override fun objectCallback(rootView: View): Callback<Void>? {
        return null
    }

    override fun callCachedData(rootView: View) {
    }

    override fun getCountlyName(context: Context): String? {
        return null
    }
    override fun initFab(activity: MelvonorActivity) {
    }


}
