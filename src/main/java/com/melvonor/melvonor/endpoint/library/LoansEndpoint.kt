/*
 * Fetches the signed-in user's library loans over Retrofit and shows them in the root view's
 * RecyclerView, falling back to a cached copy when the request fails. callData builds the service
 * and enqueues the call made by get. The callback from objectCallback sends successful bodies to
 * applyData and errors to applyDataFailure, which is fed from getCache. responseLoans holds the
 * last list shown, and each new body is compared with it so an equal list is not rebuilt. Both
 * apply methods post to the UI thread and cast the root view's context to Activity.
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
import com.melvonor.melvonor.endpoint.library.adapter.LoansAdapter
import com.melvonor.melvonor.endpoint.library.model.Loans
import com.melvonor.melvonor.endpoint.library.model.LoansResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoansEndpoint : Endpoint<LoansResponse> {

    private var adapter: LoansAdapter? = null
    /**
     * Because this starts as an empty list, a first successful response with no loans compares
     * equal to it, so applyData is skipped and no empty-state adapter is set.
     */
    var responseLoans: List<Loans> = ArrayList()

    override fun getName(context: Context): String = context.getString(NAME)
    override fun getName(context: Context, position: Int): String = context.getString(NAME)

    override fun canSearch(): Boolean = false
    override fun setupAdapterFilter(query: String) {}

    override fun initFab(activity: MelvonorActivity) {}

    override fun get(context: Context, service: EndpointInterface): Call<LoansResponse>? {
        val date = Date()
        // The ENGLISH locale keeps day and month names in English whatever the device language,
        // while the zone abbreviation comes from the default time zone.
        val df = SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH)
        val dateFormatted = df.format(date)

        // Passes the login, a token scoped to "loans", the timestamp and the full URL, which is
        // the endpoint's base URL with "loans" appended.
        return service.getLoans(
            LoginTools.getLogin(context),
            LoginTools.getToken(
                context, ENDPOINT_NAME
            ), dateFormatted,
            EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME
        )
    }

    override fun objectCallback(rootView: View): Callback<LoansResponse> {
        return object : Callback<LoansResponse> {
            /**
             * Looked up once when the callback is created; the cast throws if the view lacks this
             * id or it is another view type.
             */
            internal var swipeRefreshLayout: SwipeRefreshLayout =
                rootView.findViewById<View>(R.id.swipe_to_refresh) as SwipeRefreshLayout

            override fun onResponse(call: Call<LoansResponse>, response: Response<LoansResponse>) {
                // Ends the refresh indicator first, passing whether the HTTP status was
                // successful.
                UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful)
                if (response.isSuccessful) {
                    // A null body yields null here, which never equals the current list, so
                    // applyData runs and shows the empty-state adapter.
                    if (responseLoans != response.body()?.response) {
                        applyData(rootView, response.body())
                    }
                } else {
                    // The cache is read with the failed request's own URL; a missing list becomes
                    // empty and a missing timestamp becomes "" for the message.
                    val cache = getCache(rootView.context, call.request().url)
                    applyDataFailure(
                        rootView, cache.response ?: emptyList(), cache.timestamp ?: ""
                    )
                }
            }

            override fun onFailure(call: Call<LoansResponse>, throwable: Throwable) {
                UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false)
                val cache = getCache(rootView.context, call.request().url)
                applyDataFailure(rootView, cache.response ?: emptyList(), cache.timestamp ?: "")
            }
        }
    }

    override fun callData(
        rootView: View,
        app: Config,
        fragmentActivity: Fragment,
        call: Call<*>?
    ): Call<*>? {
        // A new Retrofit instance is built on every call, with the OkHttp client that NetworkUtils
        // supplies for this endpoint.
        val service = Retrofit.Builder().baseUrl(
            EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)
        )
            .client(NetworkUtils.client(rootView.context.applicationContext, ENDPOINT_NAME))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EndpointInterface::class.java)
        // If get returns null, nothing is enqueued and null is returned to the caller.
        val loansCall = get(rootView.context.applicationContext, service)
        loansCall?.enqueue(objectCallback(rootView))
        return loansCall
    }

    override fun callCachedData(rootView: View) {
        // The cache URL here is base URL + "library/loans"; toHttpUrlOrNull gives null if that
        // string does not parse, and null is then passed on to getCache.
        applyData(
            rootView,
            getCache(rootView.context, (EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + "library/" + ENDPOINT_NAME).toHttpUrlOrNull())
        )
    }

    override fun getCountlyName(context: Context): String = context.getString(R.string.countly_library_view_loans)

    /**
     * Adapter choice, for example: no loans gives RESPONSE_NULL with the no-loans text; three
     * loans while offline gives NO_INTERNET with the response timestamp; three loans online gives
     * the plain adapter.
     */
    internal fun applyData(rootView: View, response: LoansResponse?) {
        (rootView.context as Activity).runOnUiThread {
            val context = rootView.context
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
            // Without a recycler_view in the layout, nothing changes, including responseLoans.
            if (recyclerView != null) {
                responseLoans = response?.response ?: emptyList<Loans>()
                adapter = when {
                    responseLoans.isEmpty() -> LoansAdapter(
                        responseLoans, context, Tools.RESPONSE_NULL,
                        rootView.context.getString(R.string.library_no_loans)
                    )
                    !NetworkUtils.isOnline(rootView.context) -> LoansAdapter(
                        responseLoans, context, Tools.NO_INTERNET, response?.timestamp
                    )
                    else -> LoansAdapter(responseLoans, context)
                }

                recyclerView.adapter = adapter
            }
        }
    }

    override fun notifyAdapter(response: Any, context: Context) {}

    /**
     * Unlike applyData, a non-empty list is always marked NO_INTERNET with the given message,
     * without checking connectivity.
     */
    internal fun applyDataFailure(rootView: View, response: List<Loans>?, message: String) {
        (rootView.context as Activity).runOnUiThread {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)

            if (recyclerView != null) {
                responseLoans = response ?: emptyList()
                adapter = if (responseLoans.isEmpty()) {
                    LoansAdapter(
                        responseLoans, rootView.context, Tools.RESPONSE_NULL, rootView.context.getString(
                            R.string.library_no_loans))
                } else {
                    LoansAdapter(responseLoans, rootView.context, Tools.NO_INTERNET, message)
                }
                recyclerView.adapter = adapter
            }
        }
    }

    companion object {

        private val TAG = LoansEndpoint::class.java.simpleName
        val NAME = R.string.section_loans
        const val ENDPOINT_NAME = "loans"

        /**
         * Never returns null: a missing cache entry, a null Gson result or malformed JSON each
         * yields a fresh empty LoansResponse; other exceptions propagate.
         */
        fun getCache(context: Context, url: HttpUrl?): LoansResponse =
            try {
                CacheManager.getFromCache(context, url, ENDPOINT_NAME)?.let {
                    Gson().fromJson(it, LoansResponse::class.java) ?: LoansResponse()
                } ?: LoansResponse()
            } catch (e: JsonSyntaxException) {
                LoansResponse()
            }

    }
}
