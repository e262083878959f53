package com.melvonor.melvonor.endpoint.transportv2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Transport type names of a campus, as served by GET transports/v2/{campus}
data class TransportType (

    @SerializedName("response")
    @Expose
    val response: List<String?>? = null

) : Serializable
