/*
 * Holds one latitude and longitude pair that Gson reads from a "coordinates" object; both stay
 * strings and are null when missing.
 */
package com.melvonor.melvonor.endpoint.transportv2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransportCoordinates (

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null,

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

) : Serializable
