package com.melvonor.melvonor.utils.notification

import android.app.PendingIntent
import android.content.Context
import com.melvonor.melvonor.R
import java.io.Serializable
import java.util.Locale

/**
 * NotificationModel class
 * @param _id Int
 * @param _object Any
 * @param _drawable Int
 * @param _title String
 * @param _content String
 * @param _type String
 * @param _pendingIntent PendingIntent
 * @param _recordCountly String
 * @param _channelId String
 * @param _channelName String
 */
data class NotificationModel(
  private var _id: Int? = null,
  private var _object: Any? = null,
  private var _drawable: Int? = null,
  private var _title: String? = null,
  private var _content: String? = null,
  private var _type: String? = null,
  private var _pendingIntent: PendingIntent? = null,
  private var _recordCountly: String? = null,
  private var _channelId: String? = null,
  private var _channelName: String? = null,
) : Serializable {

  companion object {

    /**
     * With a fixed value, deserialization does not rely on a computed default. Changing it makes
     * earlier serialized instances unreadable.
     */
    private const val serialVersionUID: Long = 6049203774402052421L
  }

  /**
   * Locale.ROOT keeps the default id independent of the device locale, for example the Turkish
   * dotless i.
   */
  fun getChannelId(_context: Context) = _channelId ?: _context.getString(R.string.app_name).lowercase(Locale.ROOT)

  /**
   * set channelId
   * @param _channelId String?
   * @return NotificationModel
   */
  fun setChannelId(_channelId: String?): NotificationModel = this.apply {
    // Each setter returns the same instance so calls can be chained.
    this._channelId = _channelId
  }

  fun getChannelName(_context: Context) = _channelName ?: _context.getString(R.string.app_name)

  /**
   * set channelName
   * @param _channelName String?
   * @return NotificationModel
   */
  fun setChannelName(_channelName: String?): NotificationModel = this.apply {
    this._channelName = _channelName
  }

  /**
   * An unset id falls back to 0, one of the ids cancelDefaultNotification clears.
   */
  val id: Int
    get() = _id ?: 0

  /**
   * set id
   * @param _id Int?
   * @return NotificationModel
   */
  fun setId(_id: Int?): NotificationModel = this.apply {
    this._id = _id
  }

  /**
   * When unset, each read returns a new Any, so two reads are never equal.
   */
  val `object`: Any
    get() = _object ?: Any()

  /**
   * set the data object
   * @param data Any?
   * @return NotificationModel
   */
  fun setObject(data: Any?): NotificationModel = this.apply {
    this._object = data
  }

  val drawable: Int
    get() = _drawable ?: R.drawable.ic_message_white_24dp

  /**
   * set the drawable id
   * @param _drawable id
   * @return NotificationModel
   */
  fun setDrawable(_drawable: Int): NotificationModel = this.apply {
    this._drawable = _drawable
  }


  /**
   * get the notification title, or the app name when none is set
   * @param _context Context
   * @return String
   */
  fun getTitle(_context: Context) = _title ?: _context.getString(R.string.app_name)

  /**
   * set the notification title
   * @param _title String?
   * @return NotificationModel
   */
  fun setTitle(_title: String?): NotificationModel = this.apply {
    this._title = _title
  }


  /**
   * An empty string is returned when unset, so the notification shows no text rather than failing.
   */
  val content: String
    get() = _content ?: ""

  /**
   * set the content
   * @param _content String
   * @return NotificationModel
   */
  fun setContent(_content: String?): NotificationModel = this.apply {
    this._content = _content
  }


  val pendingIntent: PendingIntent?
    get() = _pendingIntent

  /**
   * set the _pendingIntent id
   * @param _pendingIntent PendingIntent?
   * @return NotificationModel
   */
  fun setPendingIntent(_pendingIntent: PendingIntent?): NotificationModel = this.apply {
    this._pendingIntent = _pendingIntent
  }


  val type: String
    get() = _type ?: ""

  /**
   * set the notification type
   * @param _type String
   * @return NotificationModel
   */
  fun setType(_type: String?): NotificationModel = this.apply {
    this._type = _type
  }


  /**
   * When unset this is empty, and NotificationHelper records no analytics event.
   */
  val recordCountly: String
    get() = _recordCountly ?: ""

  /**
   * recordCountly method user to set value to analytic
   * @param _recordCountly String?
   * @return NotificationModel
   */
  fun setRecordCountly(_recordCountly: String?): NotificationModel = this.apply {
    this._recordCountly = _recordCountly
  }
}
