/*
 * One library hold as parsed by Gson, each property bound to the JSON key in its @SerializedName;
 * @Expose keeps it when Gson skips unannotated fields. Being a data class, equality covers all ten
 * properties.
 */
package com.melvonor.melvonor.endpoint.library.model

import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Holds(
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
    @SerializedName("hold_until")
    var holdUntil: String? = null,
    @Expose
    @SerializedName("published_on")
    var publishedOn: String? = null,
    @Expose
    @SerializedName("shelf_number")
    var shelfNumber: String? = null,
    @Expose
    @SerializedName("available")
    var available: Boolean,
    @Expose
    @SerializedName("library")
    var library: String? = null
) {
    /**
     * True if any of editor, publishedOn or shelfNumber passes isNotNullOrBlank; the other
     * nullable fields play no part.
     */
    fun hasOtherInfos(): Boolean {
        return editor.isNotNullOrBlank() || publishedOn.isNotNullOrBlank() || shelfNumber.isNotNullOrBlank()
    }
}
