/*
 * Fetches the user's library holds with Retrofit and shows them in a RecyclerView inside the given
 * root view, falling back to cached JSON when a request fails. callData builds the service, and
 * get builds the call from the login, the token, an English-formatted current time and the
 * endpoint URL. The callback from objectCallback sends a successful body to applyData, and
 * otherwise sends cached data to applyDataFailure. Both apply methods run on the UI thread,
 * replace responseHolds and pick a HoldsAdapter mode: no holds, offline with a message, or normal.
 * getCache looks up a cached string by URL and parses it with Gson, giving an empty HoldsResponse
 * on a miss or bad JSON.
 */
package com.melvonor.melvonor.endpoint.library

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.library.adapter.HoldsAdapter
import com.melvonor.melvonor.endpoint.library.model.Holds
import com.melvonor.melvonor.endpoint.library.model.HoldsResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HoldsEndpoint : Endpoint<HoldsResponse> {

    /**
     * Replaced with a new adapter on every apply, never updated in place, and only written inside
     * the runOnUiThread blocks.
     */
    private var adapter: HoldsAdapter? = null

    /**
     * Last list applied. onResponse compares it to the new body with != (equals), so an unchanged
     * list skips rebuilding the adapter.
     */
    var responseHolds: List<Holds> = mutableListOf()

    override fun getName(context: Context): String {
        return context.getString(NAME)
    }

    /**
     * The position is ignored, so every position gets the same section title.
     */
    override fun getName(context: Context, position: Int): String {
        return context.getString(NAME)
    }

    override fun canSearch(): Boolean {
        return false
    }

    override operator fun get(context: Context, service: EndpointInterface): Call<HoldsResponse> {
        val date = Date()
        // Locale.ENGLISH keeps the day and month names in English whatever the device locale is.
        val dateFormat = SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH).format(date)

        return service.getHolds(LoginTools.getLogin(context),
                LoginTools.getToken(context, ENDPOINT_NAME),
                dateFormat,
                EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME)
    }

    override fun objectCallback(rootView: View): Callback<HoldsResponse> {
        return object : Callback<HoldsResponse> {
            /**
             * Looked up once, when the callback is created, and shared by both callback methods.
             */
            private val swipeRefreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh)
            override fun onResponse(call: Call<HoldsResponse>, response: Response<HoldsResponse>) {
                UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful)

                if (response.isSuccessful) {
                    // A null body gives null here, which never equals a list, so applyData runs
                    // with null, sets responseHolds to an empty list and shows the no-holds state.
                    if (responseHolds != response.body()?.response)
                        applyData(rootView, response.body())
                } else {
                    // The cache is keyed by the URL of the request that just failed.
                    val cache = getCache(rootView.context, call.request().url)

                    // Missing cache fields become an empty list and an empty message, which
                    // applyDataFailure shows as the no-holds state.
                    applyDataFailure(rootView, cache.response ?: listOf(), cache.timestamp ?: "")
                }
            }

            override fun onFailure(call: Call<HoldsResponse>, throwable: Throwable) {
                UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false)
                // A network failure takes the same cache fallback as an unsuccessful HTTP
                // response.
                val cache = getCache(rootView.context, call.request().url)

                applyDataFailure(rootView, cache.response ?: listOf(), cache.timestamp ?: "")
            }
        }
    }

    override fun callData(rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?): Call<*> {
        // A new Retrofit instance and client are built on each call, using the base URL for this
        // endpoint.
        val retrofit = Retrofit.Builder()
                .baseUrl(EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME))
                .client(NetworkUtils.client(rootView.context.applicationContext, ENDPOINT_NAME))
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val service = retrofit.create(EndpointInterface::class.java)

        val holdsCall = get(rootView.context.applicationContext, service)
        holdsCall?.enqueue(objectCallback(rootView))

        // The enqueued call is returned to the caller while its result arrives later through
        // objectCallback.
        return holdsCall
    }

    override fun callCachedData(rootView: View) {
        // The key is the URL get requests: the base URL plus "library/" and ENDPOINT_NAME. A
        // malformed string gives a null url.
        applyData(rootView, getCache(
                rootView.context,
                (EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + "library/" + ENDPOINT_NAME).toHttpUrlOrNull()))
    }

    override fun initFab(activity: MelvonorActivity) {

    }

    override fun setupAdapterFilter(query: String) {

    }

    override fun notifyAdapter(`object`: Any, context: Context) {

    }

    override fun getCountlyName(context: Context): String {
        return context.getString(R.string.countly_library_view_holds)
    }

    internal fun applyData(rootView: View, response: HoldsResponse?) {
        (rootView.context as Activity).runOnUiThread {
            val context = rootView.context
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view);
            // Without a recycler_view in the layout, nothing changes, not even responseHolds.
            recyclerView?.let {
                responseHolds = response?.response ?: listOf()

                // The empty check comes first, so an empty list shows the no-holds message even
                // when offline. A non-empty list shown while offline gets the response timestamp
                // as its message.
                adapter = if (responseHolds.isEmpty()) {
                    HoldsAdapter(responseHolds, context,
                            Tools.RESPONSE_NULL,
                            rootView.context.getString(R.string.library_no_holds))
                } else if (!NetworkUtils.isOnline(rootView.context)) {
                    HoldsAdapter(responseHolds, context,
                            Tools.NO_INTERNET,
                            response?.timestamp)
                } else {
                    HoldsAdapter(responseHolds, context)
                }

                recyclerView.adapter = adapter
            }
        }
    }

    internal fun applyDataFailure(rootView: View, response: List<Holds>?, message: String) {
        (rootView.context as Activity).runOnUiThread {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView?.let {
                responseHolds = response ?: mutableListOf()

                // Any non-empty list here uses the NO_INTERNET mode with the given message,
                // whether the cause was an HTTP error or a network failure.
                adapter = if (responseHolds.isEmpty()) {
                    HoldsAdapter(responseHolds, rootView.context,
                            Tools.RESPONSE_NULL,
                            rootView.context.getString(R.string.library_no_holds))
                } else {
                    HoldsAdapter(responseHolds, rootView.context,
                            Tools.NO_INTERNET,
                            message)
                }

                recyclerView.adapter = adapter
            }
        }
    }

    companion object {
        private const val TAG = "HoldsEndpoint"

        /**
         * Section title string resource
         */
        val NAME = R.string.section_holds

        /**
         * Server endpoint identifier
         */
        const val ENDPOINT_NAME = "holds"

        fun getCache(context: Context, url: HttpUrl?): HoldsResponse {
            return try {
                // The value returned is the cached JSON text for this URL, or null on a miss.
                val cacheKey = CacheManager.getFromCache(context, url, ENDPOINT_NAME)
                if (cacheKey == null) {
                    HoldsResponse()
                } else {
                    // The elvis operator covers Gson returning null, so callers always get a
                    // HoldsResponse.
                    Gson().fromJson(cacheKey, HoldsResponse::class.java) ?: HoldsResponse()
                }
            } catch (e: JsonSyntaxException) {
                // can't retrieve cache
                HoldsResponse()
            }
        }
    }
}
