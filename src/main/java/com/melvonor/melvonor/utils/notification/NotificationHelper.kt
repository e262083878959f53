/*
 * Builds and posts system notifications from a NotificationModel, after checking an app preference
 * and optionally recording an analytics event. The init block themes the context and caches the
 * primary color, the default notification sound and the NotificationManager. sendNotification
 * calls prepareChannel on Android O and later, or prepareForPreOreo below it. Each of these stores
 * a fresh builder in notificationBuilder, which sendNotification then fills and posts under the
 * model's id. The cancel methods reserve ids 0 to 3 for default notifications and shift other
 * numbers past them.
 */
package com.melvonor.melvonor.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

/**
 * NotificationHelper class
 */
class NotificationHelper(base: Context) : ContextWrapper(base) {

  companion object {

    private const val TAG = "NotificationHelper"
  }

  /**
   * A delay and then a vibration, each 500 ms, passed to both the channel and the pre-Oreo
   * builder.
   */
  @Transient
  private val vibrationPattern = longArrayOf(500, 500)
  @Transient
  private val color: Int

  // Sound
  @Transient
  private val ringtone: Uri

  // System service
  @Transient
  private val notificationManager: NotificationManager

  @Transient
  var notificationBuilder: Notification.Builder? = null

  @Transient
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

  /**
   * The theme is applied first so the colorPrimary attribute below resolves against it.
   */
  init {
    (applicationContext as Config).applyTheme(this)
    color = ContextCompat.getColor(this, Tools.colorAttribute(this, R.attr.colorPrimary))
    ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  /**
   * cancel the default notification
   */
  fun cancelDefaultNotification() {
    (0..3).forEach { notificationManager.cancel(it) }
  }

  /**
   * cancel the notification with the given number, offset past the default ones
   */
  fun cancelNotification(number: Int) {
    // Shifted by 4 so it never hits ids 0 to 3; for example, number 2 cancels id 6.
    notificationManager.cancel(number + 4)
  }

  /**
   * prepared channel notification
   * @param _channelId String
   * @param _channelName String
   */
  @RequiresApi(26)
  fun prepareChannel(
    _channelId: String,
    _channelName: String,
  ) {

    // Replaces any earlier builder; sendNotification reads this field right after this call.
    notificationBuilder =
      Notification.Builder(this, _channelId).setColor(color)
    val notificationChannel = NotificationChannel(_channelId, _channelName,
      NotificationManager.IMPORTANCE_DEFAULT)

    notificationChannel.enableLights(true)
    notificationChannel.lightColor = color
    notificationChannel.enableVibration(true)
    notificationChannel.vibrationPattern = vibrationPattern
    notificationChannel.setSound(ringtone, notificationChannel.audioAttributes)
    notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

    // Android keeps the lights, vibration and sound a channel id had when it was first created, so
    // later calls with the same id do not change them.
    notificationManager.createNotificationChannel(notificationChannel)
  }

  /**
   * sendNotification method prepared the notification
   * @param _notificationModel NotificationModel
   */
  fun sendNotification(_notificationModel: NotificationModel) {
    // Set only when the OpenUDID init runs, so the fallback device id is used otherwise.
    var countlyInitialized = false
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // Notifications are on when the preference was never saved.
    val notif = prefs.getBoolean(getString(R.string.check_box_notif), true)
    if (notif) {

      // Countly is only set up and used when the model carries an event key.
      if (_notificationModel.recordCountly.isNotEmpty()) {
        if (Countly.sharedInstance() == null) {
          val countlyId = CountlyWrapper().getCountlyId(applicationContext)
          try {
            if (OpenUDIDAdapter.getOpenUDID() != null && OpenUDIDAdapter.getOpenUDID().isNotEmpty()) {
              Countly.sharedInstance().init(CountlyConfig(this,
                countlyId,
                "https://dashboards.analytics.example").setLoggingEnabled(false)
                .setDeviceId(OpenUDIDAdapter.getOpenUDID()))
              countlyInitialized = true
            }
            if (!countlyInitialized) {
              Countly.sharedInstance().init(CountlyConfig(this,
                countlyId,
                "https://dashboards.analytics.example").setLoggingEnabled(false).setDeviceId(ContextUtils(this).getUuid()))
            }
          } catch (e: IllegalStateException) {
            // The error is only printed; the isInitialized check below still gets a chance to
            // init.
            e.printStackTrace()
          }
        }


        if (!Countly.sharedInstance().isInitialized) {
          val countlyId = CountlyWrapper().getCountlyId(applicationContext)
          Countly.sharedInstance().init(this,
            "https://dashboards.analytics.example", countlyId, ContextUtils(this).getUuid())
        }

        Countly.sharedInstance().events().recordEvent(_notificationModel.recordCountly)
      }

      // Channels exist from Android O on, so both branches leave a builder for the block below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        prepareChannel(_notificationModel.getChannelId(this), _notificationModel.getChannelName(this))
      else prepareForPreOreo()

      notificationBuilder?.run {
        setSmallIcon(_notificationModel.drawable)
        setContentTitle(_notificationModel.getTitle(this@NotificationHelper))
        setContentText(_notificationModel.content)
        setAutoCancel(true)
        setContentIntent(_notificationModel.pendingIntent).setStyle(Notification.BigTextStyle())
        setCategory(Notification.CATEGORY_EVENT)

        // A model with no id posts as 0, which is one of the ids cancelDefaultNotification clears.
        notificationManager.notify(_notificationModel.id, this.build())
      }
    }
  }

  @SuppressWarnings("deprecation")
  private fun prepareForPreOreo() {
    // Without channels, the sound, lights (1000 ms on, 5000 ms off), vibration and priority go on
    // the builder itself.
    notificationBuilder =
      Notification.Builder(this).setDefaults(Notification.DEFAULT_SOUND).setLights(color, 1000, 5000).setPriority(Notification.PRIORITY_DEFAULT)
        .setVibrate(vibrationPattern).setColor(color).setSound(ringtone, AudioManager.STREAM_NOTIFICATION)
  }
}
