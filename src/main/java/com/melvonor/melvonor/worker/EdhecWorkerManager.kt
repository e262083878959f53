/*
 * Extends the base scheduler with workers that need a logged-in user. When the login status is
 * true, prepareAllWorker registers the whoami, planning and grades workers, and the attendance
 * worker only for the listed student profiles, all with the base defaults. startAllWorker then
 * enqueues them alongside the FCM worker.
 */
package com.melvonor.melvonor.worker

import android.content.Context
import androidx.work.PeriodicWorkRequest
import com.melvonor.melvonor.endpoint.attendance.worker.AttendanceWorker
import com.melvonor.melvonor.endpoint.grades.worker.GradesWorker
import com.melvonor.melvonor.endpoint.planning.worker.PlanningWorker
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.login.worker.WhoamiWorker
import com.melvonor.melvonor.utils.wrapper.LoginWrapper

class EdhecWorkerManager(base: Context) : BaseWorkerManager(base) {
    override fun prepareAllWorker() {
        // Base preparation runs first, so JobScheduler jobs are cleared before any builders are
        // added and enqueued.
        super.prepareAllWorker()

        // When logged out, nothing is added. This method never removes builders, so any added on
        // an earlier logged-in call on this instance stay.
        if (LoginWrapper().getLoginStatus(this)) {
            periodicWorkRequestBuilders.putIfAbsent(WhoamiWorker::class.toString(), PeriodicWorkRequest.Builder(WhoamiWorker::class.java, DEFAULT_REPEAT_INTERVAL)
                .setConstraints(DEFAULT_CONSTRAINTS)
                .setInitialDelay(DEFAULT_INIT_DELAY))
            periodicWorkRequestBuilders.putIfAbsent(PlanningWorker::class.toString(), PeriodicWorkRequest.Builder(PlanningWorker::class.java, DEFAULT_REPEAT_INTERVAL)
                .setConstraints(DEFAULT_CONSTRAINTS)
                .setInitialDelay(DEFAULT_INIT_DELAY))
            periodicWorkRequestBuilders.putIfAbsent(GradesWorker::class.toString(), PeriodicWorkRequest.Builder(GradesWorker::class.java, DEFAULT_REPEAT_INTERVAL)
                .setConstraints(DEFAULT_CONSTRAINTS)
                .setInitialDelay(DEFAULT_INIT_DELAY))
            // Profiles must match one of these strings exactly; any other value, for example
            // "student-bba-paris", falls through and gets no attendance worker.
            when (LoginTools.getProfile(applicationContext)) {
                "student-master-paris",
                "student-master-lille",
                "student-master-nice",
                "student-master-london",
                "student-guests-lille",
                "student-guests-nice",
                "student-bba-nice",
                "student-bba-lille"-> {
                    periodicWorkRequestBuilders.putIfAbsent(AttendanceWorker::class.toString(), PeriodicWorkRequest.Builder(AttendanceWorker::class.java, DEFAULT_REPEAT_INTERVAL)
                        .setConstraints(DEFAULT_CONSTRAINTS)
                        .setInitialDelay(DEFAULT_INIT_DELAY))
                }
            }
        }
    }

    companion object {
        private const val TAG = "EdhecWorkerManager"
    }
}
