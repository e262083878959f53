/*
 * Fetches the list of transport type names from the server and rebuilds the host activity's pager
 * with one page per type. callData stores the view, config, fragment and call in fields, builds a
 * Retrofit client and enqueues the request. objectCallback sends a successful response to
 * applyData and any HTTP error or network failure to applyDataFailure. Both of those act only when
 * the host is a MelvonorActivity whose checked drawer item is the transport action; otherwise they
 * remove the toolbar and log. callData must run first, because the handlers read the rootView and
 * fragmentActivity it stores, while getCache reads a cached copy on its own.
 */
package com.melvonor.melvonor.endpoint.transportv2

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.transportv2.model.TransportType
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.TransportV2Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TransportTypeEndpointV2 : Endpoint<TransportType> {
    /**
     * These fields are set by callData and read later by the response handlers, so they stay null
     * until callData has run.
     */
    private var app: Config? = null
    private var fragmentActivity: Fragment? = null
    private var rootView: View? = null
    private var campus: String? = null
    private var call: Call<*>? = null
    private var type: String? = null

    /**
     * Ignores the position and delegates to the single-argument getName.
     */
    override fun getName(context: Context?, position: Int): String {
        return getName(context)
    }

    override fun canSearch(): Boolean {
        return false
    }

    override fun get(
        context: Context?,
        service: EndpointInterface?,
    ): Call<TransportType> {
        TODO("Not yet implemented")
    }

    override fun objectCallback(rootView: View?): Callback<TransportType> {
        return object : Callback<TransportType> {
            override fun onResponse(call: Call<TransportType>, response: Response<TransportType>) {
                // A successful response with a null body or null list gives an empty list, and
                // null entries inside the list are dropped before applyData.
                if (response.isSuccessful) {
                    applyData(
                        response.body()?.response?.filterNotNull().orEmpty()
                    )
                } else {
                    // Non-2xx statuses take the same path as a transport failure in onFailure.
                    applyDataFailure()
                }
            }

            override fun onFailure(call: Call<TransportType>, t: Throwable) {
                applyDataFailure()
            }
        }
    }

    override fun callData(
        rootView: View?,
        app: Config?,
        fragmentActivity: Fragment?,
        call: Call<*>?,
    ): Call<*>? {
        // These are stored before the request goes out because the callback reads rootView and
        // fragmentActivity from these fields, not from its arguments.
        this.rootView = rootView
        this.app = app
        this.fragmentActivity = fragmentActivity
        // The stored call is the one passed in, while the value returned below is the newly
        // created request.
        this.call = call

        val retrofit =
            Retrofit.Builder()
                .baseUrl(EndpointWrapper().getUrlByEndpoint(""))
                .client(NetworkUtils.clientJobs(fragmentActivity?.activity?.applicationContext, ENDPOINT_NAME_MODEL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        val service = retrofit.create(EndpointInterface::class.java)
        // Sends the token from LoginTools and the first campus URL from TransportV2Config. The
        // request runs asynchronously and its result arrives through objectCallback.
        val call: Call<TransportType>
            = service.getTransportTypeV2(LoginTools.getToken(rootView?.context, ""),
            TransportV2Config(rootView?.context).getCampusUrl()[0])
        call.enqueue(objectCallback(rootView))
        return call
    }

    override fun getCountlyName(context: Context?): String? {
        // Picks the user event name only when the user is logged in and Countly is available, and
        // the public one otherwise. A null context gives null.
        return context?.getString(
            if (LoginTools.isLogged(context) && CountlyWrapper().isCountlyAvailable(context)
            ) R.string.countly_transports_user else R.string.countly_transports_public
        )
    }

    override fun initFab(activity: MelvonorActivity?) {
        TODO("Not yet implemented")
    }

    override fun getName(context: Context?): String {
        return ""
    }

    /**
     * Rebuilds the pager only while the transport entry is still checked in the navigation drawer,
     * so a response arriving after the user moved to another section does not replace that
     * section's pages.
     */
    fun applyData(typeOfTransportList: List<String>) {
        (fragmentActivity?.activity as? MelvonorActivity)?.apply {
            val checkedItem = navigationView.checkedItem
            val actionString = getString(R.string.action_transport)
            if (checkedItem?.title?.toString() == actionString) {
                state = true

                // Builds the endpoints from the type names, and the same names are handed to
                // SectionsPagerAdapter alongside them.
                val transportList = TransportV2Config(this).getEndpointTransport(typeOfTransportList = typeOfTransportList)

                sectionsPagerAdapter =
                    SectionsPagerAdapter(
                        applicationContext, supportFragmentManager,
                        transportList, typeOfTransportList.toMutableList()
                    )
                // endChangeSection() is called right away, and the Runnable it returns is what
                // runOnUiThread runs.
                runOnUiThread(endChangeSection())
            } else {
                Tools.removeToolbar(fragmentActivity)
                Log.e(TAG, "onResponse: ${checkedItem?.title} not equal to $actionString")
            }
        }
        // The refresh spinner is stopped in every path, including when the fragment is no longer
        // attached to an MelvonorActivity.
        UiWrapper().swipeRefreshCallback(rootView?.findViewById(R.id.swipe_to_refresh), false)
    }

    /**
     * Uses the same drawer check as applyData but fills the pager with one TransportEndpointV2(0,
     * "") page and a single empty name, so the section still shows one page after an error.
     */
    fun applyDataFailure() {
        (fragmentActivity?.activity as? MelvonorActivity)?.apply {
            val checkedItem = navigationView.checkedItem
            val actionString = getString(R.string.action_transport)
            if (checkedItem?.title?.toString() == actionString) {
                state = true

                TransportV2Config(this)

                sectionsPagerAdapter =
                    SectionsPagerAdapter(
                        applicationContext, supportFragmentManager,
                        arrayListOf(TransportEndpointV2(0, "")), arrayListOf("")
                    )
                runOnUiThread(endChangeSection())
            } else {
                Tools.removeToolbar(fragmentActivity)
                Log.e(TAG, "onResponse: ${checkedItem?.title} not equal to $actionString")
            }
        }
        // As in applyData, this runs even when no MelvonorActivity is attached.
        UiWrapper().swipeRefreshCallback(rootView?.findViewById(R.id.swipe_to_refresh), false)
    }

    companion object {
        private const val TAG = "TransportV2Endpoint"
        const val ENDPOINT_NAME = "transport"
        const val ENDPOINT_NAME_MODEL = "transports"

        /**
         * Reads the JSON cached for this URL under ENDPOINT_NAME_MODEL. Malformed JSON or a null
         * parse result gives an empty TransportType instead of an exception.
         */
        fun getCache(context: Context?, url: HttpUrl?): TransportType {
            return try {
                val jsonObject = CacheManager.getFromCache(context, url, ENDPOINT_NAME_MODEL)
                return Gson().fromJson(jsonObject, TransportType::class.java) ?: TransportType()
            } catch (ex: JsonSyntaxException) {
                TransportType()
            }
        }
    }
}
