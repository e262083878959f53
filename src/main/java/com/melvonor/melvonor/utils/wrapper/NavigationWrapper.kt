/*
 * Shows a logout confirmation dialog built on the given activity. Yes logs out with a return to
 * MainActivity, and cancel only dismisses the dialog.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.NavigationWrapperInterface

class NavigationWrapper: NavigationWrapperInterface {
    override fun backToMain(context: Context, activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setMessage(context.getString(R.string.logout_msg))
            .setTitle(context.getString(R.string.action_logout))
            .setPositiveButton(R.string.yes) { dialog, which ->
                LoginWrapper().logout(context, true)
                // This runs after logout has already started MainActivity in a new task. It closes
                // this activity and the ones below it in the same affinity.
                activity.finishAffinity()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> dialog.cancel() }
            .create()
            .show()
    }
}
