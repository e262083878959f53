/*
 * Chooses one detail dialog (notification, planning, grade or attendance) and shows it on the
 * given activity. The input comes either from serializable extras on the launching intent or from
 * a type string with a JSON payload. Both entry points show the dialog under the same fragment
 * tag. When nothing matches, the activity finishes, unless the input is marked rule_planning; in
 * that case it stays open with no dialog.
 */
package com.melvonor.melvonor.utils.wrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.endpoint.attendance.AttendanceDialog
import com.melvonor.melvonor.endpoint.attendance.worker.ObjectAttendanceResponse
import com.melvonor.melvonor.endpoint.fcm.FcmDialog
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject
import com.melvonor.melvonor.endpoint.grades.GradeDialog
import com.melvonor.melvonor.endpoint.grades.worker.ObjectGradeUpdate
import com.melvonor.melvonor.endpoint.planning.PlanningDialog
import com.melvonor.melvonor.endpoint.planning.worker.ObjectPlanningUpdate
import com.melvonor.melvonor.utils.DialogActivityWrapperInterface
import com.google.gson.Gson

class DialogActivityWrapper : DialogActivityWrapperInterface {
    override fun newInstanceDialog(activity: AppCompatActivity) {
        var dialog: DialogFragment? = null
        val intent = activity.intent
        // Extras are checked in a fixed order: FCM, then planning, grades, attendance. Only the
        // first non-null one is used. Each cast assumes the extra has the matching model type.
        if (intent.getSerializableExtra(FCM) != null) {
            dialog = FcmDialog.newInstance(
                (intent.getSerializableExtra(FCM) as FcmObject),
                false
            )
        } else if (intent.getSerializableExtra(PLANNING) != null) {
            dialog = PlanningDialog.newInstance((intent.getSerializableExtra(PLANNING) as ObjectPlanningUpdate))
        } else if (intent.getSerializableExtra(GRADES) != null) {
            dialog = GradeDialog.newInstance((intent.getSerializableExtra(GRADES) as ObjectGradeUpdate))
        } else if (intent.getSerializableExtra(ATTENDANCE) != null) {
            dialog = AttendanceDialog.newInstance((intent.getSerializableExtra(ATTENDANCE) as ObjectAttendanceResponse))
        }
        if (dialog != null) {
            dialog.show(activity.supportFragmentManager, TAG)
        } else if (activity.intent.getSerializableExtra(RULE_PLANNING) == null) {
            activity.finish()
        }
    }

    override fun notificationCenterDialog(
        activity: AppCompatActivity,
        type: String?,
        jsonStr: String?
    ) {
        // There is no FCM branch here. A null type, or any type other than planning, grades or
        // attendance, leaves the dialog null.
        val gson = Gson()
        var dialog: DialogFragment? = null
        when(type) {
            PLANNING -> dialog = PlanningDialog.newInstance(
                gson.fromJson(jsonStr, ObjectPlanningUpdate::class.java)
            )
            GRADES -> dialog = GradeDialog.newInstance(
                gson.fromJson(jsonStr, ObjectGradeUpdate::class.java)
            )
            ATTENDANCE -> dialog = AttendanceDialog.newInstance(
                gson.fromJson(jsonStr, ObjectAttendanceResponse::class.java)
            )

        }
        if (dialog != null) {
            dialog.show(activity.supportFragmentManager, TAG)
        } else if (type != RULE_PLANNING) {
            activity.finish()
        }
    }

    companion object {
        /**
         * These strings serve both as intent extra keys for newInstanceDialog and as type values
         * for notificationCenterDialog.
         */
        const val FCM = "fcm"
        const val PLANNING = "planning"
        const val GRADES = "grades"
        const val ATTENDANCE = "attendance"
        const val RULE_PLANNING = "rule_planning"

        private const val TAG = "DialogActivityWrapper"
    }
}
