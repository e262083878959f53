/*
 * WorkManager worker that refreshes the stored whoami profile. It fails without a network call
 * when the CGU check returns false; otherwise it maps updateWhoAmI's boolean to success or
 * failure.
 */
package com.melvonor.melvonor.login.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melvonor.melvonor.worker.BaseWorkerManager

open class WhoamiWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    /**
     * Open so a subclass can replace the collaborators built in init.
     */
    open val baseWorkerManager: BaseWorkerManager
    open val whoamiUpdate: WhoamiUpdate

    init {
        baseWorkerManager = BaseWorkerManager(context)
        whoamiUpdate = WhoamiUpdate(context)
    }

    override fun doWork(): Result {

        //check if CGU accepted
        if (!baseWorkerManager.isCguAccepted()) {
            return Result.failure()
        }

        if (whoamiUpdate.updateWhoAmI()) {
            return Result.success()
        } else {
            return Result.failure()
        }
    }

    companion object {
        private const val TAG = "AttendanceWorker"
    }
}
