/*
 * Shows transport data for one campus: it shows cached data first, then reloads it from an
 * Endpoint every 45 seconds while resumed. Users can switch campus through a dialog, which fetches
 * that campus's transport types on a worker thread and rebuilds the host activity's pager.
 * newInstance puts the campus and transport lists in the arguments bundle and sets the endpoint
 * field directly. onCreateView reads the arguments and wires the views. onResume and the
 * pull-to-refresh listener start the polling Runnable on a main-looper Handler, and onStop removes
 * it. Each polling pass hands the previous `call` to the endpoint and stores the one it returns.
 */
package com.melvonor.melvonor.endpoint.transportv2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.transportv2.model.TransportType
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.NullAdapter
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.TransportV2Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.google.android.material.button.MaterialButton
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TransportFragmentV2 : Fragment(R.layout.fragment_transport_v2) {

    /**
     * Set by newInstance rather than stored in the arguments bundle. If it is null, onCreateView
     * stops early, swipeRefreshLayout stays null and polling never starts.
     */
    var endpoint: Endpoint<*>? = null

    /**
     * Posted runnables run on the main thread, so a polling pass cannot interleave with the
     * lifecycle callbacks that cancel it.
     */
    private val handlerCall = Handler(Looper.getMainLooper())
    /**
     * Holds the single active polling loop so that it can be removed before a new one is posted.
     */
    private var runnableCall: Runnable? = null
    private lateinit var app: Config

    /**
     * Each polling pass passes the previous Call back into Endpoint.callData and replaces it with
     * the one returned.
     */
    var call: Call<*>? = null

    /**
     * Non-null only when the endpoint was present and the layout holds the refresh view; onResume
     * uses it as the signal to start polling.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    private lateinit var campusList: ArrayList<String>
    private lateinit var selectedCampus: String
    private lateinit var transportList: ArrayList<String>
    private lateinit var selectedTransport: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws ClassCastException if the application object is not a Config.
        app = requireContext().applicationContext as Config

        // Keeps this instance, and therefore the endpoint field that is not in the bundle, across
        // configuration changes.
        retainInstance = true
        // Missing arguments fall back to an empty list or an empty string.
        campusList = arguments?.getStringArrayList(ARG_CAMPUS_LIST) ?: arrayListOf()
        selectedCampus = arguments?.getString(ARG_SELECTED_CAMPUS) ?: ""
        transportList = arguments?.getStringArrayList(ARG_TRANSPORT_LIST) ?: arrayListOf()
        selectedTransport = arguments?.getString(ARG_SELECTED_TRANSPORT) ?: ""
        // Inflates the layout passed to the Fragment constructor.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        rootView?.findViewById<MaterialButton>(R.id.transport_v2_campus_dialog_selector_dialog)?.let {
            it.text = selectedCampus

            // The selector opens the dialog only when there is a choice. With a single campus it
            // gets no listener and its icon is removed.
            if (campusList.size > 1) it.setOnClickListener { view ->
                selectAnotherCampus(view, campusList, transportList)
            } else {
                it.icon = null
            }

        }

        // Without an endpoint, the view is returned with only the campus button configured.
        try {
            if (endpoint == null) throw NullPointerException("`endpoint` must be not null")
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return rootView
        }

        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            // NullAdapter is installed before any data is loaded.
            it.adapter = NullAdapter()
            it.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // SwipeRefreshLayout
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.let { srl ->
            swipeRefreshLayout = srl

            // Posting defers the setup until the layout is attached, so the spinner shows from the
            // first frame.
            srl.post {

                srl.setColorSchemeResources(
                    Tools.colorAttribute(srl.context, R.attr.colorPrimary),
                    Tools.colorAttribute(srl.context, R.attr.colorAccent)
                )

                // The spinner starts on at creation, before any data call is made.
                srl.isRefreshing = true

                // A manual refresh cancels the pending pass and posts a fresh one immediately,
                // which restarts the 45-second cycle instead of adding a second loop.
                srl.setOnRefreshListener {
                    runnableCall?.also { runnable ->
                        handlerCall.removeCallbacks(runnable)
                    }

                    val dataLooper = callDataLooper(srl, app, this)
                    handlerCall.post(dataLooper)
                    runnableCall = dataLooper
                }
            }
        }
        // Cached data is shown at once, before onResume starts the network loop.
        endpoint?.callCachedData(rootView)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        swipeRefreshLayout?.let {
            // Removing the old runnable first keeps exactly one loop, even if onResume runs
            // several times.
            runnableCall?.also { runnable ->
                handlerCall.removeCallbacks(runnable)
            }
            val dataLooper = callDataLooper(it, app, this)
            handlerCall.post(dataLooper)
            runnableCall = dataLooper
        }
    }

    override fun onStop() {
        super.onStop()
        // Polling stays paused until the next onResume.
        runnableCall?.also { runnable ->
            handlerCall.removeCallbacks(runnable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        context?.apply {

            // Logged-in users get the private menu and everyone else the public one.
            val menuToInflate: Int = if (LoginWrapper().getLoginStatus(this)) {
                R.menu.menu_private
            } else {
                R.menu.menu_public
            }
            inflater.inflate(menuToInflate, menu)
        }

        // The search action is hidden whichever menu was inflated.
        menu.findItem(R.id.action_search)?.apply {
            isVisible = false
        }

    }

    // Reloads the data, then schedules itself again every 45 seconds
    private fun callDataLooper(
        swipeRefreshLayout: SwipeRefreshLayout,
        app: Config,
        fmt: TransportFragmentV2
    ): Runnable {

        return object : Runnable {
            override fun run() {
                call = endpoint?.callData(
                    swipeRefreshLayout,
                    app,
                    fmt,
                    call
                )
                // `this` is the runnable itself, so each pass schedules the next one 45000 ms
                // later.
                handlerCall.postDelayed(this, TimeUnit.SECONDS.toMillis(45))
            }
        }
    }

    private fun selectAnotherCampus(
        view: View,
        campusList: List<String>,
        transportList: List<String>
    ) {
        AlertDialog.Builder(view.context)
            .setTitle(R.string.transport_select_campus)
            .setItems(campusList.toTypedArray()) { _, i ->
                val campus = campusList[i]
                // Picking the campus that is already selected does nothing.
                if (campus != selectedCampus) {
                    val activity = (requireActivity() as? MelvonorActivity)?.apply {
                        this.state = true
                    }

                    activity?.let {
                        // Runs on a worker thread because callData blocks on a synchronous network
                        // request.
                        Thread {
                            callData(view.context, i, it)
                        }.start()
                    }
                }
            }
            .show()
    }

    /**
     * Runs off the main thread. pos indexes both the dialog's campus list and getCampusUrl(), so
     * the two must list campuses in the same order.
     */
    fun callData(context: Context, pos: Int, activity: MelvonorActivity) {
        try {
            val transportEndpoints = EndpointWrapper().getUrlByEndpoint("transports")
            val clientBuilder = NetworkUtils.clientJobs(context, "transports")

            val campusUrl = TransportV2Config(context).getCampusUrl()


            val retrofit = Retrofit.Builder()
                .baseUrl(transportEndpoints)
                .client(clientBuilder)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val endpointInterface = retrofit.create(EndpointInterface::class.java)

            val transportTypeV2Call: Call<TransportType> =
                endpointInterface.getTransportTypeV2(
                    LoginTools.getToken(
                        context,
                        ""
                    ), campusUrl[pos]
                )

            // execute() blocks the calling thread until the response arrives or an IOException is
            // thrown.
            val transportTypeV2CallResponse =
                transportTypeV2Call.execute()

            if (transportTypeV2CallResponse.isSuccessful) {

                // A null body or a null response list gives an empty list, and null entries are
                // dropped.
                val transportList = transportTypeV2CallResponse.body()?.response?.filterNotNull() ?: listOf()

                this.transportList = ArrayList(transportList);


                // A new pager adapter is built from the transport endpoints for this campus index
                // and the freshly fetched list.
                activity.sectionsPagerAdapter = SectionsPagerAdapter(
                    activity.applicationContext,
                    activity.supportFragmentManager,
                    TransportV2Config(context).getEndpointTransport(
                        pos,
                        this.transportList
                    ),
                    this.transportList
                )

                // endChangeSection() is invoked here on the worker thread, and only the Runnable
                // it returns is posted to the UI thread.
                activity.runOnUiThread(activity.endChangeSection())

            } else {


                // Retrofit returns a null body for unsuccessful responses, so this branch normally
                // rebuilds the pager with an empty transport list.
                val transportList = transportTypeV2CallResponse.body()?.response?.filterNotNull() ?: listOf()

                this.transportList = ArrayList(transportList);

                activity.sectionsPagerAdapter = SectionsPagerAdapter(
                    activity.applicationContext,
                    activity.supportFragmentManager,
                    TransportV2Config(context).getEndpointTransport(
                        pos,
                        this.transportList
                    ),
                    this.transportList
                )

                activity.runOnUiThread(activity.endChangeSection())


            }
        } catch (e: IOException) {
            // On a network failure, neither transportList nor the pager is changed and
            // endChangeSection is not called.
            e.printStackTrace()
        }
    }

    companion object {

        private const val TAG = "TransportFragmentV2"

        /**
         * Keys for the values written by newInstance and read back in onCreateView.
         */
        private const val ARG_CAMPUS_LIST = "ARG_CAMPUS_LIST"
        private const val ARG_SELECTED_CAMPUS = "ARG_SELECTED_CAMPUS"

        private const val ARG_TRANSPORT_LIST = "ARG_TRANSPORT_LIST"
        private const val ARG_SELECTED_TRANSPORT = "ARG_SELECTED_TRANSPORT"

        @JvmStatic
        fun newInstance(
            enpointFromPosition: Endpoint<*>,
            campusList: ArrayList<String>,
            typeOfTransportList: ArrayList<String>,
            transportEndpoint: TransportEndpointV2
        ): TransportFragmentV2 {
            return TransportFragmentV2().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ARG_CAMPUS_LIST, campusList)
                    // Throws IndexOutOfBoundsException if campusPos is outside campusList.
                    putString(ARG_SELECTED_CAMPUS, campusList[transportEndpoint.campusPos])

                    putStringArrayList(ARG_TRANSPORT_LIST, typeOfTransportList)
                    putString(ARG_SELECTED_TRANSPORT, transportEndpoint.type)
                }
                // The endpoint is kept as a field rather than in the bundle and relies on
                // retainInstance to survive recreation.
                endpoint = enpointFromPosition
            }
        }
    }
}
