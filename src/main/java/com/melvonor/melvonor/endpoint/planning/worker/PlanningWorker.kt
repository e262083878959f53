/*
 * Background job that first checks BaseWorkerManager.isCguAccepted, then passes the cached
 * PlanningEndpoint for the planning URL to PlanningUpdate.notifyPlanningChange, and reports
 * success only when that call returns true.
 */
package com.melvonor.melvonor.endpoint.planning.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.worker.BaseWorkerManager
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class PlanningWorker(
    context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    val baseWorkerManager = BaseWorkerManager(context)
    val planningUpdate = PlanningUpdate(context)

    /**
     * Built from the "planning" endpoint base URL with "planning" appended; toHttpUrl throws if
     * the result is not a valid URL.
     */
    val httpUrl: HttpUrl = (EndpointWrapper().getUrlByEndpoint("planning") + "planning").toHttpUrl()

    /**
     * This is a getter, so each access fetches the cache again.
     */
    val planningEndpointCache: PlanningEndpoint
        get() = PlanningEndpoint.getCache(applicationContext, httpUrl)

    override fun doWork(): Result {
        return when {
            // The check runs first, so the cache is never read when it fails.
            !baseWorkerManager.isCguAccepted() -> Result.failure()
            planningUpdate.notifyPlanningChange(planningEndpointCache) -> Result.success()
            else -> Result.failure()
        }
    }

    companion object {
        private const val TAG = "AttendanceWorker"
    }
}
