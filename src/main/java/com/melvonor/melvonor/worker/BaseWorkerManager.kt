/*
 * Schedules the app's periodic background workers through WorkManager and checks whether the terms
 * of use must be accepted again. The builder map starts with the FCM worker at construction, and
 * subclasses add to it in prepareAllWorker. startAllWorker calls prepareAllWorker, which by
 * default cancels the app's JobScheduler jobs, then enqueues one unique periodic work per map
 * entry. isCguAccepted stands apart from this: when the terms version has changed, it notifies the
 * user and returns false.
 */
package com.melvonor.melvonor.worker

import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.fcm.worker.FcmWorker
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import com.melvonor.melvonor.utils.wrapper.CguWrapper
import java.time.Duration
import java.util.HashMap

open class BaseWorkerManager(base: Context) : ContextWrapper(base) {
    fun isCguAccepted(): Boolean {
        // A changed terms version counts as not accepted: a notification that opens DialogActivity
        // with the terms text is posted, and false is returned.
        return if (CguWrapper().isVersionChanged(applicationContext)) {
            val intent = Intent(this, DialogActivity::class.java).putExtra("cgu", this.getString(R.string.cgu))
            // Request code 99 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a repeated
            // call refreshes its extras instead of adding another.
            val pendingIntent = PendingIntent.getActivity(
                this, 99, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val model: NotificationModel = NotificationModel().setPendingIntent(pendingIntent)
                .setChannelId("cgu")
                .setChannelName("CGU")
                .setId(14)
                .setDrawable(R.drawable.ic_flag_white_24dp)
                .setTitle(this.getString(R.string.cgu_info))
                .setContent(this.getString(R.string.cgu_info_message))
                .setObject(this.getString(R.string.cgu))
                .setType("")
            NotificationHelper(this.baseContext).sendNotification(model)
            false
        } else {
            true
        }
    }

    //////// WorkManager Part
    private val workManager: WorkManager = WorkManager.getInstance(applicationContext)
    /**
     * Maps each unique work name to its builder; because of putIfAbsent, the first builder
     * registered under a name is the one kept.
     */
    val periodicWorkRequestBuilders: HashMap<String, PeriodicWorkRequest.Builder> = HashMap<String, PeriodicWorkRequest.Builder>()

    init {
        // The key is the class's toString(), e.g. "class com.melvonor...FcmWorker", and it doubles
        // as the unique work name.
        periodicWorkRequestBuilders.putIfAbsent(FcmWorker::class.toString(), PeriodicWorkRequest.Builder(FcmWorker::class.java, DEFAULT_REPEAT_INTERVAL)
            .setConstraints(DEFAULT_CONSTRAINTS)
            .setInitialDelay(DEFAULT_INIT_DELAY))
    }

    open fun cancelAllWorker() {
        workManager.cancelAllWork()
    }

    /**
     * The as? cast makes this a no-op when the service is not a JobScheduler.
     */
    open fun dropAllJobForMigrationToWorker() {
        (getSystemService(JOB_SCHEDULER_SERVICE) as? JobScheduler)?.cancelAll()
    }

    open fun prepareAllWorker() {
        dropAllJobForMigrationToWorker()
    }

    fun startAllWorker() {
        prepareAllWorker()
        for (periodicWorkRequestBuilder in periodicWorkRequestBuilders) {
            // REPLACE cancels any existing periodic work with the same name and schedules the new
            // request, so each call restarts the period and the initial delay.
            workManager.enqueueUniquePeriodicWork(periodicWorkRequestBuilder.key, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequestBuilder.value.build())
        }
    }

    companion object {
        private const val TAG = "WorkerManager"
        val DEFAULT_INIT_DELAY: Duration = Duration.ofMinutes(15)
        /**
         * Fifteen minutes is WorkManager's minimum periodic interval.
         */
        val DEFAULT_REPEAT_INTERVAL: Duration = Duration.ofMinutes(15)
        /**
         * Work runs only while the battery is not low and a network is connected.
         */
        val DEFAULT_CONSTRAINTS: Constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
