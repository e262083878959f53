/*
 * One library loan parsed by Gson from the keys named in each @SerializedName; returnBy, like id
 * and title, has no default. As a plain class rather than a data class, two Loans compare by
 * identity.
 */
package com.melvonor.melvonor.endpoint.library.model

import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Loans(
    @Expose
    @SerializedName("id")
    var id: String,
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("subtitle")
    var subtitle: String? = null,
    @Expose
    @SerializedName("author")
    var author: String? = null,
    @Expose
    @SerializedName("editor")
    var editor: String? = null,
    @Expose
    @SerializedName("return_by")
    var returnBy: String,
    @Expose
    @SerializedName("published_on")
    var publishedOn: String? = null,
    @Expose
    @SerializedName("shelf_number")
    var shelfNumber: String? = null,
    @Expose
    @SerializedName("library")
    var library: String? = null,
    @Expose
    @SerializedName("renew_url")
    var renewUrl: LoansRenewUrl? = null
) {
    /**
     * Same check as in Holds: true if editor, publishedOn or shelfNumber passes isNotNullOrBlank.
     */
    fun hasOtherInfos(): Boolean {
        return editor.isNotNullOrBlank() || publishedOn.isNotNullOrBlank() || shelfNumber.isNotNullOrBlank()
    }
}
