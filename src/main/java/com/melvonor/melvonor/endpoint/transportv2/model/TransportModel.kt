/*
 * Describes one entry from the transport endpoint: stop, direction, scheduled and expected times,
 * delay, realtime flag and message, plus a nested icon and coordinates. Gson maps each field from
 * the JSON key named in @SerializedName.
 */
package com.melvonor.melvonor.endpoint.transportv2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * delayedSeconds is a non-null Int, but realtime is a nullable Boolean, so readers must still
 * handle a null realtime.
 */
data class TransportModel (

    @SerializedName("coordinates")
    @Expose
    var coordinates: TransportCoordinates? = null,

    @SerializedName("direction")
    @Expose
    var direction: String? = null,

    @SerializedName("icon")
    @Expose
    var icon: TransportIcon? = null,

    @SerializedName("stop")
    @Expose
    var stop: String? = null,

    @SerializedName("delayed_seconds")
    @Expose
    var delayedSeconds: Int = 0,

    @SerializedName("expected_time")
    @Expose
    var expectedTime: String? = null,

    @SerializedName("realtime")
    @Expose
    var realtime: Boolean? = false,

    @SerializedName("time")
    @Expose
    var time: String? = null,

    @SerializedName("message")
    @Expose
    var message: String? = null,

) : Serializable
