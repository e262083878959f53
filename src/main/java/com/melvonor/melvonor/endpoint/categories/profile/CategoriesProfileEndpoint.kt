/*
 * Holds a category's title and uuid as mapped by Gson, plus a local checked flag used by the
 * profile selection list.
 */
package com.melvonor.melvonor.endpoint.categories.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoriesProfileEndpoint(
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("uuid") val uuid: String
) {
    var checked = false

    /**
     * Copies title and uuid and sets the given checked state, leaving the source object unchanged.
     */
    constructor(categoriesProfileEndpoint: CategoriesProfileEndpoint, checked: Boolean) : this(
        categoriesProfileEndpoint.title,
        categoriesProfileEndpoint.uuid
    ) {
        this.checked = checked
    }

    /**
     * Matches by uuid only; the result is never actually null.
     */
    fun isCheckedItems(itemsChecked: List<String>): Boolean? {
        return itemsChecked.contains(uuid)
    }
}
