/*
 * Checks whether grades changed, in the background, once the terms of use have been accepted. It
 * takes the cached grades response for the grades endpoint and passes it to
 * GradesUpdate.notifyGradesChange, and succeeds only if that returns true. Its members are open so
 * that a subclass can replace the manager, updater, URL or cache.
 */
package com.melvonor.melvonor.endpoint.grades.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.worker.BaseWorkerManager

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

open class GradesWorker (context: Context, workerParameters: WorkerParameters): Worker(context, workerParameters) {

    open val baseWorkerManager = BaseWorkerManager(context)
    open val gradesUpdate = GradesUpdate(context)

    /**
     * The endpoint base gets "grades" appended without a separator. OkHttp's toHttpUrl throws if
     * the result is not a valid http or https URL.
     */
    open val httpUrl: HttpUrl = (EndpointWrapper().getUrlByEndpoint("grades")+"grades")
        .toHttpUrl()

    override fun doWork(): Result {
        return if(!baseWorkerManager.isCguAccepted()) {
            Result.failure()
        } else {
            // When the cache holds no response, the worker fails without notifying.
            gradesResponseCache.response?.let {
                when(gradesUpdate.notifyGradesChange(it)) {
                    true -> Result.success()
                    else -> Result.failure()
                }
            }?: Result.failure()
        }
    }

    open val gradesResponseCache: GradesEndpoint
        get() = GradesEndpoint.getCache(applicationContext, httpUrl)

    companion object {
        private const val TAG = "AttendanceWorker"
    }
}
