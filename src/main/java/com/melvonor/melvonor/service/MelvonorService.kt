/*
 * A short-lived service that caches endpoints. On Android O and later it first moves itself to the
 * foreground with a notification on a channel named after the app. It then caches the endpoints
 * synchronously in onCreate, and finally drops foreground status and removes the notification.
 */
package com.melvonor.melvonor.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import kotlin.random.Random

private const val TAG = "MelvonorService"

class MelvonorService : Service() {


    companion object {
        /**
         * Drawn once per process, from 1 to 9999, when the companion is first used; onDestroy
         * cancels this same id.
         */
        val NOTIFICATION_ID = Random(System.currentTimeMillis()).nextInt(1, 10000)
    }

    /**
     * Lazy, so baseContext is read only from onCreate on, after the service has been attached.
     */
    private val notificationHelper by lazy {
        NotificationHelper(baseContext)
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper.prepareChannel(
                getString(R.string.app_name),
                getString(R.string.app_name)
            )
            // The service enters the foreground before the caching work starts, so it stays in the
            // foreground while that work runs.
            startForeground(
                NOTIFICATION_ID,
                notificationHelper.notificationBuilder?.build()
            )
        }

        // save all endpoints
        EndpointWrapper().cacheEndpoints(this)

        // Passing true also removes the notification; this runs on every version, even where
        // startForeground was skipped.
        stopForeground(true)
    }

    override fun onDestroy() {
        notificationHelper.cancelNotification(NOTIFICATION_ID)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The intent is ignored because the work is done in onCreate, and the system will not
        // recreate the service after killing it.
        return START_NOT_STICKY
    }
}
