/*
 * Runs as a WorkManager job. It fails straight away unless isCguAccepted returns true. Otherwise
 * it passes the cached attendance endpoint to AttendanceUpdate and reports success only when
 * notifyAttendanceChange returns true.
 */
package com.melvonor.melvonor.endpoint.attendance.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.worker.BaseWorkerManager
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class AttendanceWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    val baseWorkerManager = BaseWorkerManager(context)
    val attendanceUpdate = AttendanceUpdate(context)

    /**
     * Built from the endpoint base URL with "attendance" appended. toHttpUrl throws if the joined
     * string is not a valid URL, so a bad base fails when the worker is constructed.
     */
    val httpUrl: HttpUrl =
        (EndpointWrapper().getUrlByEndpoint("attendance") + "attendance").toHttpUrl()
    fun getAttendanceEndpointCache(): AttendanceEndpoint {
        return AttendanceEndpoint.getCache(applicationContext, httpUrl, 0)
    }

    override fun doWork(): Result {
        // Result.failure() ends the run as failed without asking WorkManager to retry.
        if (!baseWorkerManager.isCguAccepted()) {
            return Result.failure()
        } else {
            if (attendanceUpdate.notifyAttendanceChange(getAttendanceEndpointCache())) {
                return Result.success()
            } else {
                return Result.failure()
            }
        }
    }

    companion object {
        private const val TAG = "AttendanceWorker"
    }
}
