package com.melvonor.melvonor.notificationcenter.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A notification of the notification center.
 */
data class NotificationCenterModel(@Expose
                                   @SerializedName("type")
                                   private var _type: String? = null,
                                   @Expose
                                   @SerializedName("date")
                                   private var _date: Long? = null,
                                   @Expose
                                   @SerializedName("title")
                                   private var _title: String? = null,
                                   @Expose
                                   @SerializedName("description")
                                   private var _description: String? = null,
                                   @Expose
                                   @SerializedName("tag")
                                   private var _tag: String? = null,
                                   @Expose
                                   @SerializedName("isSeen")
                                   private var _isSeen: Boolean? = null) : Serializable {

    /**
     * Sets the type of the notification.
     * @param value the type of notification.
     * @return the model with type.
     */
    fun setType(value: String?): NotificationCenterModel {
        // Every setter returns this, so calls chain, as in
        // NotificationCenterModel().setType(t).setTag(g). Gson fills the private fields by their
        // serialized names. Since all defaults are null, a missing JSON key leaves that field
        // null. Setters change fields that data-class equals and hashCode read, so a model mutated
        // inside a hash-based collection can no longer be found there.
        this._type = value
        return this
    }

    /**
     * Sets the date of the notification.
     * @param value the date of notification.
     * @return the model with date.
     */
    fun setDate(value: Long?): NotificationCenterModel {
        // Epoch milliseconds; the adapter assigns this straight to Calendar.timeInMillis.
        this._date = value
        return this
    }

    /**
     * Sets the title of the notification.
     * @param value the title of notification.
     * @return the model with title.
     */
    fun setTitle(value: String?): NotificationCenterModel {
        this._title = value
        return this
    }

    /**
     * Sets the description of the notification.
     * @param value the description of notification.
     * @return the model with description.
     */
    fun setDescription(value: String?): NotificationCenterModel {
        this._description = value
        return this
    }

    /**
     * Sets the tag of the notification.
     * @param value the tag of notification.
     * @return the model with tag.
     */
    fun setTag(value: String?): NotificationCenterModel {
        // On click the adapter passes this tag, with the type, to the notification dialog.
        this._tag = value
        return this
    }

    /**
     * Sets the seen status of notification.
     * @param value the seen status of notification.
     * @return the model with seen status.
     */
    fun setSeen(value: Boolean?): NotificationCenterModel {
        this._isSeen = value
        return this
    }

    /**
     * Gets the type of the notification.
     * @return the type of notification.
     */
    val type: String?
        get() = _type

    /**
     * Gets the date of the notification.
     * @return the date of notification.
     */
    val date: Long?
        get() = _date

    /**
     * Gets the title of the notification.
     * @return the title of notification.
     */
    val title: String?
        get() = _title

    /**
     * Gets the description of the notification.
     * @return the description of notification.
     */
    val description: String?
        get() = _description

    /**
     * Gets the tag of the notification.
     * @return the tag of notification.
     */
    val tag: String?
        get() = _tag

    /**
     * @return the seen status of notification.
     */
    val isSeen: Boolean?
        get() = _isSeen
}
