/*
 * Runs FcmUpdate.reSendFcm on WorkManager's background thread and maps its result to a WorkManager
 * Result. A false result, including when nothing was pending, gives failure instead of retry, so
 * WorkManager does not re-run this work request by itself.
 */
package com.melvonor.melvonor.endpoint.fcm.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.melvonor.melvonor.endpoint.fcm.FcmUpdate

class FcmWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        private val TAG = FcmWorker::class.simpleName
    }

    override fun doWork(): Result {
        val fcmUpdate = FcmUpdate(applicationContext)

        return if (fcmUpdate.reSendFcm()) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
