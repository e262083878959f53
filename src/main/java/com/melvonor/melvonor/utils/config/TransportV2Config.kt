/*
 * Wraps a context to supply transport endpoints and the campus choices.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.transportv2.TransportEndpointV2
import com.melvonor.melvonor.endpoint.transportv2.TransportTypeEndpointV2

class TransportV2Config(base: Context?): ContextWrapper(base) {

    companion object {
        private val TAG = TransportV2Config::class.java.simpleName
    }

    fun getEndpointTransport() : ArrayList<Endpoint<*>> {
        return arrayListOf(TransportTypeEndpointV2())
    }

    /**
     * Parallel to getCampusUrl by index: display name 0 "Lille" goes with path part 0 "lille".
     */
    fun getCampusList() : ArrayList<String> {
        return arrayListOf("Lille", "Paris")
    }

    fun getCampusUrl() : ArrayList<String> {
        return arrayListOf("lille", "paris")
    }

    /**
     * Builds one TransportEndpointV2 per transport type, each tied to the same campus index. The
     * default index 0 picks the first campus, and an empty type list gives an empty result.
     */
    fun getEndpointTransport(campusPos: Int = 0, typeOfTransportList: List<String>) : ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        for (typeOfTransport in typeOfTransportList) {
            endpoint.add(TransportEndpointV2(campusPos, typeOfTransport))
        }
        return endpoint
    }

}
