/*
 * Where a loan is renewed: a url plus a name-to-value map of headers, either possibly null.
 */
package com.melvonor.melvonor.endpoint.library.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoansRenewUrl(
    @Expose
    @SerializedName("url")
    var url: String? = null,
    @Expose
    @SerializedName("headers")
    var headers: Map<String, String>? = null,
)
