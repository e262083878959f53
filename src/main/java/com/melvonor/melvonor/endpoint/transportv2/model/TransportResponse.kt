/*
 * Wraps the list of entries returned by the transport endpoint, with the reply's state and
 * timestamp; every field is nullable, including the list.
 */
package com.melvonor.melvonor.endpoint.transportv2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransportResponse (

    @SerializedName("response")
    @Expose
    val response: List<TransportModel>? = null,

    @SerializedName("state")
    @Expose
    val state: String? = null,

    @SerializedName("timestamp")
    @Expose
    val timestamp: String? = null

) : Serializable
