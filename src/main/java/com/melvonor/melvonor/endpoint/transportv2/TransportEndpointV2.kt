/*
 * Loads transport departures for one campus and one transport type, keeps only those still to
 * come, groups them by stop and then by direction, and shows them through a TransportAdapterV2 on
 * the fragment's RecyclerView. callData saves the view, config and fragment, builds a Retrofit
 * service, gets the call from get and enqueues it with objectCallback. A successful response goes
 * to applyData. An HTTP error or a network failure goes to applyDataFailure, which is fed from the
 * cached copy that getCache reads. Both apply methods use the saved fragment field, so the list is
 * only filled after callData has stored an attached fragment.
 */
package com.melvonor.melvonor.endpoint.transportv2

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.transportv2.adapter.TransportAdapterV2
import com.melvonor.melvonor.endpoint.transportv2.model.TransportModel
import com.melvonor.melvonor.endpoint.transportv2.model.TransportResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.TransportV2Config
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
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * campusPos picks the entry of the campus URL list sent with the request; type is sent as the
 * transport kind and also chooses the display name, and a null or empty type means no request is
 * made.
 */
class TransportEndpointV2(val campusPos: Int = 0, val type: String? = null) :
    Endpoint<TransportResponse> {
    companion object {
        const val ENDPOINT_NAME = "transport"
        const val ENDPOINT_NAME_MODEL = "transports"

        private const val TAG = "TransportEndpointV2"

        /**
         * Any missing cache, null parse result or malformed JSON gives an empty TransportResponse,
         * so callers always get a non-null object and a JsonSyntaxException never reaches them.
         */
        fun getCache(context: Context?, url: HttpUrl): TransportResponse {
            return try {
                val cache = CacheManager.getFromCache(context, url, ENDPOINT_NAME)
                if (cache != null) {
                    Gson().fromJson(cache, TransportResponse::class.java) ?: TransportResponse()
                } else {
                    TransportResponse()
                }
            } catch (e: JsonSyntaxException) {
                TransportResponse()
            }
        }
    }


    var rootView: View? = null
    var app: Config? = null
    var fragment: Fragment? = null
    var call: Call<*>? = null

    override fun getName(context: Context?): String? {
        return context?.getString(R.string.action_transport)
    }

    override fun getName(context: Context?, position: Int): String? {
        // position is not used; the name comes from type, and the generic transport name is used
        // only when context is null.
        return context?.let { getTransportNames(it, type) } ?: getName(context)
    }


    override fun initFab(activity: MelvonorActivity) {
        TODO("Not yet implemented")
    }

    override fun callCachedData(rootView: View) {

    }
    override fun getCountlyName(context: Context?) = null
    override fun canSearch() = false

    /**
     * campusPos must be a valid index into campusUrl, or this call throws before any request is
     * made.
     */
    override fun get(context: Context?, service: EndpointInterface?): Call<TransportResponse>? {
        return service?.getTransportV2(
            TransportV2Config(context).getCampusUrl()[campusPos],
            type,
            LoginTools.getToken(context, "")
        )
    }

    override fun objectCallback(rootView: View?): Callback<TransportResponse> {
        return object : Callback<TransportResponse> {
            override fun onResponse(
                call: Call<TransportResponse>,
                response: Response<TransportResponse>
            ) {
                // The swipe-refresh view gets the outcome before any data is applied, so the
                // spinner stops even when the body is null.
                sendCallackToSwipeRefresh(response.isSuccessful)
                if (response.isSuccessful) {
                    // A successful response with a null body applies nothing, and the list keeps
                    // its current contents.
                    response.body()?.let {
                        applyData(rootView, it.response, it.timestamp)
                    }
                } else {
                    // The cache is read and parsed once for the list and again for the timestamp.
                    applyDataFailure(
                        rootView,
                        cache(call.request().url).response,
                        cache(call.request().url).timestamp
                    )
                }
            }

            override fun onFailure(call: Call<TransportResponse>, t: Throwable) {
                sendCallackToSwipeRefresh(true)

                applyDataFailure(
                    rootView,
                    cache(call.request().url).response,
                    cache(call.request().url).timestamp
                )
            }

            private fun cache(url: HttpUrl): TransportResponse {
                return getCache(rootView?.context, url)
            }

            private fun sendCallackToSwipeRefresh(isSuccessful: Boolean) {
                // This checks the rootView captured by objectCallback, not the field saved by
                // callData.
                if (rootView != null) {
                    UiWrapper().swipeRefreshCallback(
                        rootView.findViewById(R.id.swipe_to_refresh), isSuccessful
                    )
                }
            }
        }
    }

    fun getTransportNames(context: Context, type: String?): String {
        return when (type) {
            "bus" -> context.getString(R.string.transport_bus)
            "rer" -> context.getString(R.string.transport_rer)
            "base" -> context.getString(R.string.transport_metro)
            "tram" -> context.getString(R.string.transport_tram)
            "metro" -> context.getString(R.string.transport_metro)
            else -> context.getString(R.string.action_transport)
        }
    }

    fun applyData(
        rootView: View?,
        response: List<TransportModel>?,
        timestamp: String?
    ) {
        // Current time in milliseconds; each departure must be strictly later than this to be
        // kept.
        val mTime = Calendar.getInstance(Locale.getDefault()).timeInMillis

        // Keep only the departures that are still to come
        val filteredData = response?.filter {
            // The pattern needs a numeric zone offset after the seconds, such as +0100, so a time
            // without one fails to parse.
            try {
                it.time?.let { time ->
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss Z",
                        Locale.getDefault()
                    ).parse(time)?.let { date -> date.time > mTime }
                } ?: throw ParseException("Unparseable date: null", 0)
            } catch (e: ParseException) {
                // A null or unparseable time counts as already past, so that departure is dropped;
                // a null response list makes the whole method return without touching the adapter.
                false
            }
        } ?: return
        // Stops are ordered by a key made from the icon label of the departure with the first
        // direction in sort order, then the stop name. For example, stop A with directions North
        // and East uses East's icon label plus " A". A null icon makes the key start with "null".
        // Each group has at least one item, so first() cannot fail.
        val mData = filteredData.groupBy {
            it.stop
        }.toList().sortedBy { it.second.sortedBy { v -> v.direction }.first().icon?.label + " " + it.first }

        // A null stop name becomes "" and a null direction becomes "", so all such entries merge
        // into one group. Directions are ordered by their first departure's icon label, then by
        // direction name.
        val mAggregateData = mData.map { stop ->
            Pair(
                stop.first ?: "",
                stop.second.groupBy { it.direction ?: "" }.toList()
                    .sortedBy { it.second.first().icon?.label + " " + it.first })
        }

        rootView?.run {
            findViewById<RecyclerView>(R.id.recyclerView)?.let {
                // Without a saved fragment nothing is shown; callData saves it only when the
                // fragment has an activity.
                fragment?.let { fragment ->
                    val adapter = it.adapter as? TransportAdapterV2
                    // An existing adapter is updated in place; otherwise a new one with stable ids
                    // is attached.
                    if (adapter != null) {
                        adapter.setAggregateData(mAggregateData)
                    } else {
                        Log.d(TAG, "applyData:size ${mAggregateData.size}")
                        it.adapter = TransportAdapterV2(fragment, mAggregateData).apply {
                            setHasStableIds(true)
                        }
                    }
                }
            }
        }
    }

    fun applyDataFailure(
        rootView: View?,
        response: List<TransportModel>?,
        timestamp: String?
    ) {

        val mTime = Calendar.getInstance(Locale.getDefault()).timeInMillis

        // A null or empty list skips all processing, and the adapter later gets an empty list.
        val mData = if (response.isNullOrEmpty()) null else response.asSequence().filter {
            try {
                (SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss Z",
                    Locale.getDefault()
                ).parse(
                    it.expectedTime
                        ?: it.time
                            ?: ""
                ) ?: throw ParseException("Unparseable date: null", 0)).time > mTime
            } catch (e: ParseException) {
                false
            }
        }.groupBy { transport ->
            transport.stop
        }.toList().sortedBy { it.second.sortedBy { v -> v.direction }.first().icon?.label + " " + it.first }

        val mAggregateData = mData?.map { stop ->
            Pair(
                stop.first ?: "",
                stop.second.groupBy { it.direction ?: "" }.toList()
                    .sortedBy { pair -> pair.second.first().icon?.label + " " + pair.first })
        }

        rootView?.run {
            findViewById<RecyclerView>(R.id.recyclerView)?.let {
                fragment?.let { fragment ->
                    val adapter = it.adapter as? TransportAdapterV2
                    if (adapter != null) {
                        // Tools.ON_FAILURE is passed so the adapter receives the failure state
                        // along with the cached or empty data.
                        adapter.setAggregateData(mAggregateData ?: emptyList(), Tools.ON_FAILURE)
                    } else {
                        it.adapter = TransportAdapterV2(
                            fragment,
                            mAggregateData ?: emptyList(),
                            Tools.ON_FAILURE
                        ).apply {
                            setHasStableIds(true)
                        }
                    }
                }
            }
        }
    }

    override fun callData(
        rootView: View,
        app: Config,
        fragment: Fragment,
        call: Call<*>?
    ): Call<*>? {
        // The fields are saved only when the fragment is attached; the request below is still made
        // either way.
        if (fragment.activity != null) {
            this.rootView = rootView
            this.app = app
            this.fragment = fragment
            this.call = call
        }
        // With no type, the spinner is stopped as successful, an empty failure list is shown, and
        // the incoming call is returned unchanged without any request.
        if (type.isNullOrEmpty()) {
            UiWrapper().swipeRefreshCallback(
                rootView.findViewById(R.id.swipe_to_refresh), true
            )
            applyDataFailure(rootView, arrayListOf(), "")
            return call
        }
        // A new Retrofit service is built on every call. Its base URL and HTTP client are both
        // chosen by the transport endpoint name, and the client uses the application context.
        val endpointInterface = Retrofit.Builder()
            .baseUrl(EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME))
            .addConverterFactory(GsonConverterFactory.create())
            .client(NetworkUtils.client(rootView.context.applicationContext, ENDPOINT_NAME))
            .build()
            .create(EndpointInterface::class.java)

        // The callback gets the same rootView, so its results go to the view passed here.
        val transportCall = get(rootView.context.applicationContext, endpointInterface)
        transportCall?.enqueue(objectCallback(rootView))

        // The newly enqueued call is returned in place of the one passed in; it is null only if
        // get returned null.
        return transportCall
    }
}
