/*
 * Carries the label, colors and type that generateIcon reads to draw a transport badge; the colors
 * are hex strings, and generateIcon accepts them with or without a leading '#'.
 */
package com.melvonor.melvonor.endpoint.transportv2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransportIcon (

    @SerializedName("background_color")
    @Expose
    var backgroundColor: String? = null,

    @SerializedName("label")
    @Expose
    var label: String? = null,

    @SerializedName("text_color")
    @Expose
    var textColor: String? = null,

    @SerializedName("type")
    @Expose
    var type: String? = null

) : Serializable {

    /**
     * List all transport types for proper readability
     */
    companion object {
        /**
         * type is checked against these lowercase values with plain equality, so "RER" or any
         * unknown type matches none of them.
         */
        const val RER = "rer"
        const val TRAM = "tram"
        const val METRO = "metro"
        const val BUS = "bus"
    }
}
