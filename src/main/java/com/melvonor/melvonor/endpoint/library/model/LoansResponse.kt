/*
 * Reply envelope for loans, shaped like the holds one: state, timestamp and a mutable list of
 * Loans, null when absent.
 */
package com.melvonor.melvonor.endpoint.library.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoansResponse(
    @Expose
    @SerializedName("state")
    var state: String? = null,
    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null,
    @Expose
    @SerializedName("response")
    var response: MutableList<Loans>? = null
)
